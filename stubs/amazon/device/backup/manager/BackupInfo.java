/* Stand-in for the device platform's backup API (not served): a backup that can be restored. */
package amazon.device.backup.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class BackupInfo implements Parcelable {
    private final int mToken;
    private final String mName;
    private final Date mLastBackupTime;
    private final boolean mIsRestorable;

    public BackupInfo(int token, String name, Date lastBackupTime, boolean isRestorable) {
        mToken = token;
        mName = name;
        mLastBackupTime = lastBackupTime;
        mIsRestorable = isRestorable;
    }

    public int getToken() {
        return mToken;
    }

    public String getName() {
        return mName;
    }

    public Date getLastBackupTime() {
        return mLastBackupTime;
    }

    public boolean isRestorable() {
        return mIsRestorable;
    }

    public static final Creator<BackupInfo> CREATOR = new Creator<BackupInfo>() {
        @Override
        public BackupInfo createFromParcel(Parcel in) {
            return new BackupInfo(in.readInt(), in.readString(), new Date(in.readLong()), in.readInt() != 0);
        }

        @Override
        public BackupInfo[] newArray(int size) {
            return new BackupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mToken);
        out.writeString(mName);
        out.writeLong(mLastBackupTime.getTime());
        out.writeInt(mIsRestorable ? 1 : 0);
    }
}
