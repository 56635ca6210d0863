/* Stand-in for the device platform's restore API (not served): restore callbacks, with the restore
 * sets found and the system updates a restore waits for. */
package amazon.device.restore;

import android.app.backup.RestoreObserver;

import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.UpdateManifest;

import java.util.List;

public abstract class AmazonRestoreObserver extends RestoreObserver {
    public void restoreSetsAvailable(AmazonRestoreSet[] restoreSets) {
    }

    /** The restore waits until these system updates are installed. */
    public void blockingForOTA(List<UpdateManifest> updateManifests) {
    }

    public void onOtaStatusUpdate(OTAController.UpdateStatusListener.Status status) {
    }
}
