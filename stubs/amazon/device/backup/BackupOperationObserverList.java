/* Stand-in for the device platform's backup API (not served): notifies each registered observer. */
package amazon.device.backup;

import amazon.device.backup.utils.ObserverList;

public class BackupOperationObserverList extends ObserverList<BackupOperationObserver> {
    public void notifyOnStart(final int packageQuantity) {
        doForAllObservers(observer -> observer.onStart(packageQuantity));
    }

    public void notifyOnUpdate(final int packageNumber, final String packageName) {
        doForAllObservers(observer -> observer.onUpdate(packageNumber, packageName));
    }

    public void notifyOnFinished(final BackupOperationResult result) {
        doForAllObservers(observer -> observer.onFinished(result));
    }
}
