/* Plain stand-in for the device platform's "no Wi-Fi" dialog (not served): a message, a cancel
 * button and a button that opens the platform's Wi-Fi settings. */
package amazon.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class AmazonNoWifiDialog extends amazon.fluid.app.AlertDialog {
    public AmazonNoWifiDialog(final Context context) {
        super(context);
        setTitle("Wi-Fi");
        setMessage("Connect to Wi-Fi to continue.");
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) ->
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
    }
}
