/*
 * Carries the result of creating a backup: a device encryption value, a storage key, an HTTP
 * request value, a backup id and an encryption key id, all set through plain setters. hashCode
 * adds the field hashes to a base of 1. equals delegates to compareTo, which walks the five fields
 * in declaration order and returns at the first one that differs. Two of the fields hold other
 * types from this package, so their order depends on those types: a Comparable value uses its own
 * compareTo, and any other value falls back to equals and then to hash codes.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

/**
 * Representation of output when creating a backup.
 */
@Documentation("Representation of output when creating a backup.")
@Shape
@Wrapper
@XmlName("CreateBackupOutput")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class CreateBackupOutput implements Comparable<CreateBackupOutput> {
    /**
     * No getter here is marked Required, so any field may be null; a null field hashes as 0 and
     * sorts before a set value.
     */
    private DeviceEncryption deviceEncryption;
    private String storageKey;
    /**
     * The setter stores the given reference and the getter returns that same object, so later
     * changes to it show up here and change what hashCode and compareTo produce.
     */
    private HttpRequest httpRequest;
    private String backupId;
    private String encryptionKeyId;

    /**
     * Gets the value of the deviceEncryption field.
     */
    public DeviceEncryption getDeviceEncryption() {
        return deviceEncryption;
    }

    /**
     * Sets the value of the deviceEncryption field.
     */
    public void setDeviceEncryption(DeviceEncryption deviceEncryption) {
        this.deviceEncryption = deviceEncryption;
    }

    /**
     * Gets the value of the storageKey field.
     */
    public String getStorageKey() {
        return storageKey;
    }

    /**
     * Sets the value of the storageKey field.
     */
    public void setStorageKey(String storageKey) {
        this.storageKey = storageKey;
    }

    /**
     * Gets the value of the httpRequest field.
     */
    public HttpRequest getHttpRequest() {
        return httpRequest;
    }

    /**
     * Sets the value of the httpRequest field.
     */
    public void setHttpRequest(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    /**
     * Gets the value of the backupId field.
     */
    public String getBackupId() {
        return backupId;
    }

    /**
     * Sets the value of the backupId field.
     */
    public void setBackupId(String backupId) {
        this.backupId = backupId;
    }

    /**
     * Gets the value of the encryptionKeyId field.
     */
    public String getEncryptionKeyId() {
        return encryptionKeyId;
    }

    /**
     * Sets the value of the encryptionKeyId field.
     */
    public void setEncryptionKeyId(String encryptionKeyId) {
        this.encryptionKeyId = encryptionKeyId;
    }

    @Override
    public int hashCode() {
        // Each non-null field adds its own hash code. With only backupId set to "a", the result is
        // 1 + 97 = 98.
        int total = 1;
        // The nested value's own hashCode is used, so its notion of equality feeds into this sum.
        total += (getDeviceEncryption() == null) ? 0 : getDeviceEncryption().hashCode();
        total += (getStorageKey() == null) ? 0 : getStorageKey().hashCode();
        total += (getHttpRequest() == null) ? 0 : getHttpRequest().hashCode();
        total += (getBackupId() == null) ? 0 : getBackupId().hashCode();
        total += (getEncryptionKeyId() == null) ? 0 : getEncryptionKeyId().hashCode();
        return total;
    }

    @Override
    public boolean equals(Object other) {
        // A same-reference check returns true before any field is compared.
        if (other == this) {
            return true;
        }
        // instanceof is false for null and for other classes, so such arguments never reach
        // compareTo.
        if (!(other instanceof CreateBackupOutput)) {
            return false;
        }
        CreateBackupOutput o = (CreateBackupOutput) other;
        // Equality is defined by compareTo returning 0, so it uses the same field order and
        // fallbacks.
        return compareTo(o) == 0;
    }

    public int compareTo(CreateBackupOutput other) {
        // A null argument returns -1 instead of throwing.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        CreateBackupOutput o = other;
        //deviceEncryption
        {
            Object lv = getDeviceEncryption();
            Object rv = o.getDeviceEncryption();
            // The same reference on both sides, including both null, skips the field. A null on
            // one side decides the order: null left gives -1, null right gives 1.
            if (lv != rv) {
                if (lv == null) {
                    return  -1;
                } else if (rv == null) {
                    return 1;
                } else if (lv instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")  // cast does not work with wildcard types
                    final int c = ((Comparable<Object>) lv).compareTo(rv);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lv.equals(rv)) {
                    final int lhc = lv.hashCode();
                    final int rhc = rv.hashCode();
                    if (lhc < rhc) {
                        return  -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        //storageKey
        {
            Object lv = getStorageKey();
            Object rv = o.getStorageKey();
            // Storage keys compare lexicographically, so "k1" against "k2" returns a negative
            // value from this block.
            if (lv != rv) {
                if (lv == null) {
                    return  -1;
                } else if (rv == null) {
                    return 1;
                } else if (lv instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")  // cast does not work with wildcard types
                    final int c = ((Comparable<Object>) lv).compareTo(rv);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lv.equals(rv)) {
                    final int lhc = lv.hashCode();
                    final int rhc = rv.hashCode();
                    if (lhc < rhc) {
                        return  -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        //httpRequest
        {
            Object lv = getHttpRequest();
            Object rv = o.getHttpRequest();
            // Handled the same way as deviceEncryption: null first, then the nested type's
            // compareTo if it is Comparable, otherwise equals and hash codes.
            if (lv != rv) {
                if (lv == null) {
                    return  -1;
                } else if (rv == null) {
                    return 1;
                } else if (lv instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")  // cast does not work with wildcard types
                    final int c = ((Comparable<Object>) lv).compareTo(rv);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lv.equals(rv)) {
                    final int lhc = lv.hashCode();
                    final int rhc = rv.hashCode();
                    if (lhc < rhc) {
                        return  -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        //backupId
        {
            Object lv = getBackupId();
            Object rv = o.getBackupId();
            // Reached only when the first three fields compared level; backup ids then order
            // lexicographically.
            if (lv != rv) {
                if (lv == null) {
                    return  -1;
                } else if (rv == null) {
                    return 1;
                } else if (lv instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")  // cast does not work with wildcard types
                    final int c = ((Comparable<Object>) lv).compareTo(rv);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lv.equals(rv)) {
                    final int lhc = lv.hashCode();
                    final int rhc = rv.hashCode();
                    if (lhc < rhc) {
                        return  -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        //encryptionKeyId
        {
            Object lv = getEncryptionKeyId();
            Object rv = o.getEncryptionKeyId();
            // Last field in the chain, so it only decides when every earlier field tied.
            if (lv != rv) {
                if (lv == null) {
                    return  -1;
                } else if (rv == null) {
                    return 1;
                } else if (lv instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")  // cast does not work with wildcard types
                    final int c = ((Comparable<Object>) lv).compareTo(rv);
                    if (c != 0) {
                        return c;
                    }
                } else if (!lv.equals(rv)) {
                    final int lhc = lv.hashCode();
                    final int rhc = rv.hashCode();
                    if (lhc < rhc) {
                        return  -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
        }
        // All five fields compared level, which is exactly the case in which equals returns true.
        return 0;
    }
}
