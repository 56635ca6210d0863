/*
 * Resolves and sizes the storage used to restore packages: a "restore_files" folder under the
 * app's external files directory for downloads, and a "decrypted" folder under its internal files
 * directory. Each folder getter creates its folder on demand and throws InsufficientSpaceException
 * if it cannot, so every public method that touches a folder can throw it. Per-package files in
 * either folder are named after the package name. assertEnoughSpace compares backup sizes against
 * free space before any download starts, and clear removes both folders afterwards.
 */
package com.amazon.device.backup.transport.restore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.amazon.device.backup.transport.restore.exceptions.InsufficientSpaceException;
import com.amazon.dp.backup.PackageBackup;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

/**
 * Manages access to and creation of files used in downloading and decrypting restore data.
 * Restore data is downloaded to external storage; decrypted data is stored in internal storage.
 */
public class RestoreFileManager {
    private static final String TAG = RestoreFileManager.class.getSimpleName();

    private final Context mContext;

    public RestoreFileManager(Context context) {
        mContext = context;
    }

    /**
     * Deletes the restore download and decrypted data folders and their contents.
     */
    public void clear() {
        try {
            // Both getters create their folder before it is deleted, so clearing can make an empty
            // folder only to remove it; the log line appears only if at least one deletion
            // reported success.
            boolean downloadFolderDeleted = FileUtils.deleteQuietly(getRestoreDownloadFolder());
            boolean decryptedFolderDeleted = FileUtils.deleteQuietly(getDecryptedDataFolder());
            if (downloadFolderDeleted ||
                decryptedFolderDeleted) {
                Log.v(TAG, "Restore data deleted");
            }
        } catch (InsufficientSpaceException ex) {
            // If the download folder cannot be obtained, the decrypted folder is not deleted
            // either, and the failure is only logged, never thrown.
            Log.e(TAG, "threw while trying to clear restore data directories");
        }

    }

    public Uri getRestoreDownloadUri(PackageInfo packageInfo) throws InsufficientSpaceException {
        File downloadLocation = new File(getRestoreDownloadFolder(), packageInfo.packageName);
        // Removes any earlier file at this path so a new download does not meet stale data; a
        // failed delete surfaces as InsufficientSpaceException.
        deleteFileIfExists(downloadLocation);
        return Uri.fromFile(downloadLocation);
    }

    /**
     * Returns the File object that will be used to store the decrypted restore data for
     * packageInfo.  This method does not create or delete the file.
     */
    public File getDecryptedFile(PackageInfo packageInfo) throws InsufficientSpaceException {
        return new File(getDecryptedDataFolder(), packageInfo.packageName);
    }

    public long getFreeDownloadStorageSpace() throws InsufficientSpaceException {
        // Reports free bytes on the file system holding the folder, which the getter has just
        // ensured exists.
        return getRestoreDownloadFolder().getFreeSpace();
    }

    public long getFreeDecryptedStorageSpace() throws InsufficientSpaceException {
        return getDecryptedDataFolder().getFreeSpace();
    }

    private File getRestoreDownloadFolder() throws InsufficientSpaceException {
        final File downloadFolder = new File(mContext.getExternalFilesDir(null), "restore_files");

        // mkdirs returns false when the folder already exists, so isDirectory separates an
        // existing folder from a real failure.
        if (!downloadFolder.mkdirs() &&
            !downloadFolder.isDirectory()) {
            throw new InsufficientSpaceException("Could not get directory for restore data download.");
        }
        return downloadFolder;
    }

    private File getDecryptedDataFolder() throws InsufficientSpaceException {
        File filesDir = mContext.getFilesDir();
        File decryptedFolder = new File(filesDir, "decrypted");

        // mkdir creates only this one level, so it needs the app's files directory to exist
        // already.
        if (!decryptedFolder.exists() && !decryptedFolder.mkdir()) {
            throw new InsufficientSpaceException("Could not create folder for decrypted files");
        }

        return decryptedFolder;
    }

    private void deleteFileIfExists(File file) throws InsufficientSpaceException {
        if (file.exists() && !file.delete()) {
            throw new InsufficientSpaceException("Could not delete file that had to be deleted to download.");
        }
    }

    public void assertEnoughSpace(Collection<PackageBackup> packageBackups) throws InsufficientSpaceException {
        long downloadStorageSpaceBytes = getFreeDownloadStorageSpace();
        long decryptedStorageSpaceBytes = getFreeDecryptedStorageSpace();
        // The largest single backup must fit in the system download cache; the sum of all backups
        // is not checked against it.
        long downloadCacheStorageSpaceBytes = Environment.getDownloadCacheDirectory().getFreeSpace();

        long totalRestoreBytes = getTotalBytes(packageBackups);
        long largestPackageBackupBytes = largestBackupSizeBytes(packageBackups);

        //first check if the space for the largest package to be restored is larger than the
        //system's download cache.
        if (largestPackageBackupBytes > downloadCacheStorageSpaceBytes) {
            Log.e(TAG, String.format(
                    "Insufficient space to restore package, space available:%d, space required:%d",
                    downloadCacheStorageSpaceBytes,
                    largestPackageBackupBytes));

            throw new InsufficientSpaceException("Insufficient space to stage data for BackupAgent");
        }

        //now we are checking if the space that will be downloaded and decrypted is larger than
        //either of the system's file systems.
        if (totalRestoreBytes > downloadStorageSpaceBytes ||
            totalRestoreBytes > decryptedStorageSpaceBytes) {

            Log.e(TAG, String.format(
                    "Insufficient space to restore.  spaceRequired:%d, free externalStorage:%d, free internalStorage %d",
                    totalRestoreBytes,
                    downloadStorageSpaceBytes,
                    decryptedStorageSpaceBytes));

            throw new InsufficientSpaceException("Insufficient space to download restore data");
        }

    }

    /**
     * Returns 0 for an empty collection, which passes both space checks.
     */
    public long getTotalBytes(Collection<PackageBackup> packageBackups) {
        long totalBytes = 0;
        for (PackageBackup packageBackup : packageBackups) {
            totalBytes += packageBackup.getSize();
        }
        return totalBytes;
    }

    /**
     * Starts at 0, so an empty collection, or one whose sizes are all 0 or less, yields 0.
     */
    public long largestBackupSizeBytes(Collection<PackageBackup> packageBackups) {
        long largestBackup = 0;
        for (PackageBackup packageBackup : packageBackups) {
            if (packageBackup.getSize() > largestBackup) {
                largestBackup = packageBackup.getSize();
            }
        }

        return largestBackup;
    }
}
