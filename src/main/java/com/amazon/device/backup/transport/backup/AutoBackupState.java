/*
 * Stages one package's backup stream into a local file and then hands that file to the backup
 * handler. The caller calls sendBackupData repeatedly, each time reading a chunk from the socket
 * into the stage file and checking the running byte total against the policy cache's size limit.
 * It then calls upload, which closes the stage output, reopens the file read-only and passes it to
 * BackupHandler; cancel is the other way to end. Either way cleanUp closes the socket and both
 * streams and deletes the stage file.
 */
package com.amazon.device.backup.transport.backup;

import amazon.device.logger.BARLog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.ParcelFileDescriptor;

import com.amazon.device.backup.metrics.BackupPackageMetricHelper;
import com.amazon.device.backup.settings.prefs.InternalPrefs;
import com.amazon.device.backup.transport.BackupPolicyCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtilsWrapper;
import org.apache.commons.io.IOUtilsWrapper;

public class AutoBackupState {
    private static final String TAG = BARLog.getBackupTag(AutoBackupState.class);
    private final IOUtilsWrapper mIOUtilsWrapper;
    private final FileUtilsWrapper mFileUtilsWrapper;
    private final BackupHandler mBackupHandler;
    private final PackageInfo mTargetPackage;
    private final ParcelFileDescriptor mSocket;
    private final File mStageFile;
    private final OutputStream mOutToStageFile;
    private final InputStream mInFromBackup;
    private BackupPolicyCache mPolicyCache;
    private final Context mContext;
    /**
     * Running count of bytes copied from the socket into the stage file; it is checked against the
     * size policy after every chunk.
     */
    private int mTotalBytes = 0;

    public AutoBackupState(
            IOUtilsWrapper ioUtilsWrapper,
            FileUtilsWrapper fileUtilsWrapper,
            BackupHandler backupHandler,
            PackageInfo targetPackage,
            ParcelFileDescriptor socket,
            BackupPolicyCache policyCache,
            Context context) throws FileNotFoundException {

        mIOUtilsWrapper = ioUtilsWrapper;
        mFileUtilsWrapper = fileUtilsWrapper;
        mBackupHandler = backupHandler;
        mTargetPackage = targetPackage;
        mSocket = socket;
        mPolicyCache = policyCache;
        mContext = context;

        // The stage file sits in the app's files directory and is named after the package plus
        // ".backup"; opening a FileOutputStream on it empties any earlier file of that name.
        mStageFile = new File(mContext.getFilesDir(), mTargetPackage.packageName + ".backup");
        mInFromBackup = new FileInputStream(mSocket.getFileDescriptor());
        mOutToStageFile = new FileOutputStream(mStageFile);
    }

    /** Constructor that takes the input stream, output stream and stage file directly. */
    public AutoBackupState(
            IOUtilsWrapper ioUtilsWrapper,
            FileUtilsWrapper fileUtilsWrapper,
            BackupHandler backupHandler,
            PackageInfo targetPackage,
            ParcelFileDescriptor socket,
            BackupPolicyCache policyCache,
            Context context,
            InputStream inputStream,
            OutputStream outputStream,
            File stageFile) {

        mIOUtilsWrapper = ioUtilsWrapper;
        mFileUtilsWrapper = fileUtilsWrapper;
        mBackupHandler = backupHandler;
        mTargetPackage = targetPackage;
        mSocket = socket;
        mPolicyCache = policyCache;
        mContext = context;
        mStageFile = stageFile;
        mInFromBackup = inputStream;
        mOutToStageFile = outputStream;
    }

    /**
     * Reads backup data into the stage file and checks that the total backup size is still allowed.
     *
     * @param bytesInBuffer
     * @return  true to continue transmission over socket.  false to halt data transmission.
     * @throws IOException
     */
    public boolean sendBackupData(final int bytesInBuffer)
            throws IOException {

        final byte[] data = new byte[bytesInBuffer];
        // A single read may return fewer bytes than requested, so only readBytes is counted and
        // written: asking for 4096 and getting 1000 adds 1000 to the total. At end of stream read
        // returns -1 and nothing is written.
        final int readBytes = mInFromBackup.read(data, 0, bytesInBuffer);
        if (readBytes > 0) {
            mTotalBytes += readBytes;
            mOutToStageFile.write(data, 0, readBytes);
        }

        // The check uses the cumulative total, so the chunk that crosses the limit has already
        // been written to the stage file when false is returned.
        return mPolicyCache.isBackupSizeAllowed(mTargetPackage.packageName, mTotalBytes);
    }

    public void upload() throws IOException, FileStagingException, BackupTimeoutException {
        try {
            BARLog.i(TAG, "AutoBackupState, upload, mTotalBytes: %d", mTotalBytes);
            // Closing the output first makes sure all staged bytes are in the file before it is
            // reopened for reading.
            mOutToStageFile.close();
            ParcelFileDescriptor fileToBackup = ParcelFileDescriptor.open(mStageFile, ParcelFileDescriptor.MODE_READ_ONLY);
            mBackupHandler.performBackupAndGetToken(
                    new BackupPackageMetricHelper(mContext,
                            (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)),
                    mTargetPackage, fileToBackup, new InternalPrefs(mContext).getBackupSourceId());
        } finally {
            // Runs whether or not the handler throws, so the stage file is deleted as soon as
            // performBackupAndGetToken returns; the handler must finish reading the descriptor
            // within that call.
            cleanUp();
        }
    }

    /**
     * Shared by upload and cancel.
     */
    void cleanUp() {
        mIOUtilsWrapper.closeQuietly(mSocket);
        mIOUtilsWrapper.closeQuietly(mOutToStageFile);
        mIOUtilsWrapper.closeQuietly(mInFromBackup);
        mFileUtilsWrapper.deleteQuietly(mStageFile);
    }

    public void cancel() {
        cleanUp();
    }

    /**
     * Counts bytes staged from the socket, added as they are read, so it is already nonzero before
     * upload is called.
     */
    public int getTotalBytesUploaded() {
        return mTotalBytes;
    }

    public PackageInfo getCurrentPackage() {
        return mTargetPackage;
    }

    /**
     * Creates the state for one package and socket; FileNotFoundException is declared because the
     * first constructor opens the stage file and socket streams.
     */
    public interface Factory {
        AutoBackupState create(PackageInfo targetPackage, ParcelFileDescriptor socket) throws FileNotFoundException;
    }
}
