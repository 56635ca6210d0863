/* Stand-in for the device platform's backup API (not served): an observer whose methods do nothing until overridden. */
package amazon.device.backup;

public class DefaultBackupOperationObserver implements BackupOperationObserver {
    @Override
    public void onStart(int packageQuantity) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onError(int errorCode, boolean isFatal) {
    }

    @Override
    public void onResume(int packageNumber, String packageName) {
    }

    @Override
    public void onUpdate(int packageNumber, String packageName) {
    }

    @Override
    public void onFinished(BackupOperationResult result) {
    }
}
