/*
 * Holds one package's backup record as read from or written to the backup history table. Two
 * instances are equal, and hash alike, when their date and package name match. Ordering uses the
 * date alone, so records with the same date but different packages compare as 0 while not being
 * equal.
 */
package com.amazon.device.debug.backup;

public class BackupInstance implements Comparable<BackupInstance>
{

    private Long mBackupDate;
    private Integer mId;
    private Integer mManualBackup;
    private String mPackageName;
    private Long mSize;
    private String mStatusMsg;


    public Long getBackupDate()
    {
        return mBackupDate;
    }


    public void setBackupDate(Long backupDate)
    {
        this.mBackupDate = backupDate;
    }


    public String getStatusMsg()
    {
        return mStatusMsg;
    }


    public void setStatusMsg(String statusMsg)
    {
        this.mStatusMsg = statusMsg;
    }


    public String getPackageName()
    {
        return mPackageName;
    }


    public void setPackageName(String packageName)
    {
        this.mPackageName = packageName;
    }


    public Long getSize()
    {
        return mSize;
    }


    public void setSize(Long size)
    {
        this.mSize = size;
    }


    public Integer getId()
    {
        return mId;
    }


    public void setId(Integer id)
    {
        this.mId = id;
    }


    public Integer getManualBackup()
    {
        return mManualBackup;
    }


    public void setManualBackup(Integer manualBackup)
    {
        this.mManualBackup = manualBackup;
    }


    @Override
    public String toString()
    {
        // A non-empty status is appended after the size, e.g. "pkg, 2048 bytes, timeout". An empty
        // status or a null status gives "pkg, 2048 bytes".
        return ((mStatusMsg == null || mStatusMsg.isEmpty()) ? (mPackageName + ", " + mSize + " bytes") :
                (mPackageName + ", " + mSize + " bytes, " + mStatusMsg));
    }


    @Override
    public boolean equals(Object object)
    {
        return ((object == null) ? false :
                (((object instanceof BackupInstance) ?
                        (this.mBackupDate.equals(((BackupInstance)object).getBackupDate()) &&
                                this.mPackageName.equals(((BackupInstance)object).getPackageName())) : false)));
    }


    @Override
    public int compareTo(BackupInstance backupInstance)
    {
        // A null argument returns -1, placing this instance before it; otherwise dates compare by
        // Long ordering, e.g. 1000 against 2000 gives a negative result.
        return (backupInstance == null) ? -1 :
                ((this == backupInstance) ? 0 : this.mBackupDate.compareTo(backupInstance.mBackupDate));
    }


    public int hashCode()
    {
        // Null fields add 0, so an instance with neither date nor name hashes to 3 * 53 * 53 =
        // 8427; the two fields hashed are the same two that equals compares.
        int hash = 3;
        hash = hash * 53 + (getBackupDate() != null ? getBackupDate().hashCode() : 0);
        hash = hash * 53 + (getPackageName() != null ? getPackageName().hashCode() : 0);
        return hash;
    }
}
