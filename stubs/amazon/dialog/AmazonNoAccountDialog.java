/* Plain stand-in for the device platform's "no account" dialog (not served): a message, a cancel
 * button and a button that opens the platform's add-account settings. */
package amazon.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class AmazonNoAccountDialog extends amazon.fluid.app.AlertDialog {
    public AmazonNoAccountDialog(final Context context) {
        super(context);
        setTitle(context.getString(android.R.string.dialog_alert_title));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) ->
                context.startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
    }
}
