/* Stand-in for the device platform's backup API (not served): the result of a backup or restore operation. */
package amazon.device.backup;

import android.os.Parcel;
import android.os.Parcelable;

public enum BackupOperationResult implements Parcelable {
    Success, Failure;

    public static final Creator<BackupOperationResult> CREATOR = new Creator<BackupOperationResult>() {
        @Override
        public BackupOperationResult createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public BackupOperationResult[] newArray(int size) {
            return new BackupOperationResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(ordinal());
    }
}
