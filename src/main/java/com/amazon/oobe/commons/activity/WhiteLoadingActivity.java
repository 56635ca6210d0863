/*
 * Shows a full-screen white loading screen with gray animated dots and optional text, and closes
 * itself when the dismiss event arrives through the shared EventRegistry. Text and a serializable
 * callback come in as intent extras, both on first launch and when a running instance receives a
 * new intent. The static builder packs those extras from a show event. The handler registered in
 * onCreate is removed in onDestroy.
 */
package com.amazon.oobe.commons.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.events.Event;
import com.amazon.oobe.commons.events.EventHandler;
import com.amazon.oobe.commons.events.EventList;
import com.amazon.oobe.commons.events.EventRegistry;
import com.amazon.oobe.commons.events.LoadingMessageEventCallback;
import com.amazon.oobe.commons.utils.FullScreenHelper;
import com.amazon.oobe.commons.view.AnimatedDots;

/**
 * Activity to show a white loading screen.
 * It finishes when a DISMISS_WHITE_LOADING_MESSAGE_EVENT is received.
 */
public class WhiteLoadingActivity extends BaseActivity implements EventHandler {

    /**
     * These keys are shared by the intent builder and processIntent, so both must change together.
     */
    public static final String INTENT_EXTRA_TEXT = "text";
    public static final String INTENT_EXTRA_CALLBACK = "callback";

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white_screen_dots);
        FullScreenHelper.hideSoftKeysAndStatusBar(this);
        mTextView = (TextView) findViewById(R.id.loading_text);
        // SRC_ATOP recolors the dots' drawable gray while keeping its own transparency.
        AnimatedDots dots = (AnimatedDots) findViewById(R.id.dots);
        ((AnimationDrawable) dots.getBackground()).setColorFilter(Color.GRAY,
                PorterDuff.Mode.SRC_ATOP);
        // Registration comes before processIntent, so a dismiss fired from within the callback is
        // already heard.
        EventRegistry.getInstance()
                .registerEventHandler(new EventList.DISMISS_WHITE_LOADING_MESSAGE_EVENT(), this);
        processIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Deregistering stops the registry from keeping and calling back into a destroyed
        // activity.
        EventRegistry.getInstance()
                .deregisterEventHandler(new EventList.DISMISS_WHITE_LOADING_MESSAGE_EVENT(), this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
        processIntent(intent);
    }

    @Override
    public void handleEvent(Event event) {
        // Any other event type is ignored, so only the dismiss event finishes the screen.
        if (!(event instanceof EventList.DISMISS_WHITE_LOADING_MESSAGE_EVENT)) {
            return;
        }
        finish();
    }

    private void processIntent(Intent intent) {
        String text = intent.getStringExtra(INTENT_EXTRA_TEXT);
        LoadingMessageEventCallback callback  =
                (LoadingMessageEventCallback) intent.getSerializableExtra(INTENT_EXTRA_CALLBACK);

        // A missing text keeps whatever the view already shows, such as the text from an earlier
        // intent.
        if (text != null) {
            mTextView.setText(text);
        }

        // The callback runs for every processed intent, so it fires again on each new intent that
        // carries one.
        if (callback != null) {
            callback.onLoadingMessageShown(this);
        }
    }

    /**
     * To start WhiteLoadingActivity
     * @param ctx the context used to build the intent
     * @param showWhiteLoadingEvent event carrying the text and callback, may be null
     * @return the intent that starts WhiteLoadingActivity in a new task
     */
    public static Intent getWhiteLoadingActivityIntent(Context ctx, EventList.SHOW_WHITE_LOADING_MESSAGE_EVENT showWhiteLoadingEvent) {
        Intent whiteLoadingActivity = new Intent(ctx, WhiteLoadingActivity.class);
        // A null event yields an intent with no extras, giving the bare loading screen.
        if (showWhiteLoadingEvent != null) {
            whiteLoadingActivity.putExtra(INTENT_EXTRA_TEXT, showWhiteLoadingEvent.getText());
            whiteLoadingActivity.putExtra(INTENT_EXTRA_CALLBACK, showWhiteLoadingEvent.getCallback());
        }
        // The new-task flag lets a non-activity context, such as the application context, start
        // this screen.
        whiteLoadingActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return whiteLoadingActivity;
    }

}
