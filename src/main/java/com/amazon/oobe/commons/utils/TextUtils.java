/*
 * Turns part of a TextView's text into a link backed by the caller's ClickableSpan. It also wires
 * Enter and click events so the link works without touch. One overload fills a string resource
 * with another resource and links the inserted text; the other links the first occurrence of a
 * given substring. In both, Enter on key-down fires the span, while a plain click fires it only
 * when AccessibilityUtils reports accessibility on.
 */
package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class TextUtils {
    /**
     * Add a link to a text in a given textView
     *
     * @param textView
     * @param context
     * @param clickableSpan
     * @param displayText
     * @param text
     */
    public static void addTextSpan(final TextView textView, final Context context,
                                   final ClickableSpan clickableSpan, final int displayText, int text){
        if (textView == null) {
            return;
        }

        // The link starts where the first "%" sits in the raw resource. This holds only when the
        // placeholder is the first "%" and nothing before it changes on formatting. Example:
        // "Visit %s now" with "Help" gives link 6, text "Visit Help now", span 6 to 10.
        final int link = context.getString(displayText).indexOf("%");
        final String linkText = context.getString(text);
        final String formattedText = String.format(context.getString(displayText), linkText);
        final Spannable span = new SpannableString(formattedText);
        span.setSpan(clickableSpan, link, link + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        final UnderlineSpan linkSpan = new UnderlineSpan();
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The underline is shown only while the view has focus, marking the link for
                    // D-pad users.
                    span.setSpan(linkSpan, link, link + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span.removeSpan(linkSpan);
                }
                // Setting the text again makes the view redraw with the changed span.
                textView.setText(span);
            }
        });
        textView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting to ACTION_DOWN only fires the span once per press; other keys return
                // false and keep default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    clickableSpan.onClick(textView);
                    return true;
                }
                return false;
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Otherwise a click on the view is ignored, leaving link taps to
                // LinkMovementMethod.
                if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                    clickableSpan.onClick(textView);
                }
            }
        });
    }

    /**
     * Add a link to a text in a given textView
     *
     * @param textView
     * @param context
     * @param clickableSpan
     * @param displayText
     * @param linkName
     */
    public static void addTextSpan(final TextView textView, final Context context,
                                   final ClickableSpan clickableSpan,
                                   final String displayText, final String linkName){
        if (textView == null) {
            return;
        }
        // linkName must appear in displayText; otherwise indexOf gives -1 and setSpan rejects the
        // range.
        int link = displayText.indexOf(linkName);
        final Spannable span = new SpannableString(displayText);
        span.setSpan(clickableSpan, link, link + linkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        textView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    clickableSpan.onClick(textView);
                    return true;
                }
                return false;
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                    clickableSpan.onClick(textView);
                }
            }
        });
    }
}
