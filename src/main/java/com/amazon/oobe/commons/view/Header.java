package com.amazon.oobe.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.amazon.oobe.commons.R;

/**
 * A CustomView that is a header with up to two text options, one primary and one secondary,
 * and a TextSwitcher.
 *
 * Texts not given in the xml attributes are set to an empty string.
 */
public class Header extends LinearLayout {

    Context mContext = null;
    LinearLayout parentLayout = null;
    TextSwitcher textSwitcher = null;
    TextView primaryTextView = null;
    TextView secondaryTextView = null;

    public Header(Context context) {
        // This constructor does not inflate R.layout.header, so the view fields stay null.
        super(context);
        mContext = context;
    }

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        String primaryText;
        String secondaryText;
        // The TypedArray is recycled only after both texts have been read and applied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Header);

        // If not set, its null so set to empty string
        primaryText = a.getString(R.styleable.Header_primaryText);
        secondaryText = a.getString(R.styleable.Header_secondaryText);

        primaryText =  primaryText == null ? "" : primaryText;
        secondaryText =  secondaryText == null ? "" : secondaryText;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this Header itself, so the cast holds.
        parentLayout = (LinearLayout) inflater.inflate(R.layout.header, this, true);
        primaryTextView = (TextView) parentLayout.findViewById(R.id.primary_text);
        secondaryTextView = (TextView) parentLayout.findViewById(R.id.secondary_text);
        textSwitcher = (TextSwitcher) parentLayout.findViewById(R.id.text_switcher);

        primaryTextView.setText(primaryText);
        secondaryTextView.setText(secondaryText);
        a.recycle();
    }

    public Header(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Like the one-argument constructor, this one does not inflate the layout or bind the
        // views.
        mContext = context;
    }

    /**
     * Returns the current Primary text
     */
    public String getPrimary() {
        // The TextView holds a CharSequence, so it is turned into a plain String without spans.
        return primaryTextView.getText().toString();
    }

    /**
     * Sets the text for the Primary TextView
     */
    public void setPrimary(String text) {
        primaryTextView.setText(text);
    }

    /**
     * Returns the current Secondary text
     */
    public String getSecondary() {
        return secondaryTextView.getText().toString();
    }

    /**
     * Sets the text for the Secondary TextView
     */
    public void setSecondary(String text) {
        secondaryTextView.setText(text);
    }

    /**
     * Enable Primary Text View
     */
    public void enablePrimaryText() {
        primaryTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Disable Primary Text View
     */
    public void disablePrimaryText() {
        // The text is kept while the view is GONE, so enablePrimaryText shows it again unchanged.
        primaryTextView.setVisibility(View.GONE);
    }

    /**
     * Enable Secondary Text View
     */
    public void enableSecondaryText() {
        secondaryTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Disable the Secondary Text View
     */
    public void disableSecondaryText() {
        // The text is kept while the view is GONE, so enableSecondaryText shows it again
        // unchanged.
        secondaryTextView.setVisibility(View.GONE);
    }

    /**
     * Return Header TextSwitcher
     */
    public TextSwitcher getTextSwitcher() {
        // Returns the live child view; changes made to it show directly in the header.
        return textSwitcher;
    }

    /**
     * enable Header TextSwitcher
     */
    public void enableHeaderTextSwitcher() {
        textSwitcher.setVisibility(View.VISIBLE);
    }

    /**
     * disable Header TextSwitcher
     */
    public void disableHeaderTextSwitcher() {
        textSwitcher.setVisibility(View.GONE);
    }
}
