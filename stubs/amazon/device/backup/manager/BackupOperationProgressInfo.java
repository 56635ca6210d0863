/* Stand-in for the device platform's backup API (not served): the progress of an operation and of its sub-operations. */
package amazon.device.backup.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class BackupOperationProgressInfo implements Parcelable {
    private final int mType;
    private final String mName;
    private final BackupOperationProgressInfo[] mSubOperations;
    private final int mProgress;
    private final int mMax;

    public BackupOperationProgressInfo(IBackupOperation operation, int type, String name,
            BackupOperationProgressInfo[] subOperations, int progress, int max) {
        mType = type;
        mName = name;
        mSubOperations = subOperations;
        mProgress = progress;
        mMax = max;
    }

    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public BackupOperationProgressInfo[] getSubOperations() {
        return mSubOperations;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMax() {
        return mMax;
    }

    public static final Creator<BackupOperationProgressInfo> CREATOR = new Creator<BackupOperationProgressInfo>() {
        @Override
        public BackupOperationProgressInfo createFromParcel(Parcel in) {
            return new BackupOperationProgressInfo(null, in.readInt(), in.readString(),
                    in.createTypedArray(CREATOR), in.readInt(), in.readInt());
        }

        @Override
        public BackupOperationProgressInfo[] newArray(int size) {
            return new BackupOperationProgressInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mType);
        out.writeString(mName);
        out.writeTypedArray(mSubOperations, flags);
        out.writeInt(mProgress);
        out.writeInt(mMax);
    }
}
