/*
 * Wraps a layout of four buttons in a RelativeLayout and exposes setters for their listeners,
 * visibility, enabled state and text. The (Context, AttributeSet) constructor, which XML inflation
 * uses, is the only one that inflates the layout and binds the fields. Every setter and getter
 * goes through those fields, so the view must be built that way before any of them is called.
 */
package com.amazon.oobe.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.oobe.commons.R;

/**
 * A CustomView that is a footer with a positive, a negative, a blue and a white button.
 *
 */
public class Footer extends RelativeLayout {

    Button mPosButton;
    /**
     * The negative control is an ImageView, so it has only listener, visibility and enabled
     * setters and no text.
     */
    ImageView mNegButton;
    Context mContext;
    Button mWhiteButton;
    Button mBlueButton;
    RelativeLayout parentLayout;
    public Footer(Context context) {
        super(context);
    }

    public Footer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root it attached to, which is this Footer,
        // so the cast holds and parentLayout is this view.
        parentLayout = (RelativeLayout) inflater.inflate(R.layout.footer, this, true);
        mPosButton = (Button) parentLayout.findViewById(R.id.mPosButton);
        mNegButton = (ImageView) parentLayout.findViewById(R.id.mNegButton);
        mBlueButton = (Button) parentLayout.findViewById(R.id.pos_blue_btn);
        mWhiteButton = (Button) parentLayout.findViewById(R.id.neg_white_btn);
    }

    public Footer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Footer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets the click listener of the positive button.
     */

    public void setClickPosButton(View.OnClickListener listener) {
        mPosButton.setOnClickListener(listener);

    }
    public void setClickNegButton(View.OnClickListener listener) {
        mNegButton.setOnClickListener(listener);

    }


    public void setClickWhiteButton(View.OnClickListener listener) {
        mWhiteButton.setOnClickListener(listener);

    }


    public void setClickBlueButton(View.OnClickListener listener) {
        mBlueButton.setOnClickListener(listener);

    }

    /**
     * Only swaps the background: false gives button_shape_disabled, true gives button_shape_dark.
     * Whether the button reacts to clicks is set separately through setEnabledPosButton.
     */
    public void setEnabledLookPosButton(boolean value) {
        mPosButton.setBackgroundResource(!value ?
                R.drawable.button_shape_disabled : R.drawable.button_shape_dark);
    }

    public void setVisiblePosButton(boolean value) {
        // GONE rather than INVISIBLE, so a hidden button also gives up its space in the layout.
        mPosButton.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setVisibleNegButton(boolean value) {
        mNegButton.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setVisibleWhiteButton(boolean value) {
        mWhiteButton.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setVisibleBlueButton(boolean value) {
        mBlueButton.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setTextPosButton(String text) {
        mPosButton.setText(text);
    }

    public String getTextPosButton() {
        return mPosButton.getText().toString();
    }

    public void setAllCapsPosButton(boolean value) {
        mPosButton.setAllCaps(value);
    }

    public void setEnabledPosButton(boolean value) {
        mPosButton.setEnabled(value);
    }

    public void setEnabledNegButton(boolean value) {
        mNegButton.setEnabled(value);
    }

    public void setEnabledBlueButton(boolean value) {
        mBlueButton.setEnabled(value);
    }

    public void setEnabledWhiteButton(boolean value) {
        mWhiteButton.setEnabled(value);
    }

    public void setTextPosButton(int resourceId) {
        mPosButton.setText(resourceId);
    }

    public void setTextBlueButton(String text) {
        // The String overloads for the blue and white buttons upper-case the text with the default
        // locale, while the resource-id overloads set the text as stored.
        mBlueButton.setText(text.toUpperCase());
    }

    public void setTextWhiteButton(String text) {
        mWhiteButton.setText(text.toUpperCase());
    }


    /**
     * Returns the text as displayed, so after the String setter this is the upper-cased form.
     */
    public String getTextBlueButton() {
        return mBlueButton.getText().toString();
    }

    public String getTextWhiteButton() {
        return mWhiteButton.getText().toString();
    }

    public void setTextBlueButton(int resourceId) {
        mBlueButton.setText(resourceId);
    }

    public void setTextWhiteButton(int resourceId) {
        mWhiteButton.setText(resourceId);
    }

}
