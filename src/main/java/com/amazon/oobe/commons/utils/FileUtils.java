package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

public class FileUtils {

    private static final String TAG = LogUtils.getTag(FileUtils.class);

    /**
     * Reads a asset file name
     * @param fileName : Asset file name
     * @param context
     * @return The contents of the asset file is it is available
     * @throws IOException : If the file could not be found
     */
    public String readAssetFile(final String fileName, final Context context) throws IOException {
        final AssetManager assets = (context.getAssets());
        // The stream is closed when convertStreamToString closes its Scanner.
        final InputStream inputStream = assets.open(fileName);
        final String asset_file = convertStreamToString(inputStream);
        return asset_file;
    }

    /**
     * Converts a input stream to a String.
     *
     * @param inputStream
     * @return String corresponding to the contents of the stream
     */
    private String convertStreamToString(final InputStream inputStream) {
        // The "\\A" delimiter makes the whole stream one token. An empty asset has no token, and
        // next() throws NoSuchElementException.
        try (final Scanner scanner = new Scanner(inputStream, StandardCharsets.UTF_8.name())
                .useDelimiter("\\A")) {
            return scanner.next();
        }
    }

    /**
     * Returns the name of the file that needs to be read.
     *
     * @return the name of the latest private file for the flow id
     */
    public String getCloudFileNameToRead(Context context, String flowId) {
        // Null when no private file name contains the flow id.
        return getLatestFileName(context, flowId);
    }

    /**
     * Returns the next config file name
     *
     * @param flowId
     * @return the config file name to be stored in cloud
     */
    public String getCloudFileNameToWrite(Context context, String flowId) {
        final String previousCloudFile = getLatestFileName(context, flowId);
        String cloudFileNameToWrite;

        if (TextUtils.isEmpty(previousCloudFile)) {
            // First write for a flow id: flow "abc" gives "abc-1".
            cloudFileNameToWrite = flowId + "-1";
        } else {
            int fileNumber = 1;
            try {
                // Takes the part after the first dash: latest "abc-3" gives "abc-4". If that part
                // is missing or not a number, fileNumber stays 1.
                final String[] temp = previousCloudFile.split("-");
                fileNumber = Integer.parseInt(temp[1]) + 1;
            } catch (Exception e) {
                Log.e(TAG, "Exception while getting next version number " + e);
            }
            cloudFileNameToWrite = flowId + "-" + fileNumber;
        }
        return cloudFileNameToWrite;
    }

    /**
     * Get the name, without extension, of the most recent private file
     * whose name contains the flow id
     *
     * @param flowId
     * @return String name of the latest file
     */
    private String getLatestFileName(Context context, final String flowId) {
        final List<String> privateFileNames =
                removeFileExt(Arrays.asList(getPrivateFileNamesForFlowID(context, flowId)));
        // No matching files gives null, which getCloudFileNameToWrite treats as a first write.
        if (privateFileNames.isEmpty()) {
            return null;
        }
        // Latest means greatest version number after the first dash once extensions are stripped,
        // with String.compareTo breaking ties.
        String fileName = Collections.max(
                privateFileNames,
                new Comparator<String>() {
                    public int compare(String s1, String s2) {
                        final int v1 = versionOf(s1);
                        final int v2 = versionOf(s2);
                        if (v1 != v2) {
                            return v1 < v2 ? -1 : 1;
                        }
                        return  s1.compareTo(s2);
                    }
                });
        return fileName;
    }

    /**
     * Returns the number after the first dash of the name, or -1 if there is none.
     */
    private static int versionOf(final String name) {
        try {
            return Integer.parseInt(name.split("-")[1]);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Remove the extension of the file.
     *
     * @param fileName
     * @return the file name without any ext
     */
    private List<String> removeFileExt(final List<String> fileName) {
        List<String> tempNames = new ArrayList<String>();
        for(String name: fileName){
            tempNames.add(removeFileExt(name));
        }
        return tempNames;
    }

    /**
     * Remove the extension of the file
     *
     * @param fileName
     * @return the file name without any ext
     */
    private String removeFileExt(final String fileName) {
        // Only the last extension is removed, and a dot at index 0 is kept, so ".cfg" stays whole
        // while "abc-2.json" becomes "abc-2".
        String fileNameWithoutExtn= (fileName.lastIndexOf('.') > 0) ?
                fileName.substring(0, fileName.lastIndexOf('.')) :
                fileName;
        return fileNameWithoutExtn;
    }

    /**
     * Get the names of all the private files for which the file name contains
     * the flow id
     *
     * @param flowId
     * @return an array of file names
     */
    public String[] getPrivateFileNamesForFlowID(Context context, final String flowId) {
        // Matches any name containing the flow id anywhere, not only as a prefix. File.list
        // returns null if the directory cannot be read.
        return context.getFilesDir().list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.contains(flowId);
            }
        });
    }

    /**
     * Deletes a file from private storage
     *
     * @param fileName
     */
    public void deleteFile(Context context, String fileName) {
        // A failed delete is only logged; the result is not returned to the caller.
        boolean delete_status = context.deleteFile(fileName);
        Log.i(TAG, "delete operation success :" + delete_status + " for file :" + fileName);
    }
}
