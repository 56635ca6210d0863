package com.amazon.oobe.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.utils.AccessibilityUtils;
import com.amazon.oobe.commons.utils.DeviceUtils;

/**
 * A TextView that linkifies a piece of text. The text view string marks with a %s
 * where the linked text should go.
 * For example, with text like 'Looking for %s?' and the link text "Accessories",
 * the word "Accessories" is inserted and linkified in the given link color.
 * If the text view string is empty, the link text alone is displayed.
 */
public class LinkTextView extends TextView {

    /**
     * Stays null unless it is set from the linkText attribute or through setLinkText.
     */
    private String mLinkText;
    private int mLinkColor;

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributeSet(attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributeSet(attrs);
    }

    /**
     * <p>If accessibility is on, this method honours the super class implementation.</p>
     * <p>If not, this method will check if the TextView has a
     * {@link android.view.View.OnClickListener} set, and if so, it will send a click
     * accessibility event.</p>
     *
     * @return the super class result if accessibility is on, false otherwise.
     */
    @Override
    public boolean performClick() {
        // Span clicks and Enter key presses go through callOnClick(), not this method, so they
        // still reach the listener.
        if (AccessibilityUtils.isAccessibilityEnabled(getContext())) {
            return super.performClick();
        } else if (hasOnClickListeners()) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
        return false;
    }

    /**
     * This does not re-linkify the view; call linkifyTextView() afterwards.
     */
    public void setLinkText(String linkText) {
        mLinkText = linkText;
    }

    public String getLinkText() {
        return mLinkText;
    }

    /**
     * Linkify the text view using the color and link text
     */
    public void linkifyTextView() {
        // With no link text, the view keeps its current plain text and gets no key listener.
        if (TextUtils.isEmpty(mLinkText)) {
            return;
        }
        setSpan();
        // LinkMovementMethod is what delivers touch events to the ClickableSpan.
        setMovementMethod(LinkMovementMethod.getInstance());
        setKeyListener();
    }

    /**
     * Handle the click action event from the keyboard
     */
    private void setKeyListener() {
        // Replaces any key listener set earlier. Keys other than Enter are left to default
        // handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down press of the enter key is handled
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    callOnClick();
                    return true;
                }
                    return false;

            }
        });
    }

    /**
     * Build span and set it to this view
     */
    private void setSpan() {
        int linkPositionOffSet = 0;
        String displayText = getText().toString();

        if (TextUtils.isEmpty(displayText)) {
            //this allows us to omit the %s in the text view string if this is all there is to display
            displayText = mLinkText;
        } else {
            // Assumes the first '%' is the %s placeholder. For "Looking for %s?" the offset is 12.
            linkPositionOffSet = displayText.indexOf("%");
            // With "Accessories", this gives "Looking for Accessories?" and the span covers index
            // 12 to 23.
            displayText = String.format(displayText, mLinkText);
            if (linkPositionOffSet < 0) {
                // No placeholder (for example, text already linkified): link the existing occurrence.
                linkPositionOffSet = displayText.indexOf(mLinkText);
                if (linkPositionOffSet < 0) {
                    return;
                }
            }
        }
        // The content description is built from the formatted text so that the '%s' is not read out
        setContentDescription(displayText + " , link");

        Spannable sp = new SpannableString(displayText);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                callOnClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super gives the link its underline and default link color; the color is then
                // replaced by mLinkColor.
                ds.setColor(mLinkColor);
            }
        };

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        sp.setSpan(clickableSpan, linkPositionOffSet, mLinkText.length() + linkPositionOffSet,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(sp);

    }

    /**
     * Check the attribute set and set the link text, and link color
     */
    private void initFromAttributeSet(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LinkTextView);
        // -1 means the linkText attribute was not set.
        int linkTextId = a.getResourceId(R.styleable.LinkTextView_linkText, -1);
        // Integer.MAX_VALUE marks an unset color, so a color equal to 0x7FFFFFFF is treated as
        // unset.
        int color = a.getColor(R.styleable.LinkTextView_linkColor, Integer.MAX_VALUE);
        a.recycle();
        if (-1 != linkTextId) {
            mLinkText = getContext().getString(linkTextId);
            // Strings holding the "$(pn)" token are read again through
            // DeviceUtils.productNameFormatedString.
            if (mLinkText.contains("$(pn)")) {
                mLinkText = DeviceUtils.productNameFormatedString(getResources(), linkTextId);
            }
        }

        if (color == Integer.MAX_VALUE) {
            //Value has not been over-ridden so use the default
            color = getLinkTextColors().getDefaultColor();
        }
        mLinkColor = color;
        // This runs after super has applied android:text, so getText() holds the XML string
        // containing %s.
        linkifyTextView();
    }
}
