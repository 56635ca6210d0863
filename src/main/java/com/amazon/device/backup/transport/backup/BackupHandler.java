/*
 * Backs up one package's data in three steps against a remote backup service. A create call
 * returns the encryption parameters, backup id, storage key and upload request. The data is then
 * encrypted, hashed, staged in a local file and uploaded through BackupUploader. A complete call
 * exchanges the digest for a backup token. The SHA-1 digest covers the encrypted bytes, not the
 * plaintext, because the digest stream wraps the cipher stream. The input descriptor is closed on
 * every exit path, and the staging file is deleted whether or not the upload worked.
 */
package com.amazon.device.backup.transport.backup;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.metrics.BackupPackageMetricHelper;
import com.amazon.device.backup.remote.DPBrServiceClient;
import com.amazon.device.backup.transport.PackageFingerprinter;
import com.amazon.device.backup.transport.encryption.EncryptionUtil;
import com.amazon.dp.backup.CreateBackupOutput;
import com.amazon.dp.backup.DeviceEncryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.entity.FileEntity;

public class BackupHandler {
    private static final BackupLogger LOG = new BackupLogger();

    private final DPBrServiceClient mBackupService;
    private final PackageFingerprinter mPackageFingerprinter;
    private final BackupUploader mBackupUploader;

    public BackupHandler(DPBrServiceClient backupService,
            PackageFingerprinter packageFingerprinter,
            BackupUploader backupUploader) {
        mBackupService = backupService;
        mPackageFingerprinter = packageFingerprinter;
        mBackupUploader = backupUploader;
    }

    public String performBackupAndGetToken(BackupPackageMetricHelper backupPackageMetrics,
            PackageInfo packageInfo, ParcelFileDescriptor inFd, String backupSourceId)
                    throws IOException {
        String packageName = packageInfo.packageName;

        try {
            // Create a backup to obtain a backup id and storage key.
            long fileSizeWithEncryptionPadding = ((inFd.getStatSize() / 16) + 1) * 16;
            // The same fingerprint is passed again to completeBackup below, so both calls describe
            // the package identically.
            String fingerprint = mPackageFingerprinter.getFingerprint(packageInfo);
            CreateBackupOutput createBackupOutput = mBackupService.createBackup(
                    backupSourceId,
                    packageName,
                    fingerprint,
                    fileSizeWithEncryptionPadding,
                    false,
                    null);

            String backupToken;
            DeviceEncryption deviceEncryption = createBackupOutput.getDeviceEncryption();
            // The cipher settings and key come from the create response, so each backup is
            // encrypted with parameters the service issued for it.
            EncryptionUtil encryptionUtil = new EncryptionUtil(
                    deviceEncryption.getTransformation(),
                    deviceEncryption.getKeyAlgorithm(),
                    deviceEncryption.getKey(),
                    deviceEncryption.getInitializationVector());
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                // There's no recovery from this.
                LOG.wtf("Error creating DigestInputStream", "NoSuchAlgorithmException", e);
                throw new RuntimeException(e);
            }
            // Streams are layered as file, then encrypt, then digest; nothing is read until the
            // copy below pulls bytes through all three.
            FileInputStream fileInputStream = new FileInputStream(inFd.getFileDescriptor());
            InputStream cipherInputStream = encryptionUtil.getEncryptingInputStream(fileInputStream);
            DigestInputStream digestInputStream = new DigestInputStream(cipherInputStream, digest);
            // Named after the package inside the download cache directory; the inner finally
            // deletes it.
            File stagingFile = new File(Environment.getDownloadCacheDirectory(),
                    packageName + ".backup.staged");
            String digestAlgorithm;
            byte[] digestBytes;
            try {
                // Stage the data locally, encrypt it, upload it, then complete the backup.
                FileUtils.copyInputStreamToFile(digestInputStream, stagingFile);
                FileEntity fileEntity = new FileEntity(stagingFile, null /* contentType */);
                try {
                    // Any exception here, including the IllegalStateException the uploader throws
                    // for a non-200 status, is recorded as a failed upload and rethrown as
                    // IOException, so completeBackup is never reached.
                    mBackupUploader.upload(fileEntity, createBackupOutput.getHttpRequest());
                } catch (Exception e) {
                    backupPackageMetrics.setUploadSucceeded(false);
                    throw new IOException("Package backup upload failed.", e);
                }
                backupPackageMetrics.setUploadSucceeded(true);

                // This must run after the copy has drained the stream; digest() also resets the
                // digest, so it is read only once.
                digest = digestInputStream.getMessageDigest();
                digestAlgorithm = digest.getAlgorithm();
                digestBytes = digest.digest();

                LOG.info("performBackupAndGetToken", "packagename", packageName, "filesize",
                        fileEntity.getContentLength(), "digestAlgorithm", digestAlgorithm, "digest",
                        Base64.encodeToString(digestBytes, Base64.DEFAULT));
            } finally {
                // Clean up regardless of whether the backup was successful or not.
                IOUtils.closeQuietly(digestInputStream);
                // Streams are closed outermost first; closeQuietly swallows errors, so a failing
                // close cannot hide an upload exception.
                IOUtils.closeQuietly(cipherInputStream);
                IOUtils.closeQuietly(fileInputStream);
                IOUtils.closeQuietly(inFd);
                FileUtils.deleteQuietly(stagingFile);
            }

            // Only reached after a successful upload, since every failure above throws.
            backupToken = mBackupService.completeBackup(
                    backupSourceId,
                    packageName,
                    fingerprint,
                    createBackupOutput.getBackupId(),
                    createBackupOutput.getStorageKey(),
                    digestAlgorithm,
                    digestBytes).getBackupToken();
            return backupToken;
        } finally {
            // Covers failures before the inner try, such as createBackup throwing, where the inner
            // close of inFd never ran.
            IOUtils.closeQuietly(inFd);
        }
    }

    /**
     * Creates the handler of a package's backup of the given type.
     */
    public interface Factory {
        /**
         * Lets callers obtain a handler per package and backup type without knowing how it is
         * wired.
         */
        BackupHandler create(PackageInfo packageInfo, String backupType);
    }
}
