/*
 * Derives a hex SHA-1 key for a package from its signing certificates. getFingerprint takes
 * signatures from the given PackageInfo, or asks PackageManager for them if they are absent. It
 * then parses each signature as an X.509 certificate and hashes that certificate's encoding. The
 * per-certificate hex digests are joined in array order and hashed again, so the key changes if
 * the certificates or their order change. The "@pm@" sentinel has no signatures, so its key is
 * instead the SHA-1 of its name's UTF-8 bytes.
 */
package com.amazon.device.backup.transport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.org.apache.commons.codec.digest.DigestUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class PackageFingerprinter {
    
    private static final BackupLogger LOG = new BackupLogger();
    
    private final PackageManager mPackageManager; 
    
    public PackageFingerprinter(Context context) {
        this(context.getPackageManager());
    }
    
    /**
     * Lets a caller supply the PackageManager directly; getSignatures uses it only when a
     * PackageInfo lacks signatures.
     */
    public PackageFingerprinter(PackageManager packageManager) {
        mPackageManager = packageManager;
    }
    
    public String getFingerprint(PackageInfo packageInfo) {
        String packageKey;
        String packageName = packageInfo.packageName;
        // "@pm@" is the package manager sentinel, which has no signatures
        if (packageName.equals("@pm@")) {
            // A sentinel carrying signatures is rejected rather than fingerprinted, so the
            // sentinel's key is always the name hash.
            if (packageInfo.signatures != null) {
                throw new IllegalArgumentException("Package manager sentinel not expected to have signatures");
            }
            LOG.debug("getFingerprint", "creating dummy fingerprint for package manager sentinel");
            packageKey = DigestUtils.sha1Hex(packageName.getBytes(Charset.forName("UTF-8")));
        } else {
            // Null here means either the package was not found or the manager returned no
            // signatures. Both cases throw below, as does an empty array, so a key is never built
            // from zero certificates.
            Signature[] signatures = getSignatures(packageInfo);
            if (signatures == null) {
                throw new IllegalArgumentException("Package info missing signatures.  PackageName: "
                        + packageName);
            } else if (signatures.length == 0) {
                throw new IllegalArgumentException("Package has no signatures.  PackageName: "
                        + packageName);
            } else {
                packageKey = PackageFingerprinter.getSignaturesFingerprint(signatures);
                LOG.debug("getFingerprint", "generated fingerprint",
                        "packageName", packageName,
                        "signatures.length", signatures.length,
                        "fingerprint", packageKey);
            }
        }
        return packageKey;
    }
    
    /**
     * Fills in signatures for a PackageInfo fetched without GET_SIGNATURES. A missing package is
     * logged and turned into null instead of thrown, leaving getFingerprint to report it.
     */
    private Signature[] getSignatures(PackageInfo packageInfo) {
        String packageName = packageInfo.packageName;
        Signature[] signatures;
        if (packageInfo.signatures != null) {
            signatures = packageInfo.signatures;
        } else {
            try {
                LOG.debug("getSignatures", "getting signatures from package manager", "packageName", packageName);
                packageInfo = mPackageManager.getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                LOG.warn("getSignatures", "package not found when getting signatures", "packageName", packageName, e);
                signatures = null;
            }
        }
        return signatures;
    }
    
    /**
     * With two signatures, two 40-character hex digests are joined into 80 characters, and that
     * string is hashed to a single 40-character key.
     */
    private static String getSignaturesFingerprint(Signature[] signatures) {
        StringBuilder signatureFingerprints = new StringBuilder();
        for (Signature signature : signatures) {
            signatureFingerprints.append(getSignatureFingerprint(signature));
        }
        return DigestUtils.sha1Hex(signatureFingerprints.toString());
    }
    
    /**
     * The digest covers the certificate's encoded form as re-read by CertificateFactory, not the
     * raw signature bytes.
     */
    private static String getSignatureFingerprint(Signature signature) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            InputStream input = new ByteArrayInputStream(signature.toByteArray());
            X509Certificate certificate = (X509Certificate) cf.generateCertificate(input);
            
            return DigestUtils.sha1Hex(certificate.getEncoded());
        }
        catch (CertificateException ce) {
            // A signature that is not a valid X.509 certificate surfaces as an unchecked exception
            // out of getFingerprint.
            throw new RuntimeException(ce);
        }
    }
}
