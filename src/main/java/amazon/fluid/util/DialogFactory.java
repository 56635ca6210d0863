package amazon.fluid.util;

import amazon.fluid.R;
import amazon.fluid.app.AlertDialog;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;

import java.io.File;

/**
 * A factory that builds alert dialogs for various views.
 */
public final class DialogFactory {

    final static String LOG_TAG = DialogFactory.class.getName();
    /**
     * Android 7.0 is API level 24; startIntent compares it against SDK_INT.
     */
    static final int ANDROID_N = 24;

    private DialogFactory() {
        // Not instantiable.
    }

    /**
     * Sets the title, message and positive button. The wider overloads build on this one, adding
     * the negative button and then the neutral button.
     */
    private static void buildDialog(AlertDialog.Builder builder, String title, String msg, String okStr,
            DialogInterface.OnClickListener listener) {
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(okStr, listener);
    }

    private static void buildDialog(AlertDialog.Builder builder, String title, String msg, String okStr,
            DialogInterface.OnClickListener okListener, String cancelStr,
            DialogInterface.OnClickListener cancelListener) {
        buildDialog(builder, title, msg, okStr, okListener);
        builder.setNegativeButton(cancelStr, cancelListener);
    }

    private static void buildDialog(AlertDialog.Builder builder, String title, String msg, String okStr,
            DialogInterface.OnClickListener okListener, String cancelStr, DialogInterface.OnClickListener cancelListener,
            String neutralStr, DialogInterface.OnClickListener neutralListener) {
        buildDialog(builder, title, msg, okStr, okListener, cancelStr, cancelListener);
        builder.setNeutralButton(neutralStr, neutralListener);
    }

