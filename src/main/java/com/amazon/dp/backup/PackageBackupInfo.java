/*
 * Extends Package with a backup's size, creation date, pending flag and node id, as a mutable bean
 * mapped to an XML element. compareTo checks these four fields in that order and hands over to
 * Package.compareTo only when all of them match. hashCode likewise folds in Package's hash. equals
 * accepts only PackageBackupInfo objects and is true exactly when compareTo returns 0.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

@Shape
@Wrapper
@XmlName("PackageBackupInfo")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class PackageBackupInfo
    extends Package {
    private long size;
    /**
     * A long whose unit is not stated here; compareTo orders it numerically, smaller first.
     */
    private long creationDate;
    /**
     * Defaults to false; in compareTo, false orders before true.
     */
    private boolean isPending;
    private String nodeId;

    /**
     * @return The size of the backup.
     */
    public long getSize() {
        return this.size;
    }

    /**
     * @param size This backup's size.
     */
    public void setSize(final long size) {
        this.size = size;
    }

    /**
     * @return The time the backup was created.
     */
    public long getCreationDate() {
        return this.creationDate;
    }

    /**
     * @param creationDate This backup's creation date.
     */
    public void setCreationDate(final long creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * @return Whether a backup is pending or not.
     */
    public boolean isIsPending() {
        return this.isPending;
    }

    /**
     * @param isPending Indicates whether this backup is pending.
     */
    public void setIsPending(final boolean isPending) {
        this.isPending = isPending;
    }

    /**
     * @return The node ID of this backup.
     */
    public String getNodeId() {
        return this.nodeId;
    }

    /**
     * @param nodeId The node ID of this backup.
     */
    public void setNodeId(final String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public int hashCode() {
        // Sums the own fields first, truncating each long to its low 32 bits and counting the flag
        // as 1 or 0. Example: size 10, creation date 0, pending, node id null gives 1 + 10 + 0 + 1
        // + 0 = 12.
        int hashCode = 1 + (int)(this.getSize())
                + (int)(this.getCreationDate())
                + (this.isIsPending() ? 1 : 0)
                + ((this.getNodeId() == null) ? 0 : this.getNodeId().hashCode());
        // Multiplies by 31, then adds Package's hash. With the 12 above, the result is 372 plus
        // super.hashCode(), and int overflow wraps.
        hashCode = hashCode * 31 + super.hashCode();
        return hashCode;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            isEqual = true;
        } else if (obj instanceof PackageBackupInfo) {
            isEqual = (0 == this.compareTo((PackageBackupInfo)obj));
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int compareTo(final Package obj) {
        // Takes any Package because the comparison is declared on the parent type; a null argument
        // gives -1.
        if (obj == null) {
            return -1;
        } else if (obj == this) {
            return 0;
        } else if (!(obj instanceof PackageBackupInfo)) {
            return 1;
        } else {
            final PackageBackupInfo other = (PackageBackupInfo)obj;
            final long _size = this.getSize();
            final long _otherSize = other.getSize();
            if (_size < _otherSize) {
                return -1;
            } else if (_size > _otherSize) {
                return 1;
            } else {
                final long _creationDate = this.getCreationDate();
                final long _otherCreationDate = other.getCreationDate();
                if (_creationDate < _otherCreationDate) {
                    return -1;
                } else if (_creationDate > _otherCreationDate) {
                    return 1;
                } else {
                    final boolean _isPending = this.isIsPending();
                    final boolean _otherIsPending = other.isIsPending();
                    // With equal size and date, a backup that is not pending sorts before one that
                    // is.
                    if (!_isPending && _otherIsPending) {
                        return -1;
                    } else if (_isPending && !_otherIsPending) {
                        return 1;
                    } else {
                        final String _nodeId = this.getNodeId();
                        final String _otherNodeId = other.getNodeId();
                        if (_nodeId != _otherNodeId) {
                            if (_nodeId == null) {
                                return -1;
                            }
                            if (_otherNodeId == null) {
                                return 1;
                            }
                            if (_nodeId instanceof Comparable) {
                                int _comparison = ((Comparable<String>)_nodeId).compareTo(_otherNodeId);
                                if (0 != _comparison) {
                                    return _comparison;
                                }
                            } else {
                                if (!_nodeId.equals(_otherNodeId)) {
                                    int _hashCode = _nodeId.hashCode();
                                    int _otherHashCode = _otherNodeId.hashCode();
                                    if (_hashCode < _otherHashCode) {
                                        return -1;
                                    }
                                    if (_hashCode > _otherHashCode) {
                                        return 1;
                                    }
                                }
                            }
                        }
                        // When all four own fields tie, Package's comparison of the inherited
                        // fields decides, so two objects tied here may still differ there.
                        return super.compareTo(other);
                    }
                }
            }
        }
    }

}
