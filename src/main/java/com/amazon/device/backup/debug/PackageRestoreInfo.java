/*
 * Immutable value describing one package of a restore point, holding its name, size, backup type
 * and last backup time. It crosses the binder as the elements of the list that
 * getRestorePointDetails returns. writeToParcel and createFromParcel must keep the same field
 * order: string, long, string, long.
 */
package com.amazon.device.backup.debug;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A package of a restore point, as the debug service reports it.
 */
public class PackageRestoreInfo implements Parcelable {
    private final String mPackageName;
    private final long mSize;
    private final String mBackupType;
    private final long mLastBackupTime;

    public PackageRestoreInfo(String packageName, long size, String backupType, long lastBackupTime) {
        mPackageName = packageName;
        mSize = size;
        mBackupType = backupType;
        mLastBackupTime = lastBackupTime;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public long getSize() {
        return mSize;
    }

    public String getBackupType() {
        return mBackupType;
    }

    public long getLastBackupTime() {
        return mLastBackupTime;
    }

    public static final Creator<PackageRestoreInfo> CREATOR = new Creator<PackageRestoreInfo>() {
        @Override
        public PackageRestoreInfo createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the fields are read in exactly the
            // order writeToParcel writes them.
            return new PackageRestoreInfo(in.readString(), in.readLong(), in.readString(), in.readLong());
        }

        @Override
        public PackageRestoreInfo[] newArray(int size) {
            return new PackageRestoreInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mPackageName);
        out.writeLong(mSize);
        out.writeString(mBackupType);
        out.writeLong(mLastBackupTime);
    }
}
