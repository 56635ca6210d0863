/*
 * Describes one stored package backup (backup type, digest, size, URL, device encryption and
 * encryption key id) as a mutable bean mapped to an XML element. Setters and getters pass
 * references through unchanged. equals defers to compareTo, which orders by backup type, digest,
 * size, URL, device encryption and key id, stopping at the first field that differs. hashCode adds
 * the fields' hashes.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.EnumValues;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@Shape
@Wrapper
@XmlName("PackageBackup")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class PackageBackup implements Comparable<PackageBackup> {
    /**
     * Stored as a string; the getter's annotation lists KEY_VALUE and FULL_TRANSPORT, while the
     * setter accepts any value.
     */
    private String backupType;
    /**
     * compareTo uses Digest's own ordering if Digest is Comparable; otherwise it uses equals and
     * hash code.
     */
    private Digest digest;
    /**
     * A primitive, so it defaults to 0 and is never null. compareTo orders it numerically, and
     * hashCode adds only its low 32 bits.
     */
    private long size;
    private String url;
    /**
     * May be null; compareTo puts a null encryption before any non-null one.
     */
    private DeviceEncryption deviceEncryption;
    private String encryptionKeyId;

    /**
     * @return The type of backup associated with this resource.
     */
    @EnumValues(value={
        "KEY_VALUE",
        "FULL_TRANSPORT"
    })
    public String getBackupType() {
        return this.backupType;
    }

    /**
     * @param backupType The type of backup.
     */
    public void setBackupType(final String backupType) {
        this.backupType = backupType;
    }

    /**
     * @return The digest object for the backup package.
     */
    public Digest getDigest() {
        return this.digest;
    }

    /**
     * @param digest The digest to be associated with the backup package.
     */
    public void setDigest(final Digest digest) {
        this.digest = digest;
    }

    /**
     * @return The size of the package backup.
     */
    public long getSize() {
        return this.size;
    }

    /**
     * @param size The size associated with a package backup.
     */
    public void setSize(final long size) {
        this.size = size;
    }

    /**
     * @return The url of the package backup.
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * @param url The url of the package backup.
     */
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * @return The device encryption corresponding to the package backup
     */
    public DeviceEncryption getDeviceEncryption() {
        return this.deviceEncryption;
    }

    /**
     * @param deviceEncryption The device encryption corresponding to the package backup.
     */
    public void setDeviceEncryption(final DeviceEncryption deviceEncryption) {
        this.deviceEncryption = deviceEncryption;
    }

    /**
     * @return The key id corresponding to the package backup
     */
    public String getEncryptionKeyId() {
        return this.encryptionKeyId;
    }

    /**
     * @param encryptionKeyId The key id corresponding to the package backup.
     */
    public void setEncryptionKeyId(final String encryptionKeyId) {
        this.encryptionKeyId = encryptionKeyId;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and adds each nullable field's hash, or 0 for null.
        int hashCode = 1 + ((this.getBackupType() == null) ? 0 : this.getBackupType().hashCode());
        hashCode += ((this.getDigest() == null) ? 0 : this.getDigest().hashCode());
        // The (int) cast keeps the low 32 bits of size. A size of 5 adds 5, but 4294967297 (2^32 +
        // 1) adds only 1, so sizes that differ by a multiple of 2^32 hash alike.
        hashCode += (int)(this.getSize())
                + ((this.getUrl() == null) ? 0 : this.getUrl().hashCode());
        hashCode += ((this.getDeviceEncryption() == null) ? 0 : this.getDeviceEncryption().hashCode());
        hashCode += ((this.getEncryptionKeyId() == null) ? 0 : this.getEncryptionKeyId().hashCode());
        return hashCode;
    }

    @Override
    public boolean equals(final Object obj) {
        // The initial value is overwritten on every path.
        boolean isEqual = true;
        if (obj == this) {
            isEqual = true;
        } else if (obj instanceof PackageBackup) {
            // Equality means compareTo finds no difference across all six fields.
            isEqual = (0 == this.compareTo((PackageBackup)obj));
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int compareTo(final PackageBackup obj) {
        // A null argument gives -1 rather than an exception, so the non-null backup orders first.
        if (obj == null) {
            return -1;
        } else if (obj == this) {
            return 0;
        } else {
            final PackageBackup other = (PackageBackup)obj;
            // Backup type decides first. As a String it is always Comparable, so the listed values
            // sort as text, FULL_TRANSPORT before KEY_VALUE.
            final String _backupType = this.getBackupType();
            final String _otherBackupType = other.getBackupType();
            // The same reference, or both null, means this field cannot decide and the next one is
            // checked.
            if (_backupType != _otherBackupType) {
                // Null sorts before non-null for every reference field in this method.
                if (_backupType == null) {
                    return -1;
                }
                if (_otherBackupType == null) {
                    return 1;
                }
                if (_backupType instanceof Comparable) {
                    int _comparison = ((Comparable<String>)_backupType).compareTo(_otherBackupType);
                    if (0 != _comparison) {
                        return _comparison;
                    }
                } else {
                    if (!_backupType.equals(_otherBackupType)) {
                        int _hashCode = _backupType.hashCode();
                        int _otherHashCode = _otherBackupType.hashCode();
                        if (_hashCode < _otherHashCode) {
                            return -1;
                        }
                        if (_hashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            final Digest _digest = this.getDigest();
            final Digest _otherDigest = other.getDigest();
            if (_digest != _otherDigest) {
                if (_digest == null) {
                    return -1;
                }
                if (_otherDigest == null) {
                    return 1;
                }
                // Whether this branch runs depends on Digest's own declaration. If it does not,
                // equal digests fall through and unequal ones are ordered by hash code.
                if (_digest instanceof Comparable) {
                    int _comparison = ((Comparable<Digest>)_digest).compareTo(_otherDigest);
                    if (0 != _comparison) {
                        return _comparison;
                    }
                } else {
                    if (!_digest.equals(_otherDigest)) {
                        // Example: hashes 10 and 20 give -1; only the sign of the result matters
                        // to callers.
                        int _hashCode = _digest.hashCode();
                        int _otherHashCode = _otherDigest.hashCode();
                        if (_hashCode < _otherHashCode) {
                            return -1;
                        }
                        if (_hashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            // Size is compared numerically before the remaining fields, so 100 orders before 2000
            // whatever the URLs are.
            final long _size = this.getSize();
            final long _otherSize = other.getSize();
            if (_size < _otherSize) {
                return -1;
            } else if (_size > _otherSize) {
                return 1;
            } else {
                // URL is ordered as text, with null first.
                final String _url = this.getUrl();
                final String _otherUrl = other.getUrl();
                if (_url != _otherUrl) {
                    if (_url == null) {
                        return -1;
                    }
                    if (_otherUrl == null) {
                        return 1;
                    }
                    if (_url instanceof Comparable) {
                        int _comparison = ((Comparable<String>)_url).compareTo(_otherUrl);
                        if (0 != _comparison) {
                            return _comparison;
                        }
                    } else {
                        if (!_url.equals(_otherUrl)) {
                            int _hashCode = _url.hashCode();
                            int _otherHashCode = _otherUrl.hashCode();
                            if (_hashCode < _otherHashCode) {
                                return -1;
                            }
                            if (_hashCode > _otherHashCode) {
                                return 1;
                            }
                        }
                    }
                }
                // Device encryption uses the same Comparable-or-hash scheme as digest.
                final DeviceEncryption _deviceEncryption = this.getDeviceEncryption();
                final DeviceEncryption _otherDeviceEncryption = other.getDeviceEncryption();
                if (_deviceEncryption != _otherDeviceEncryption) {
                    if (_deviceEncryption == null) {
                        return -1;
                    }
                    if (_otherDeviceEncryption == null) {
                        return 1;
                    }
                    if (_deviceEncryption instanceof Comparable) {
                        int _comparison = ((Comparable<DeviceEncryption>)_deviceEncryption)
                                .compareTo(_otherDeviceEncryption);
                        if (0 != _comparison) {
                            return _comparison;
                        }
                    } else {
                        if (!_deviceEncryption.equals(_otherDeviceEncryption)) {
                            int _hashCode = _deviceEncryption.hashCode();
                            int _otherHashCode = _otherDeviceEncryption.hashCode();
                            if (_hashCode < _otherHashCode) {
                                return -1;
                            }
                            if (_hashCode > _otherHashCode) {
                                return 1;
                            }
                        }
                    }
                }
                // Key id is the last tie-breaker and is compared as text.
                final String _encryptionKeyId = this.getEncryptionKeyId();
                final String _otherEncryptionKeyId = other.getEncryptionKeyId();
                if (_encryptionKeyId != _otherEncryptionKeyId) {
                    if (_encryptionKeyId == null) {
                        return -1;
                    }
                    if (_otherEncryptionKeyId == null) {
                        return 1;
                    }
                    if (_encryptionKeyId instanceof Comparable) {
                        int _comparison = ((Comparable<String>)_encryptionKeyId).compareTo(_otherEncryptionKeyId);
                        if (0 != _comparison) {
                            return _comparison;
                        }
                    } else {
                        if (!_encryptionKeyId.equals(_otherEncryptionKeyId)) {
                            int _hashCode = _encryptionKeyId.hashCode();
                            int _otherHashCode = _otherEncryptionKeyId.hashCode();
                            if (_hashCode < _otherHashCode) {
                                return -1;
                            }
                            if (_hashCode > _otherHashCode) {
                                return 1;
                            }
                        }
                    }
                }
                // All six fields matched, which equals treats as equal.
                return 0;
            }
        }
    }

}
