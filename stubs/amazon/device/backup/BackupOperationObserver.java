/* Stand-in for the device platform's backup API (not served): an in-process observer of an operation. */
package amazon.device.backup;

public interface BackupOperationObserver {
    void onStart(int packageQuantity);

    void onPause();

    void onError(int errorCode, boolean isFatal);

    void onResume(int packageNumber, String packageName);

    void onUpdate(int packageNumber, String packageName);

    void onFinished(BackupOperationResult result);
}
