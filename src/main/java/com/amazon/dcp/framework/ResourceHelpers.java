package com.amazon.dcp.framework;

import android.content.res.Resources;
import android.util.Log;

import com.amazon.org.apache.commons.io.FileUtils;
import com.amazon.org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provides helper methods for working with resources in Android.
 */
public final class ResourceHelpers {

    private static final String TAG = ResourceHelpers.class.getName();
    
    private ResourceHelpers() {}

    /**
     * Reads a raw resource in res/raw into a byte array.
     * @param resources
     * @param fileRawResId ID of the raw resource to convert.
     * @return the content of the raw resource
     * @throws Resources.NotFoundException
     * @throws IOException
     */
    public static byte[] readRawResourceToByteArray(Resources resources, int fileRawResId)
    throws IOException {
        // Starts as null so the finally block can run even when openRawResource throws.
        // closeQuietly accepts a null stream.
        InputStream in = null;
        try {
            in = resources.openRawResource(fileRawResId);
            // The whole resource is held in memory.
            return IOUtils.toByteArray(in);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Extracts a raw resource to a file location. Logs an error if there is a problem 
     * copying the resource to the specified location.
     * @param resources
     * @param sourceRawResources The raw resource.
     * @param destinationFile The destination file path. Any intermediate directories 
     *                        are created if necessary.
     */
    public static void extractRawResource(Resources resources, int sourceRawResources, 
                                          File destinationFile) {

        try {
            // Only IOException is caught and logged, and the method then returns normally, so
            // callers cannot detect a failed copy. A missing resource throws
            // Resources.NotFoundException to the caller.
            FileUtils.copyInputStreamToFile(resources.openRawResource(sourceRawResources),
                                            destinationFile);
        } catch (IOException e) {
            Log.e(TAG, String.format("Failed to extract resource from: %s to: %s", 
                                     resources.getResourceName(sourceRawResources), 
                                     destinationFile), 
                  e);
        }

    }
}
