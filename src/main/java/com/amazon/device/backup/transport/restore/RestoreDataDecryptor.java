package com.amazon.device.backup.transport.restore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.amazon.device.backup.transport.encryption.EncryptionUtil;
import com.amazon.device.backup.transport.restore.exceptions.DataStagingException;
import com.amazon.device.backup.transport.restore.progress.ProgressReportAggregator;
import com.amazon.device.backup.transport.restore.progress.ProgressReporterAppRestore;
import com.amazon.dp.backup.DeviceEncryption;
import com.amazon.dp.backup.PackageBackup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Decrypt files downloaded while restoring a backup.
 */
public class RestoreDataDecryptor {
    private static final String TAG = RestoreDataDecryptor.class.getSimpleName();

    private final Context mContext;
    private final ProgressReportAggregator mProgressReporter;
    private final RestoreFileManager mRestoreFileManager;

    /**
     * Constructs a RestoreDataDecryptor.
     *
     * @param context           context of the current application
     * @param progressReporter  reports restore progress
     */
    public RestoreDataDecryptor(
            Context context,
            ProgressReportAggregator progressReporter) {

        mContext = context;
        mProgressReporter = progressReporter;
        mRestoreFileManager = new RestoreFileManager(mContext);
    }

    /**
     * Decrypt all of the files needed for a restore. This must
     * be called *after* all downloads from the cloud have completed.
     *
     * @param restoreInfo               the backup refs for the files to be
     *                                  restored
     * @param encryptedFileMap          the package infos and the uris of
     *                                  their encrypted files
     * @return                          a map of package infos and decrypted
     *                                  files
     */
    public Map<PackageInfo, File> decryptFiles(
            Map<PackageInfo, PackageBackup> restoreInfo,
            Map<PackageInfo, Uri> encryptedFileMap)
            throws Exception {
        // Progress is reported per package. A package is marked complete only after its file has
        // been decrypted without error.
        ProgressReporterAppRestore reporter =
                new ProgressReporterAppRestore(restoreInfo, mProgressReporter);

        Map<PackageInfo, File> decryptedFileMap =
                new HashMap<PackageInfo, File>();

        try {
            for (Map.Entry<PackageInfo, PackageBackup> entry :
                    restoreInfo.entrySet()) {

                PackageInfo packageInfo = entry.getKey();
                PackageBackup packageBackup = entry.getValue();
                // Every package in restoreInfo needs a uri in encryptedFileMap. A missing entry
                // throws here, and the catch below handles it like any other failure.
                File encryptedFile =
                        new File(encryptedFileMap.get(packageInfo).getPath());
                DeviceEncryption encryption =
                        packageBackup.getDeviceEncryption();

                reporter.beginProgress(packageInfo);

                File decryptedFile = decryptFile(
                        packageInfo,
                        encryption,
                        encryptedFile);

                reporter.completeProgress(packageInfo);

                decryptedFileMap.put(packageInfo, decryptedFile);
            }
        } catch (Exception e) {
            // Any failure discards the staged restore files and no partial map is returned, so
            // callers get every package decrypted or an exception.
            mRestoreFileManager.clear();
            throw new DataStagingException(
                    "Could not decrypt files needed for restore.",
                    e);
        }

        return decryptedFileMap;
    }

    /**
     * Decrypt a file into the decrypted file for the given package and
     * delete the encrypted file. It is up to the caller to clean up the
     * decrypted file when they are done.
     *
     * @param packageInfo   the packageInfo of the associated application
     * @param encryption    the device encryption needed to decrypt
     * @param encryptedFile the local file holding the encrypted data
     * @return              returns the decrypted file
     */
    public File decryptFile(
            PackageInfo packageInfo,
            DeviceEncryption encryption,
            File encryptedFile)
            throws Exception {

        File decryptedFile = mRestoreFileManager.getDecryptedFile(packageInfo);

        FileOutputStream fileStream = null;
        OutputStream decryptStream = null;

        try {
            // Opening the stream creates or truncates this package's decrypted file.
            fileStream = new FileOutputStream(decryptedFile);

            decryptStream = new EncryptionUtil(encryption)
                    .getDecryptingOutputStream(fileStream);

            FileUtils.copyFile(encryptedFile, decryptStream);
            decryptStream.close();
            decryptStream = null;

            // The encrypted copy is removed only after the whole file has gone through the
            // decrypting stream. A failed delete is only logged, and the decrypted file is still
            // returned.
            if (!encryptedFile.delete()) {
                     Log.e(TAG, "Could not delete restore file");
                 }
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before IOException because it is a subclass.
            // Exceptions of other types leave this method unwrapped.
            throw new DataStagingException("Could not find encrypted file", e);
        } catch (IOException e) {
            throw new DataStagingException("Could not decrypt file", e);
        } finally {
            // The decrypting stream is closed before the file stream it writes into, so any data
            // it still holds reaches the file first. closeQuietly skips nulls and ignores close
            // errors.
            IOUtils.closeQuietly(decryptStream);
            IOUtils.closeQuietly(fileStream);
        }
        return decryptedFile;
    }
}
