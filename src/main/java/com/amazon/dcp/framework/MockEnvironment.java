/*
 * Replaces each environment-wrapper directory and storage-state lookup with a method that throws
 * UnsupportedOperationException, so no real path is handed to the code under test.
 */
package com.amazon.dcp.framework;

import java.io.File;

public class MockEnvironment extends EnvironmentWrapper {

    public File getDataDirectory() {
        throw new UnsupportedOperationException();
    }

    public File getDownloadCacheDirectory() {
        throw new UnsupportedOperationException();
    }

    public File getExternalStorageDirectory() {
        throw new UnsupportedOperationException();
    }

    /**
     * type is never read, so a null or unknown directory type gives the same exception as a valid
     * one.
     */
    public File getExternalStoragePublicDirectory(final String type) {
        throw new UnsupportedOperationException();
    }

    public String getExternalStorageState() {
        throw new UnsupportedOperationException();
    }

    public File getRootDirectory() {
        throw new UnsupportedOperationException();
    }

    public boolean isExternalStorageRemovable() {
        throw new UnsupportedOperationException();
    }

}
