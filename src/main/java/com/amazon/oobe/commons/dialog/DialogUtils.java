package com.amazon.oobe.commons.dialog;

import amazon.fluid.app.AlertDialog;
import amazon.fluid.util.DialogFactory;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.amazon.oobe.commons.R;
import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.FullScreenHelper;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.oobe.commons.utils.WiFiActivityLaunchHelper;
import com.amazon.oobe.commons.view.AnimatedDots;

/**
 * Utils for creating dialogs
 */
public class DialogUtils {
    private static final String TAG = LogUtils.getTag(DialogUtils.class);

    /**
     * At most one dialog per fragment manager is kept under the tag "DLG". A different type
     * replaces the current one; the same type is ignored.
     */
    private static void showDialogFragment(FragmentManager manager, IDialogType dialogType,
            Fragment parentFragment) {
        // Transactions on a destroyed manager throw, so the call is dropped with a warning.
        if (manager.isDestroyed()) {
            Log.w(TAG, "Fragment manager is already destroyed, so not performing any fragment transactions");
            return;
        }

        // Types are compared by reference. Two equal but distinct instances count as different
        // dialogs.
        if (dialogType == getDialogTypeForActiveDialog(manager)) {
            Log.w(TAG, "Dialog with same id already shown. Not showing again");
            return;
        }

        // The old fragment is removed and the new one added in one transaction, so two "DLG"
        // fragments never coexist.
        Fragment prev = manager.findFragmentByTag("DLG");
        FragmentTransaction ft = manager.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }

        OOBEDialogFragment dialogFragment;
        // Without a parent fragment, the hosting activity builds the dialog.
        if (parentFragment == null) {
            dialogFragment = new OOBEDialogFragment(dialogType);
        } else {
            dialogFragment = new OOBEDialogFragment(dialogType, parentFragment);
        }

