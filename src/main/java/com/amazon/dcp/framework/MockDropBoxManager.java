/*
 * Subclasses DropBoxManager so that each add, read and tag check throws
 * UnsupportedOperationException.
 */
package com.amazon.dcp.framework;

import android.os.DropBoxManager;

import java.io.File;

public class MockDropBoxManager extends DropBoxManager {

    public void addData(String tag, byte[] data, int flags) {
        throw new UnsupportedOperationException();
    }

    public void addFile(String tag, File file, int flags) {
        throw new UnsupportedOperationException();
    }

    public void addText(String tag, String data) {
        throw new UnsupportedOperationException();
    }

    /**
     * Entry is the nested type inherited from DropBoxManager; no entry is returned, and msec is
     * never read.
     */
    public Entry getNextEntry(String tag, long msec) {
        throw new UnsupportedOperationException();
    }

    public boolean isTagEnabled(String tag) {
        throw new UnsupportedOperationException();
    }
}
