/*
 * Describes a restore point: a textual last-backup time, a device account, an identifier, and the
 * last backup time again as UTC milliseconds, held as a mutable bean mapped to an XML element.
 * equals is true exactly when compareTo returns 0. compareTo checks the four fields in declaration
 * order and stops at the first difference, while hashCode adds their hashes. The text time and the
 * millisecond value are set independently, and nothing here keeps them in agreement.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@Shape
@Wrapper
@XmlName("RestorePoint")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class RestorePoint implements Comparable<RestorePoint> {
    /**
     * Free-form text; compareTo orders it character by character, not by the time it may describe.
     */
    private String lastBackupTime;
    private DeviceAccount deviceAccount;
    private String restorePointId;
    /**
     * Defaults to 0 when never set; it is compared numerically, and only after the other three
     * fields tie.
     */
    private long lastBackupTimeUtcMillis;

    /**
     * @return The last time this restorePoint was backed up.
     */
    public String getLastBackupTime() {
        return this.lastBackupTime;
    }

    /**
     * @param lastBackupTime The last time this restorePoint was backed up.
     */
    public void setLastBackupTime(final String lastBackupTime) {
        this.lastBackupTime = lastBackupTime;
    }

    /**
     * @return The DeviceAccount associated with this RestorePoint.
     */
    public DeviceAccount getDeviceAccount() {
        return this.deviceAccount;
    }

    /**
     * @param deviceAccount The device account associated with this RestorePoint.
     */
    public void setDeviceAccount(final DeviceAccount deviceAccount) {
        this.deviceAccount = deviceAccount;
    }

    /**
     * @return The identifier for the RestorePoint.
     */
    public String getRestorePointId() {
        return this.restorePointId;
    }

    /**
     * @param restorePointId A String which identifies this RestorePoint.
     */
    public void setRestorePointId(final String restorePointId) {
        this.restorePointId = restorePointId;
    }

    /**
     * @return The date-time, in UTC milliseconds, of the last backup for this restore point.
     */
    public long getLastBackupTimeUtcMillis() {
        return this.lastBackupTimeUtcMillis;
    }

    /**
     * @param lastBackupTimeUtcMillis The date-time, in UTC milliseconds, of the last backup for this restore point.
     */
    public void setLastBackupTimeUtcMillis(final long lastBackupTimeUtcMillis) {
        this.lastBackupTimeUtcMillis = lastBackupTimeUtcMillis;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and adds each reference field's hash, using 0 for null.
        int hashCode = 1 + ((this.getLastBackupTime() == null) ? 0 : this.getLastBackupTime().hashCode());
        hashCode += ((this.getDeviceAccount() == null) ? 0 : this.getDeviceAccount().hashCode());
        // The millisecond value adds its low 32 bits through the (int) cast, so 4294967296 (2^32)
        // adds 0, the same as an unset value.
        hashCode += ((this.getRestorePointId() == null) ? 0 : this.getRestorePointId().hashCode())
                + (int)(this.getLastBackupTimeUtcMillis());
        return hashCode;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            isEqual = true;
        } else if (obj instanceof RestorePoint) {
            // Delegates to compareTo, so equality covers all four fields.
            isEqual = (0 == this.compareTo((RestorePoint)obj));
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int compareTo(final RestorePoint obj) {
        // A null argument gives -1, ordering this instance first.
        if (obj == null) {
            return -1;
        } else if (obj == this) {
            return 0;
        } else {
            final RestorePoint other = (RestorePoint)obj;
            // The text time decides first as a String; for example, "10" sorts before "9" because
            // '1' < '9'.
            final String _lastBackupTime = this.getLastBackupTime();
            final String _otherLastBackupTime = other.getLastBackupTime();
            // The same reference, or both null, skips to the next field; otherwise null sorts
            // first.
            if (_lastBackupTime != _otherLastBackupTime) {
                if (_lastBackupTime == null) {
                    return -1;
                }
                if (_otherLastBackupTime == null) {
                    return 1;
                }
                if (_lastBackupTime instanceof Comparable) {
                    int _comparison = ((Comparable<String>)_lastBackupTime).compareTo(_otherLastBackupTime);
                    if (0 != _comparison) {
                        return _comparison;
                    }
                } else {
                    if (!_lastBackupTime.equals(_otherLastBackupTime)) {
                        int _hashCode = _lastBackupTime.hashCode();
                        int _otherHashCode = _otherLastBackupTime.hashCode();
                        if (_hashCode < _otherHashCode) {
                            return -1;
                        }
                        if (_hashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            final DeviceAccount _deviceAccount = this.getDeviceAccount();
            final DeviceAccount _otherDeviceAccount = other.getDeviceAccount();
            if (_deviceAccount != _otherDeviceAccount) {
                if (_deviceAccount == null) {
                    return -1;
                }
                if (_otherDeviceAccount == null) {
                    return 1;
                }
                // DeviceAccount's own compareTo is used only if its class is Comparable.
                // Otherwise, equal accounts fall through and unequal ones are ordered by hash
                // code.
                if (_deviceAccount instanceof Comparable) {
                    int _comparison = ((Comparable<DeviceAccount>)_deviceAccount).compareTo(_otherDeviceAccount);
                    if (0 != _comparison) {
                        return _comparison;
                    }
                } else {
                    if (!_deviceAccount.equals(_otherDeviceAccount)) {
                        int _hashCode = _deviceAccount.hashCode();
                        int _otherHashCode = _otherDeviceAccount.hashCode();
                        if (_hashCode < _otherHashCode) {
                            return -1;
                        }
                        if (_hashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            // The identifier breaks ties on time and account; it is compared as text, with null
            // first.
            final String _restorePointId = this.getRestorePointId();
            final String _otherRestorePointId = other.getRestorePointId();
            if (_restorePointId != _otherRestorePointId) {
                if (_restorePointId == null) {
                    return -1;
                }
                if (_otherRestorePointId == null) {
                    return 1;
                }
                if (_restorePointId instanceof Comparable) {
                    int _comparison = ((Comparable<String>)_restorePointId).compareTo(_otherRestorePointId);
                    if (0 != _comparison) {
                        return _comparison;
                    }
                } else {
                    if (!_restorePointId.equals(_otherRestorePointId)) {
                        int _hashCode = _restorePointId.hashCode();
                        int _otherHashCode = _otherRestorePointId.hashCode();
                        if (_hashCode < _otherHashCode) {
                            return -1;
                        }
                        if (_hashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            // Milliseconds are the last tie-breaker: 1000 sorts before 2000.
            final long _lastBackupTimeUtcMillis = this.getLastBackupTimeUtcMillis();
            final long _otherLastBackupTimeUtcMillis = other.getLastBackupTimeUtcMillis();
            if (_lastBackupTimeUtcMillis < _otherLastBackupTimeUtcMillis) {
                return -1;
            } else if (_lastBackupTimeUtcMillis > _otherLastBackupTimeUtcMillis) {
                return 1;
            } else {
                // All four fields matched, which equals treats as equal.
                return 0;
            }
        }
    }

}