        ft.add(dialogFragment, "DLG");
        // Allowing state loss lets this run after the host saved its state. The dialog may then
        // not come back after recreation.
        ft.commitAllowingStateLoss();
        // Executed now so an immediate second call sees this dialog in
        // getDialogTypeForActiveDialog and does not add it twice.
        manager.executePendingTransactions();
    }

    private static void dismissDialogFragment(FragmentManager manager) {
        Log.i(TAG, "Dismiss dialog called");
        if (manager.isDestroyed()) {
            Log.w(TAG, "Fragment manager is already destroyed, so not performing any fragment transactions");
            return;
        }

        // Anything under "DLG" is cast to DialogFragment; this class only ever adds
        // OOBEDialogFragment there.
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag("DLG");
        if (dialog != null) {
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // state.
            dialog.dismissAllowingStateLoss();
            // Executed now so an immediate show call no longer sees this dialog as active.
            manager.executePendingTransactions();
        }
    }

    /**
     * Instantiate a dialog fragment and attach it to the given activity.
     */
    public static void showDialogFragment(Activity activity, IDialogType dialogType) {
        // The activity builds the dialog, so it must implement OOBEDialogFragment.DialogCreatable.
        showDialogFragment(activity.getFragmentManager(), dialogType, null);
    }

    /**
     * Instantiate a dialog fragment and attach it to the activity that calls this method.
     *
     * @param activity   The calling activity, which must be implemented DialogCreatable
     * @param dialogType The type of dialog that the activity knows how to instantiate.
     */
    public void showDialogFragmentWrapper(Activity activity, IDialogType dialogType) {
        DialogUtils.showDialogFragment(activity.getFragmentManager(), dialogType, null);
    }

    public static void showDialogFragment(Fragment parentFragment, IDialogType dialogType) {
        // The child manager ties the dialog to this fragment, and the fragment itself builds the
        // dialog.
        showDialogFragment(parentFragment.getChildFragmentManager(), dialogType, parentFragment);
    }

    /**
     * Instantiate a dialog fragment and attach it to the fragment that calls this method.
     *
     * @param parentFragment The calling fragment, which must be implemented DialogCreatable.
     * @param dialogType     The type of dialog that the fragment knows how to instantiate.
     */
    public void showDialogFragmentWrapper(Fragment parentFragment, IDialogType dialogType) {
        DialogUtils.showDialogFragment(parentFragment.getChildFragmentManager(), dialogType, parentFragment);
    }

    /**
    * @deprecated use {@link #dismissDialogFragment(Fragment, IDialogType)} instead,
    * which dismisses the active dialog only if it has the same dialog type.
    */
    @Deprecated
    public static void dismissDialogFragment(Fragment fragment) {
        // Dismisses whatever dialog is shown, of any type.
        dismissDialogFragment(fragment.getChildFragmentManager());
    }

    /**
     * @deprecated use {@link #dismissDialogFragment(Activity,IDialogType)} instead,
     * which dismisses the active dialog only if it has the same dialog type.
     */
    @Deprecated
    public static void dismissDialogFragment(Activity activity) {
        dismissDialogFragment(activity.getFragmentManager());
    }

    /**
     * Dismiss the active dialog of the activity if it has the given dialog type.
     *
     * @param activity   The calling activity, which must be implemented DialogCreatable
     * @param dialogType The type of dialog that the activity knows how to instantiate.
     */
    public static void dismissDialogFragment(Activity activity, final IDialogType dialogType) {
        // Dismisses only when the shown dialog has exactly this type, so a newer dialog that
        // replaced it stays up. A null type with no dialog shown does nothing.
        if (dialogType == getDialogTypeForActiveDialog(activity.getFragmentManager())) {
            dismissDialogFragment(activity.getFragmentManager());
        }
    }

    /**
     * Dismiss the active dialog of the fragment if it has the given dialog type.
     *
     * @param parentFragment The calling fragment, which must be implemented DialogCreatable.
     * @param dialogType     The type of dialog that the fragment knows how to instantiate.
     */
    public static void dismissDialogFragment(Fragment parentFragment, final IDialogType dialogType) {
        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
        if (dialogType == getDialogTypeForActiveDialog(fragmentManager)) {
            dismissDialogFragment(fragmentManager);
        }
    }

    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        FullScreenHelper.hideSystemBars(progressDialog);
        return progressDialog;
    }

    /**
     * To get white loading full screen dialog
     */
    public static Dialog getWhiteLoadingScreenDialog(Context context, String message) {
        // This overload leaves the dialog cancelable and tints the dots with the household colour.
        // The resource-id overload is non-cancelable with white dots.
        Dialog WhiteLoadingDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WhiteLoadingDialog.setContentView(R.layout.white_screen_dots);
        TextView title = (TextView) WhiteLoadingDialog.findViewById(R.id.loading_text);
        title.setText(message);
        AnimatedDots dots = (AnimatedDots) WhiteLoadingDialog.findViewById(R.id.dots);
        ((AnimationDrawable) dots.getBackground()).setColorFilter(
                context.getResources().getColor(R.color.loading_dots_color_household),
                PorterDuff.Mode.SRC_ATOP);
        return WhiteLoadingDialog;
    }

    /**
     * To get white loading full screen dialog
     */
    public static Dialog getWhiteLoadingScreenDialog(Context context, int messageId) {
        Dialog WhiteLoadingDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WhiteLoadingDialog.setCancelable(false);
        // requestWindowFeature must come before setContentView, or the platform throws.
        WhiteLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WhiteLoadingDialog.setContentView(R.layout.white_screen_dots);
        TextView title = (TextView) WhiteLoadingDialog.findViewById(R.id.loading_text);
        title.setText(context.getString(messageId));
        AnimatedDots dots = (AnimatedDots) WhiteLoadingDialog.findViewById(R.id.dots);
        ((AnimationDrawable) dots.getBackground()).setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_ATOP);
        return WhiteLoadingDialog;
    }

    public static ProgressDialog getProgressDialog(Context context, int stringResource) {
        ProgressDialog progressDialog = getProgressDialog(context, context.getString(stringResource));
        FullScreenHelper.hideSystemBars(progressDialog);
        return progressDialog;
    }

    public static AlertDialog getNoWifiDilaog(final Activity activity) {
        AlertDialog alertDialog = DialogFactory.createNoWifiDialog(activity);

        // The positive button opens the Wi-Fi screen from getWifiIntent. The settings variant
        // below differs only in using getSettingsWifiIntent.
        alertDialog.setButtonListener(Dialog.BUTTON_POSITIVE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent wifiIntent = WiFiActivityLaunchHelper.getWifiIntent(false);
                activity.startActivity(wifiIntent);
            }
        });

        FullScreenHelper.hideSystemBars(alertDialog);
        // May already show the dialog, so callers can get it back visible.
        resizeAlertDialog(alertDialog);

        return alertDialog;
    }

    public static AlertDialog getSettingsNoWifiDilaog(final Activity activity) {
        AlertDialog alertDialog = DialogFactory.createNoWifiDialog(activity);

        alertDialog.setButtonListener(Dialog.BUTTON_POSITIVE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent wifiIntent = WiFiActivityLaunchHelper.getSettingsWifiIntent(false);
                activity.startActivity(wifiIntent);
            }
        });

        FullScreenHelper.hideSystemBars(alertDialog);
        resizeAlertDialog(alertDialog);

        return alertDialog;
    }

    public static AlertDialog getAlertDialog(Context context, String title, String message, String positiveLabelString,
                                             DialogInterface.OnClickListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(positiveLabelString , listener).create();
        FullScreenHelper.hideSystemBars(alertDialog);
        return alertDialog;
    }

    public static AlertDialog getAlertDialog(Context context, String title) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).create();
        FullScreenHelper.hideSystemBars(alertDialog);
        return alertDialog;
    }

    public static AlertDialog getAlertDialog(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).create();
        FullScreenHelper.hideSystemBars(alertDialog);
        return alertDialog;
    }

    public static AlertDialog getAlertDialog(Context context, int title, int Message) {
        return getAlertDialog(context, context.getString(title), context.getString(Message));
    }

    public static AlertDialog getAlertDialog(Context context, int title, int Message, int positiveLabelString,
                                             DialogInterface.OnClickListener listener) {
        return getAlertDialog(context, context.getString(title), context.getString(Message),
                context.getString(positiveLabelString), listener);
    }

    public static AlertDialog getAlertDialog(Context context, int title, int Message, int positiveLabelString,
                                             DialogInterface.OnClickListener positiveListener, int negativeLabelString,
                                             DialogInterface.OnClickListener negativeListener) {
        // The resource ids go straight to the builder instead of being resolved to strings first.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(Message)
                .setPositiveButton(positiveLabelString, positiveListener)
                .setNegativeButton(negativeLabelString, negativeListener)
                .create();
        FullScreenHelper.hideSystemBars(alertDialog);
        return alertDialog;
    }

    public static AlertDialog getAlertDialog(Context context, String title, String message,
                                             String positiveLabelString, DialogInterface.OnClickListener positiveListener,
                                             String negativeLabelString, DialogInterface.OnClickListener negativeListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabelString, positiveListener)
                .setNegativeButton(negativeLabelString, negativeListener)
                .create();
        FullScreenHelper.hideSystemBars(alertDialog);
        return alertDialog;
    }

    public static DialogInterface.OnClickListener getDefaultDialogDismissListener() {
        // Only dismisses, so it suits any button that needs no other action.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    /**
     * This method gets the active dialog type, by matching tag. If there are no dialog for any particular tag,
     * then this method will return null.
     *
     * @param fragmentManager the fragment manager holding the dialog
     *
     * @return returns the active dialog type, if not found returns null
     */
    private static IDialogType getDialogTypeForActiveDialog(FragmentManager fragmentManager) {
        // Assumes anything under "DLG" is an OOBEDialogFragment. Another fragment class under that
        // tag throws ClassCastException here.
        final DialogFragment prev = (DialogFragment) fragmentManager.findFragmentByTag("DLG");
        if (prev != null) {
            // Can itself be null for a fragment made with the no-argument constructor before
            // onCreateDialog restores its type.
            return ((OOBEDialogFragment) prev).getDialogType();
        }
        return null;
    }

    private static void resizeAlertDialog(AlertDialog alertDialog) {
        final DeviceUtils.FOSVersion fosVersion = DeviceUtils.getFOSVersion();

        /*
         * On FOS8 the dialog is shown and resized to full width
         */
        if (fosVersion == DeviceUtils.FOSVersion.FOS8) {
            // The width is set after show(), so the full-width size applies to the displayed
            // window. On other versions the dialog is returned unshown.
            alertDialog.show();
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