    /**
     * Opens the screen named by an intent action string. The context need not be an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is required; without it, starting from a non-Activity context throws.
     */
    private static void startIntent(Context mContext, String intentString) {
        try {
            Intent intent = new Intent(intentString);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED is added only on versions below API 24.
            if (Build.VERSION.SDK_INT < ANDROID_N) {
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Log.e(LOG_TAG, "Couldn't find activity", anfe);
        }
    }

    /**
     * Builds an alert dialog advising the user to disable airplane mode.
     *
     * @return an Airplane Mode disabled dialog
     */
    public static AlertDialog createAirplaneModeDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        String title = res.getString(R.string.f_airplane_mode_title);

        // ProductNameFormatUtil chooses between the fireos and the generic message resource.
        String middleTextFormat = ProductNameFormatUtil.format(context.getResources(),
                R.string.f_airplane_mode_message_fireos, R.string.f_airplane_mode_message);
        String disableString = res.getString(R.string.f_airplane_mode_disable);

        DialogInterface.OnClickListener startIntFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // The intent string is read when the button is pressed, not when the dialog is
                // built.
                startIntent(context, context.getResources().getString(R.string.f_airplane_mode_intent));
            }
        };

        String cancelString = res.getString(R.string.f_airplane_mode_cancel);

        buildDialog(builder, title, middleTextFormat, disableString, startIntFun, cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog advising the user to enable cellular data.
     *
     * @return an Cellular Data disabled dialog
     */
    public static AlertDialog createCellularDataDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();

        String title = res.getString(R.string.f_cellular_data_disabled_title);
        String middleText = res.getString(R.string.f_cellular_data_disabled_message);
        String enableString = res.getString(R.string.f_cellular_data_disabled_enable);

        DialogInterface.OnClickListener startIntFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startIntent(context, context.getResources().getString(R.string.f_cellular_data_disabled_intent));
            }
        };

        // This dialog uses the framework's cancel label instead of a library string.
        String cancelString = res.getString(android.R.string.cancel);
        buildDialog(builder, title, middleText, enableString, startIntFun, cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog displaying the low storage message.
     *
     * @param mContext the context, used for accessing resources to construct the dialog
     * @param storageName The name of the storage unit that is running low on space
     * @param storageSize the total storage available
     * @param storageLoc the location whose usable space is reported as remaining
     * @return a low storage dialog
     */
    public static AlertDialog createLowStorageDialog(final Context mContext, String storageName,
            long storageSize, File storageLoc) {
        // Usable space is read once, when the dialog is built. The text does not change if space
        // is freed while the dialog is showing.
        return createLowStorageDialog(mContext, storageName, storageSize, storageLoc.getUsableSpace());
    }

    /**
     * Builds an alert dialog displaying the low storage message.
     *
     * @param context the context, used for accessing resources to construct the dialog
     * @param storageName the name of the storage unit that is running low on space
     * @param storageSize the total storage available
     * @param bytesFree the remaining storage space
     * @return a low storage dialog
     */
    public static AlertDialog createLowStorageDialog(final Context context, String storageName,
            long storageSize, long bytesFree) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();

        String title = res.getString(R.string.f_low_storage_title);

        // Sizes are shown in short form; for example, 2,000,000 bytes shows as about 2 MB.
        String totalSizeString = Formatter.formatShortFileSize(context, storageSize);
        String availableSizeString = Formatter.formatShortFileSize(context, bytesFree);

        // Format arguments go in order: storage name, total size, free size.
        String middleText = ProductNameFormatUtil.format(res, R.string.f_low_storage_message_detailed_fireos,
                R.string.f_low_storage_message_detailed, storageName, totalSizeString, availableSizeString);

        String intentString;
        // The storage settings intent is chosen once, at build time, by whether external storage
        // is emulated.
        if (Environment.isExternalStorageEmulated()) {
            intentString = res.getString(R.string.f_low_storage_emulated_intent);
        } else {
            intentString = res.getString(R.string.f_low_storage_intent);
        }
        // A final copy is needed so the anonymous listener can capture the chosen string.
        final String lowMemIntentString = intentString;
        DialogInterface.OnClickListener startIntFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startIntent(context, lowMemIntentString);
            }
        };

        String okStr = res.getString(R.string.f_manage_storage);
        String cancelString = res.getString(R.string.f_low_storage_close);
        buildDialog(builder, title, middleText, okStr, startIntFun, cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog notifying that the user is not signed in an account on the device.
     *
     * @return a No Account dialog
     */
    public static AlertDialog createNoAccountDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();

        String title = res.getString(R.string.f_register_maintext);
        String middleText = ProductNameFormatUtil.format(context.getResources(),
                R.string.f_register_subtext_fireos, R.string.f_register_subtext);
        String enableString = res.getString(R.string.f_register);

        DialogInterface.OnClickListener startIntFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startIntent(context, context.getResources().getString(R.string.f_register_intent));
            }
        };

        String cancelString = res.getString(R.string.f_cancel);
        buildDialog(builder, title, middleText, enableString, startIntFun, cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog advising the user to enable data roaming.
     *
     * @return an Data Roaming disable dialog
     */
    public static AlertDialog createNoDataRoamingDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();

        String title = res.getString(R.string.f_no_data_roaming_title);
        String middleText = res.getString(R.string.f_no_data_roaming_message);
        String enableString = res.getString(R.string.f_no_data_roaming_enable);

        DialogInterface.OnClickListener startIntFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startIntent(context, context.getResources().getString(R.string.f_no_data_roaming_intent));
            }
        };

        String cancelString = res.getString(android.R.string.cancel);
        buildDialog(builder, title, middleText, enableString, startIntFun, cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog advising the user to enable LBS, with a button opening its settings.
     *
     * @return A No LBS dialog
     */
    public static AlertDialog createNoLBSDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();

        String title = res.getString(R.string.f_no_lbs_title);

        String middleText = ProductNameFormatUtil.format(context.getResources(), R.string.f_no_lbs_message_fireos,
                R.string.f_no_lbs_message);
        String enableString = res.getString(R.string.f_no_lbs_enable);
        DialogInterface.OnClickListener startIntFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startIntent(context, context.getResources().getString(R.string.f_no_lbs_intent));
            }
        };

        String cancelString = res.getString(R.string.f_no_lbs_cancel);

        buildDialog(builder, title, middleText, enableString, startIntFun, cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog advising the user to enable Wi-Fi or cellular data.
     *
     * @return a No Network dialog
     */
    public static AlertDialog createNoNetworkConnectionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();

        String title = res.getString(R.string.f_no_network_title);
        String middleText = res.getString(R.string.f_no_network_message);
        String wifiString = res.getString(R.string.f_wifi_settings);

        DialogInterface.OnClickListener wifiStartIntFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startIntent(context, context.getResources().getString(R.string.f_wifi_settings_intent));
            }
        };

        String cellularString = res.getString(R.string.f_cellular_data_disabled_enable);
        DialogInterface.OnClickListener cellularStartIntFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startIntent(context, context.getResources().getString(R.string.f_cellular_data_disabled_intent));
            }
        };

        String cancelString = res.getString(R.string.f_cancel);

        // Wi-Fi is the positive button, cellular data the negative one, and cancel sits in the
        // neutral slot.
        buildDialog(builder, title, middleText, wifiString, wifiStartIntFun, cellularString, cellularStartIntFun,
                cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog informing the user that there is no connectivity and that they should
     * check their settings.
     *
     * @return a No network connection dialog
     */
    public static AlertDialog createNoNetworkConnectionDialogThirdPartyDevice(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        String title = res.getString(R.string.f_no_network_title);
        String middleText = res.getString(R.string.f_no_network_message);
        String settingsString = res.getString(R.string.f_settings);

        DialogInterface.OnClickListener wifiStartIntFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Despite the listener's name, this opens the general settings intent.
                startIntent(context, context.getResources().getString(R.string.f_settings_intent));
            }
        };

        String cancelString = res.getString(R.string.f_cancel);

        buildDialog(builder, title, middleText, settingsString, wifiStartIntFun, cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog displaying a notice that the user should enable Wifi.
     * The dialog has a settings and cancel button.
     *
     * @return a No Wifi dialog
     */
    public static AlertDialog createNoWifiDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        String title = res.getString(R.string.f_no_wifi_title);
        String middleText = res.getString(R.string.f_no_wifi_message);
        String wifiString = res.getString(R.string.f_wifi_settings);

        DialogInterface.OnClickListener startIntFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startIntent(context, context.getResources().getString(R.string.f_wifi_settings_intent));
            }
        };

        String cancelString = res.getString(R.string.f_no_wifi_cancel);

        buildDialog(builder, title, middleText, wifiString, startIntFun, cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog advising the user that they do not have purchasing enabled.
     * The dialog only has an OK button.
     *
     * @return a Purchasing Disabled dialog
     */
    public static AlertDialog createPurchasingDisabledDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();

        String title = res.getString(R.string.f_purchasing_disabled_title);

        String middleText = ProductNameFormatUtil.format(context.getResources(),
                R.string.f_purchasing_disabled_message_fireos, R.string.f_purchasing_disabled_message);
        String okString = res.getString(R.string.f_demo_dialog_ok);

        // There is only one button, and it cancels the dialog.
        buildDialog(builder, title, middleText, okString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog advising the user that streaming over a WAN connection is not
     * recommended.
     *
     * @return A WAN streaming warning dialog
     */
    public static AlertDialog createWanStreamingDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        String title = res.getString(R.string.f_wan_warning_notification_title);
        String middleText = res.getString(R.string.f_wan_streaming_not_recommended_body);
        String settingsString = res.getString(R.string.f_wifi_settings);

        DialogInterface.OnClickListener wifiSettingsFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startIntent(context, context.getResources().getString(R.string.f_wifi_settings_intent));
            }
        };

        String cancelString = res.getString(R.string.f_wan_warning_notification_cancel);

        buildDialog(builder, title, middleText, settingsString, wifiSettingsFun, cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * Builds an alert dialog advising the user that the download limit over mobile data has been
     * reached, offering to open the Wi-Fi settings.
     *
     * @return A download hard limit reached warning dialog
     */
    public static AlertDialog createDownloadHardLimitDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        String title = res.getString(R.string.f_wan_warning_hard_limit_title);
        String settingsString = res.getString(R.string.f_wifi_settings);

        DialogInterface.OnClickListener wifiSettingsFun = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startIntent(context, context.getResources().getString(R.string.f_wifi_settings_intent));
            }
        };

        // DownloadManager returns null when no mobile download limit is set. The message then
        // leaves out the size.
        Long maxBytesOverMobile = DownloadManager.getMaxBytesOverMobile(context);
        String message;
        if (maxBytesOverMobile != null) {
            String maxBytesString = Formatter.formatShortFileSize(context, maxBytesOverMobile);
            message = res.getString(R.string.f_wan_warning_hard_limit_message, maxBytesString);
        } else {
            message = res.getString(R.string.f_wan_warning_hard_limit_message_unspecified);
        }

        String cancelString = res.getString(R.string.f_wan_warning_notification_cancel);

        buildDialog(builder, title, message, settingsString, wifiSettingsFun, cancelString, DEFAULT_CANCEL_LISTENER);
        return builder.create();
    }

    /**
     * This listener is shared by every dialog here. It calls cancel() rather than dismiss(), so a
     * cancel listener set on the dialog also runs. It is declared last but initialised when the
     * class loads, before any factory method can run.
     */
    private static final DialogInterface.OnClickListener DEFAULT_CANCEL_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    };

    private static class Size {
    }
}
