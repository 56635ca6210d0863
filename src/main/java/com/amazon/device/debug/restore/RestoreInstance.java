package com.amazon.device.debug.restore;

/**
 * Restore instance object, used to store a restore status for a specific package
 *
 * @hide
 */
public class RestoreInstance implements Comparable<RestoreInstance> {
    private Integer mId;
    private Long mRestoreDate;
    private String mStatusMsg;
    private String mPackageName;
    private Long mSize;
    private Integer mInRestorePoint;

    /**
     * Restore date
     *
     * @return Restore date
     */
    public Long getRestoreDate() {
        return mRestoreDate;
    }

    /**
     * Set restore date metadata
     *
     * @param restoreDate Restore date
     */
    public void setRestoreDate(Long restoreDate) {
        mRestoreDate = restoreDate;
    }

    /**
     * Get restore status message
     *
     * @return Status message
     */
    public String getStatusMsg() {
        return mStatusMsg;
    }

    /**
     * Set restore status message
     *
     * @param statusMsg Status message metadata
     */
    public void setStatusMsg(String statusMsg) {
        mStatusMsg = statusMsg;
    }

    /**
     * Get package name
     *
     * @return Package name
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Set package name metadata
     *
     * @param packageName Package name
     */
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Get restore size
     *
     * @return Size in bytes
     */
    public Long getSize() {
        return mSize;
    }

    /**
     * Size metadata for this restore instance
     *
     * @param size Size in bytes
     */
    public void setSize(Long size) {
        mSize = size;
    }

    /**
     * @return Whether the package is part of the restore point
     */
    public Integer getInRestorePoint() {
        return mInRestorePoint;
    }

    /**
     * @param restorePoint Whether the package is part of the restore point
     */
    public void setInRestorePoint(Integer restorePoint) {
        mInRestorePoint = restorePoint;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        mId = id;
    }

    @Override
    public String toString() {
        // A null or empty status message is left out of the text.
        if (mStatusMsg == null || mStatusMsg.isEmpty()) {
            return mPackageName + ", " + mSize + " bytes";
        } else {
            return mPackageName + ", " + mSize + " bytes, " + mStatusMsg;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == null)
            return false;

        // Equal when the restore date and package name match. Status, size, flag and id are
        // ignored. Both getters are dereferenced on this object, so both fields must be set.
        if (object instanceof RestoreInstance)
            return (getRestoreDate().equals(((RestoreInstance) object).getRestoreDate()) && getPackageName().equals(((RestoreInstance) object).getPackageName()));
        else
            return false;
    }

    @Override
    public int compareTo(RestoreInstance restoreInstance) {
        if (restoreInstance == null) {
            // A null argument sorts after this one.
            return -1;
        }
        if (this == restoreInstance) {
            return 0;
        }
        // Orders by restore date only, ascending. The date must be non-null on both sides.
        return mRestoreDate.compareTo(restoreInstance.mRestoreDate);
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Combines the two fields that equals compares, with multiplier 53. A null field
        // contributes 0.
        hash = 53 * hash + (this.getRestoreDate() != null ? this.getRestoreDate().hashCode() : 0);
        hash = 53 * hash + (this.getPackageName() != null ? this.getPackageName().hashCode() : 0);
        return hash;
    }
}
