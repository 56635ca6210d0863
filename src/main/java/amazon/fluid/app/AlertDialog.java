/*
 * Extends the platform alert dialog so that a button's click handler can be swapped at any time.
 * setButton records each button's text in a three-slot array indexed by index(). setButtonListener
 * uses that text to register the button again while getButton returns null. Once a button view
 * exists, it sets the view's click listener directly, and that listener calls the given listener
 * and then dismisses. The Builder collects a title, a message, a cancelable flag and up to three
 * button texts and listeners, and create() applies them to a new dialog, adding only the buttons
 * whose text was set.
 */
package amazon.fluid.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * The UI library's alert dialog: a platform alert dialog whose button listeners can be replaced,
 * before or after it is shown.
 */
public class AlertDialog extends android.app.AlertDialog {
    /**
     * Holds the last text given to each button, kept so that setButtonListener can register a
     * button again with its text when only the listener changes.
     */
    private final CharSequence[] mButtonTexts = new CharSequence[3];

    protected AlertDialog(Context context) {
        super(context);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        // A whichButton outside -1..-3 gives an index outside 0..2, so this throws
        // ArrayIndexOutOfBoundsException before the platform sees the call.
        mButtonTexts[index(whichButton)] = text;
        super.setButton(whichButton, text, listener);
    }

    /**
     * Replaces the listener of a button; the dialog is dismissed after the listener runs.
     */
    public void setButtonListener(final int whichButton, final DialogInterface.OnClickListener listener) {
        Button button = getButton(whichButton);
        if (button == null) {
            // There is no button view to change yet, so the button is registered again through the
            // platform with the recorded text and the new listener.
            super.setButton(whichButton, mButtonTexts[index(whichButton)], listener);
        } else {
            // The view exists, so its click listener is replaced outright. A null listener is
            // allowed, and then a click only dismisses.
            button.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(AlertDialog.this, whichButton);
                }
                dismiss();
            });
        }
    }

    /** BUTTON_POSITIVE -1, BUTTON_NEGATIVE -2, BUTTON_NEUTRAL -3 map to 0, 1, 2. */
    private static int index(int whichButton) {
        // For example, BUTTON_NEUTRAL gives -1 - (-3) = 2, and BUTTON_POSITIVE gives -1 - (-1) =
        // 0.
        return -1 - whichButton;
    }

    /**
     * Builds an {@link AlertDialog}.
     */
    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        /**
         * The dialog is cancelable unless setCancelable(false) is called.
         */
        private boolean mCancelable = true;
        /**
         * mTexts and mListeners are parallel arrays that share the index() slot of each button.
         */
        private final CharSequence[] mTexts = new CharSequence[3];
        private final DialogInterface.OnClickListener[] mListeners = new DialogInterface.OnClickListener[3];

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            // The resource id is resolved at once with the builder's context, not when the dialog
            // is created.
            return setTitle(mContext.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(BUTTON_POSITIVE, text, listener);
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return button(BUTTON_POSITIVE, mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(BUTTON_NEGATIVE, text, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return button(BUTTON_NEGATIVE, mContext.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(BUTTON_NEUTRAL, text, listener);
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return button(BUTTON_NEUTRAL, mContext.getText(textId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Used by all six button setters. A second call for the same button overwrites both its
         * text and its listener.
         */
        private Builder button(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
            mTexts[index(whichButton)] = text;
            mListeners[index(whichButton)] = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            dialog.setCancelable(mCancelable);
            for (int i = 0; i < 3; i++) {
                if (mTexts[i] != null) {
                    // -1 - i inverts index(): i = 0 gives -1 (positive) and i = 2 gives -3
                    // (neutral). A listener whose text is null is never applied.
                    dialog.setButton(-1 - i, mTexts[i], mListeners[i]);
                }
            }
            return dialog;
        }

        public AlertDialog show() {
            // Each call creates and shows a new dialog from the builder's current values.
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
