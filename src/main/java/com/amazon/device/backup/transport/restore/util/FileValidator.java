package com.amazon.device.backup.transport.restore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Base64;

import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.metrics.FileValidatorMetricHelper;
import com.amazon.device.backup.transport.restore.exceptions.DigestCalculationException;
import com.amazon.dp.backup.Digest;
import com.amazon.dp.backup.PackageBackup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * A class for checking and verifying the digests of files downloaded during the restore process
 */
public class FileValidator {

    private static final BackupLogger LOG = new BackupLogger();

    /**
     * Only setInstance assigns this; getInstance never stores the validator it builds.
     */
    private static FileValidator sFileValidator;

    private final FileValidatorMetricHelper metrics;

    public FileValidator(final Context context) {
        metrics = new FileValidatorMetricHelper(context);
    }

    /**
     * Takes in a Map of PackageBackups and their download URI and validates
     * that each file matches its digest. Returns a Collection of the invalid files
     * @param packageBackups A Map of PackageBackups to validate the digest on
     * @param packageUris A Map of the packages and the location of the downloaded data
     * @return A Collection of Package Infos that do not match their digest
     */
    public Collection<PackageInfo> getInvalidFiles(final Map<PackageInfo, PackageBackup> packageBackups,
            final Map<PackageInfo, Uri> packageUris) throws DigestCalculationException {
        // This is declared outside the loop. If opening a file fails, the finally block closes the
        // previous file's stream again, which closeQuietly tolerates.
        FileInputStream fileInputStream = null;
        final Collection<PackageInfo> invalidPackages = new HashSet<PackageInfo>();
        for (final Map.Entry<PackageInfo, PackageBackup> packageBackupEntry : packageBackups.entrySet()) {
            final Digest digest = packageBackupEntry.getValue().getDigest();
            // Every key of packageBackups needs an entry in packageUris. A missing entry makes get
            // return null, and getPath then throws.
            final File targetFile = new File(packageUris.get(packageBackupEntry.getKey()).getPath());
            // The first read or algorithm failure aborts the whole check, and results for files
            // already checked are lost.
            try {
                fileInputStream = FileUtils.openInputStream(targetFile);
                if (!isDataValid(digest, fileInputStream)) {
                    LOG.error("mismatched digest", "packageName",
                            packageBackupEntry.getKey().packageName);
                    invalidPackages.add(packageBackupEntry.getKey());
                }
            } catch (IOException e) {
                metrics.onValidationFailure(e);
                throw new DigestCalculationException(e);
            } catch (NoSuchAlgorithmException e) {
                metrics.onValidationFailure(e);
                throw new DigestCalculationException(e);
            } finally {
                // When a digest was present, computeDigest has already closed this stream, so this
                // second close does nothing.
                IOUtils.closeQuietly(fileInputStream);
            }
        }

        return invalidPackages;
    }

    /**
     * Compares a calculated digest with a remote digest
     * @param remoteDigest the expected digest of the data
     * @param inputStream An input stream of the data to check the digest of
     * @return A boolean value indicating whether or not the data matches the digest;
     * true if no usable digest is given
     */
    boolean isDataValid(final Digest remoteDigest, final InputStream inputStream)
            throws IOException, NoSuchAlgorithmException {

        // A file without an algorithm name or without non-empty digest bytes is counted as having
        // no digest and is accepted as valid.
        if (remoteDigest != null && remoteDigest.getAlgorithm() != null
                && !remoteDigest.getAlgorithm().isEmpty()
                && remoteDigest.getBytes() != null && remoteDigest.getBytes().array() != null
                && remoteDigest.getBytes().array().length > 0) {
            metrics.onStartValidation();
            final String digestAlgorithm = remoteDigest.getAlgorithm();
            final byte[] computedDigest = computeDigest(digestAlgorithm, inputStream).digest();

            // ByteBuffer.equals compares only the remaining bytes, so the remote buffer's position
            // and limit must frame exactly the digest.
            if (!ByteBuffer.wrap(computedDigest).equals(remoteDigest.getBytes())) {
                LOG.error("digests do not match", "digestAlgorithm", remoteDigest.getAlgorithm(),
                        "computedDigest", Base64.encodeToString(computedDigest, 0),
                        "remoteDigest", Base64.encodeToString(remoteDigest.getBytes().array(), 0));
                metrics.endValidation("InvalidDigestCount");
                return false;
            }

            metrics.endValidation("ValidDigestCount");
            LOG.info("digests", "digestAlgorithm", remoteDigest.getAlgorithm(),
                    "computedDigest", Base64.encodeToString(computedDigest, 0),
                    "remoteDigest", Base64.encodeToString(remoteDigest.getBytes().array(), 0));
        } else {
            metrics.noDigestFound();
        }
        return true;
    }

    /**
     * Computes a digest of the {@link InputStream} using the {@code algorithm} provided
     * @param algorithm Digest algorithm to use
     * @param inputStream {@link InputStream} to compute digest for.
     * Also closes the {@link InputStream} upon completion
     * @return MessageDigest of the computed digest
     */
    MessageDigest computeDigest(final String algorithm, final InputStream inputStream)
            throws IOException, NoSuchAlgorithmException {

        final MessageDigest messageDigestForInputStream;
        // memory efficient calculation of digest for the inputStream
        DigestInputStream digestInputStream = null;
        try {
            // An unknown algorithm throws here before the stream is wrapped. The finally block
            // then closes nothing, and the caller must close the input stream.
            messageDigestForInputStream = MessageDigest.getInstance(algorithm);
            digestInputStream = new DigestInputStream(inputStream, messageDigestForInputStream);
            // Reading in 8192-byte chunks keeps memory use fixed for any file size. The bytes read
            // are discarded and only feed the digest.
            final byte[] bytesBuffer = new byte[8192];
            // reading to the end of the stream updates the digest
            while (digestInputStream.read(bytesBuffer) != -1) { }
            // digest() has not been called yet. The caller should call it once, because digest()
            // resets the MessageDigest.
            return digestInputStream.getMessageDigest();
        } finally {
            IOUtils.closeQuietly(digestInputStream);
        }
    }

    public static void setInstance(FileValidator fileValidator) {
        sFileValidator = fileValidator;
    }

    /**
     * With no instance set, every call builds a new validator with its own metric helper.
     */
    public static FileValidator getInstance(Context mContext) {
        if (sFileValidator == null) {
            return new FileValidator(mContext);
        }
        return sFileValidator;
    }

    /**
     * Validates a map of packages and location of the downloaded data on the device
     * @param packageBackups A map of PackageBackups
     * @param packageUris A map of the package names and location of the downloaded data
     * @throws DigestCalculationException if any package digests are not correct
     */
    public void validate(final Map<PackageInfo, PackageBackup> packageBackups,
            final Map<PackageInfo, Uri> packageUris) throws DigestCalculationException {
        // A mismatch throws the same exception type as a read failure, and only the message tells
        // them apart. An empty map always passes.
        if (!getInvalidFiles(packageBackups, packageUris).isEmpty()) {
            throw new DigestCalculationException("One or more digests did not match");
        }
    }

}
