/*
 * Exposes FileUtils stream-to-file copying and quiet deletion as instance methods on an injectable
 * singleton.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtilsWrapper {

    @Inject
    public FileUtilsWrapper(){

    }

    public void copyInputStreamToFile(InputStream source, File destination) throws IOException {
        FileUtils.copyInputStreamToFile(source, destination);
    }

    public void deleteQuietly(File file) {
        // FileUtils reports success as a boolean, which is discarded here.
        FileUtils.deleteQuietly(file);
    }

}
