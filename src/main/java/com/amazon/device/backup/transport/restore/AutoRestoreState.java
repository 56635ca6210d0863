/*
 * Copies a restore data file, one read of up to 32 KiB per call, into a new ParcelFileDescriptor
 * on each call, keeping a running byte total and deleting the file once input runs out. The input
 * stream opened by the constructor stays open across calls, so each call continues where the last
 * one stopped. After a call returns -1 the stream is closed and the file is gone, so no further
 * chunk can be read.
 */
package com.amazon.device.backup.transport.restore;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtilsWrapper;
import org.apache.commons.io.IOUtilsWrapper;

public class AutoRestoreState {

    private final IOUtilsWrapper mIOUtilsWrapper;
    private final FileUtilsWrapper mFileUtilsWrapper;
    private final File mRestoreDataFile;
    private final InputStream mRestoreInputStream;
    /**
     * Sum of bytes written over all calls so far; it only grows.
     */
    private long mTotalBytes = 0;

    public interface Factory {
        public AutoRestoreState create(final File restoreDataFile) throws FileNotFoundException;
    }

    public AutoRestoreState(IOUtilsWrapper IOUtilsWrapper, FileUtilsWrapper fileUtilsWrapper,
            File file) throws FileNotFoundException {
        this.mIOUtilsWrapper = IOUtilsWrapper;
        this.mFileUtilsWrapper = fileUtilsWrapper;
        this.mRestoreDataFile = file;
        // Opening the file here makes construction throw FileNotFoundException when the file is
        // missing.
        this.mRestoreInputStream = new FileInputStream(file);
    }

    /**
     * Returns bytes written this call, or -1 at end; a 40,000-byte file yields 32768, then 7232,
     * then -1.
     */
    public int writeFullRestoreDataChunk(final ParcelFileDescriptor toData) throws IOException {
        // Open an output stream on the provided descriptor
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(toData.getFileDescriptor());

            // copy the data from the restored temp file out to the parcel file descriptor provided to us
            byte[] buffer = new byte[32 * 1024];
            int bytesRead = mRestoreInputStream.read(buffer);
            // read returns -1 at end of stream, so any positive count is data to forward.
            if (bytesRead > 0) {
                outputStream.write(buffer, 0, bytesRead);

                mTotalBytes += bytesRead;

                return bytesRead;
            }
            else {
                cleanUp();
            }

            return -1;

        } finally {
            // Both the stream and the descriptor are closed on every path, so each descriptor
            // carries at most one chunk.
            mIOUtilsWrapper.closeQuietly(outputStream);
            mIOUtilsWrapper.closeQuietly(toData);
        }
    }

    public long getTotalBytes() {
        return mTotalBytes;
    }

    public void cleanUp() {
        // Close streams and delete the full restore data file
        mIOUtilsWrapper.closeQuietly(mRestoreInputStream);
        mFileUtilsWrapper.deleteQuietly(mRestoreDataFile);
    }
}
