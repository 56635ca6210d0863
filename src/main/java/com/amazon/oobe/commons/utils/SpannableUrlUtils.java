package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.web.NewLearnMoreActivity;

public class SpannableUrlUtils {

    private static final String TAG = LogUtils.getTag(SpannableUrlUtils.class);

    /*
     * This util is used to convert a dummy href link into a spannable.
     * An example of an href link is like below:
     * <a href='sample_learnMore1'></a>
     * Here sample_learnMore1 will be the string Name which
     * will be converted to a url at runtime based on the different locales.
     * Inorder to convert the above to a spannable within the String we use this util.
     *
     * @field view is the TextView where all the conversion happens.
     *
     * the spanned is the String with the spans set.
     *
     * the SpannableString is of URLSpan.
     *
     * spannTitle holds, per link, the title used for the webView.
     */

    public static void setLinks(final TextView view, final String linkHTMLText, final Context context, final String... spannTitle) {
        Spanned spanned = null;
        // FROM_HTML_MODE_LEGACY gives the same result as the older one-argument call, so both
        // branches parse alike.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(linkHTMLText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(linkHTMLText);
        }

        final SpannableString currentSpan = new SpannableString(spanned);
        final URLSpan[] urlSpans = currentSpan.getSpans(0, currentSpan.length(), URLSpan.class);

        // Titles match links by position in the span array: link i uses spannTitle[i]. There must
        // be at least as many titles as links, or this throws.
        for (int i = 0; i < urlSpans.length; i++) {
            final URLSpan span = urlSpans[i];
            final int start = currentSpan.getSpanStart(span);
            final int end = currentSpan.getSpanEnd(span);

            // The URL span is replaced, so only the clickable span below acts on a tap. Its href
            // is still read through the captured span.
            currentSpan.removeSpan(span);

            final String currtitle = spannTitle[i];
            currentSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The href is a string resource name resolved at click time, so it follows the
                    // locale in effect then.
                    startIntent(span.getURL(), currtitle, context);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link color comes from fill_blue_color; the rest of the default link
                    // drawing is kept.
                    ds.setColor(context.getResources().getColor(R.color.fill_blue_color));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        view.setText(currentSpan);
        // Needed for the clickable spans to receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private static void startIntent(final String mStringName, final String mSpannTitle, final Context context) {
        final Bundle mBundle = new Bundle();
        final Intent mIntent = new Intent(context, NewLearnMoreActivity.class);
        final Resources resources = context.getResources();
        // getIdentifier returns 0 for an unknown name and getString then throws, so every href
        // must name a string resource of this package.
        final int id = resources.getIdentifier(mStringName, "string", context.getPackageName());
        final String learnMoreUrl = context.getString(id);

        mBundle.putString("ActivityTitle", mSpannTitle);
        mBundle.putString("LearnMoreUrl", learnMoreUrl);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }

    /*
     * Removes the click listener of the view when accessibility is disabled.
     */
    public static void disableOnClickforSpannableURL(final Context context, final TextView view) {
        final AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        Log.i(TAG, "Accessibility status: " + manager.isEnabled());
        // With accessibility on, the click listener stays so the whole view can still be
        // activated.
        if (!manager.isEnabled()) {
            Log.i(TAG, "Disabling onClick method for the textview");
            view.setOnClickListener(null);
        }
    }
}
