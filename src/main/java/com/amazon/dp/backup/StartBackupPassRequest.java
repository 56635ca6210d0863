/*
 * Carries the arguments of a start-backup-pass call: a source id, an OS version code and the list
 * of packages wanted for backup. compareTo gives an order by backupSourceId, then osVersionCode,
 * then requestedPackages, and each null value sorts first. equals returns true exactly when
 * compareTo returns 0, and hashCode sums per-field hashes, so a new field has to be added to all
 * three methods.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@Shape
@Wrapper
@XmlName("StartBackupPassRequest")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class StartBackupPassRequest implements Comparable<StartBackupPassRequest> {

    private String backupSourceId;

    private long osVersionCode;

    /**
     * Stored by reference. The setter keeps the caller's list and the getter hands back that same
     * list, so changes made through either are seen by this request.
     */
    private java.util.List<PackageInfoWrapper> requestedPackages;

    public StartBackupPassRequest() {
    }

    public String getBackupSourceId() {
        return backupSourceId;
    }

    public void setBackupSourceId(String param) {
        this.backupSourceId = param;
    }

    public long getOsVersionCode() {
        return osVersionCode;
    }

    public void setOsVersionCode(long param) {
        this.osVersionCode = param;
    }

    public java.util.List<PackageInfoWrapper> getRequestedPackages() {
        return requestedPackages;
    }

    public void setRequestedPackages(java.util.List<PackageInfoWrapper> param) {
        this.requestedPackages = param;
    }

    /**
     * Sums the field hashes without a prime multiplier, and casts osVersionCode to int, which
     * keeps only its low 32 bits. With a null source id, osVersionCode 7 and null packages, the
     * result is 0 + 1 + 7 + 0 = 8.
     */
    public int hashCode() {
        int num = getBackupSourceId() == null ? 0 : getBackupSourceId().hashCode();
        num += 1;
        num += (int) getOsVersionCode();
        num += (getRequestedPackages() == null ? 0 : getRequestedPackages().hashCode());
        return num;
    }

    public boolean equals(Object obj) {
        boolean flag = true;
        if (obj != this) {
            if (obj instanceof StartBackupPassRequest) {
                flag = compareTo((StartBackupPassRequest) obj) == 0;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public int compareTo(StartBackupPassRequest other) {
        int num = -1;
        // A null argument puts this request first by returning -1, with no exception.
        if (other == null) {
            num = -1;
        } else if (other == this) {
            num = 0;
        } else {
            StartBackupPassRequest startbackuppassrequest = other;
            String firstObj = getBackupSourceId();
            String secondObj = startbackuppassrequest.getBackupSourceId();
            // The same reference, including both being null, counts as equal. Otherwise the null
            // side sorts first.
            if (firstObj == secondObj) {
                num = 0;
            } else if (firstObj == null) {
                num = -1;
            } else if (secondObj == null) {
                num = 1;
            } else {
                if (!(firstObj instanceof Comparable)) {
                    if (firstObj.equals(secondObj)) {
                        num = 0;
                    } else {
                        int firstHash = firstObj.hashCode();
                        int secondHash = secondObj.hashCode();
                        if (firstHash < secondHash) {
                            num = -1;
                        } else if (firstHash > secondHash) {
                            num = 1;
                        } else {
                            num = 0;
                        }
                    }
                } else {
                    num = ((Comparable) firstObj).compareTo(secondObj);
                }
            }
            // Only a tie on the source id moves on to the OS version code, and only a tie there
            // moves on to the package lists.
            if (num == 0) {
                {
                    long l = getOsVersionCode();
                    long l1 = startbackuppassrequest.getOsVersionCode();
                    // The smaller OS version code sorts first.
                    if (l < l1) {
                        num = -1;
                    } else if (l > l1) {
                        num = 1;
                    } else {
                        java.util.List<PackageInfoWrapper> firstObj1 = getRequestedPackages();
                        java.util.List<PackageInfoWrapper> secondObj1 = startbackuppassrequest.getRequestedPackages();
                        if (firstObj1 == secondObj1) {
                            num = 0;
                        } else if (firstObj1 == null) {
                            num = -1;
                        } else if (secondObj1 == null) {
                            num = 1;
                        } else {
                            // Lists that do not implement Comparable are checked with equals.
                            // Unequal lists are then ordered by hashCode, and equal hash codes
                            // give 0.
                            if (!(firstObj1 instanceof Comparable)) {
                                if (firstObj1.equals(secondObj1)) {
                                    num = 0;
                                } else {
                                    int firstHash1 = firstObj1.hashCode();
                                    int secondHash1 = secondObj1.hashCode();
                                    if (firstHash1 < secondHash1) {
                                        num = -1;
                                    } else if (firstHash1 > secondHash1) {
                                        num = 1;
                                    } else {
                                        num = 0;
                                    }
                                }
                            } else {
                                num = ((Comparable) firstObj1).compareTo(secondObj1);
                            }
                        }
                    }
                }
            }
        }
        return num;
    }
}
