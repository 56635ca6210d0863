package com.amazon.oobe.commons.web;

import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.view.AnimatedDots;

/**
 * A base class for activities which display a web view with
 * application control buttons on the layout.
 */
public abstract class NewWebViewActivity extends BaseWebViewActivity {

    private AnimatedDots dots;

    /**
     * Set the common layout, which holds the header and dots,
     * and add the web view to its container.
     */
    protected void onCreate(WebView webView, Bundle savedInstanceState) {
        // The web view must have no parent yet; it is added to this layout's container.
        setContentView(R.layout.activity_new_web_view);

        ViewGroup fragmentContents = (ViewGroup) findViewById(R.id.web_view_container_layout);

        fragmentContents.addView(webView);

        // Also assigns dots, which hideAnimatedDots needs to be set first.
        setWhiteAnimatedDots();
    }

    /**
     *
     * Method used to initialise the activity header.
     *
     * @param headerText : Text for the header
     */
    public void initializeHeader(final String headerText) {

        TextView headerTV = (TextView) findViewById(R.id.new_web_view_header);
        headerTV.setVisibility(View.VISIBLE);
        headerTV.setText(headerText);

    }

    /**
     * Method to tint the progress dots.
     */
    public void setWhiteAnimatedDots() {
        dots = (AnimatedDots) findViewById(R.id.progress_dots);

        // The dots view's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable mAnimation = (AnimationDrawable) dots.getBackground();
        mAnimation.setColorFilter(getResources().getColor(R.color.loading_dots_color_household),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Method to hide the animated dots.
     */
    public void hideAnimatedDots() {
        dots.setVisibility(View.INVISIBLE);
    }

    /**
     * Method to hide the button bar.
     */
    public void hideButtonBar() {
        findViewById(R.id.web_view_button_layout).setVisibility(View.GONE);
    }

    /**
     * Method to handle the click on back button.
     */
    public void onBack(View v) {
        // Finishes directly without navigating back through web history.
        finish();
    }

    /**
     * Method to hide the back/exit button.
     */
    public void disableBackButton() {
        Button backButton = (Button) findViewById(R.id.web_view_back_btn);
        // Hidden but still enabled, so NewLearnMoreActivity's back key can still click it.
        backButton.setVisibility(View.INVISIBLE);
    }
}
