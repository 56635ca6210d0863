package com.amazon.oobe.commons.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Instance-method counterpart of the dialog helpers. Its dialog types are IOOBEDialogType, not the
 * IDialogType that DialogUtils takes.
 */
public interface IDialogUtils {
    /**
     * To get No WiFi Dialog
     */
    Dialog getNoWifiDialogWrapper(Activity activity, DialogInterface.OnClickListener onClickListener);

    /**
     * To get progress dialog with provided message
     */
    Dialog getProgressDialogWrapper(Activity activity, String message);

    /**
     * To Show Dialog
     */
    void showDialogFragmentWrapper(Activity activity, IOOBEDialogType dialogType);

    void dismissDialogFragmentWrapper(Activity activity, IOOBEDialogType dialogType);

    /**
     * To get alert dialog with a positive button
     */
    Dialog getAlertDialogNonStatic(Context context, String title, String message, String positiveButtonText,
                                   DialogInterface.OnClickListener positiveButtonListener);

}
