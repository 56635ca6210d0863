/*
 * Exposes IOUtils quiet closing and stream-to-string reading as instance methods on an injectable
 * singleton.
 */
package org.apache.commons.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class IOUtilsWrapper {

    @Inject
    public IOUtilsWrapper(){

    }

    public void closeQuietly(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }

    public String toString(InputStream source) throws IOException {
        // Reads the stream to its end and decodes it with the platform default charset.
        return IOUtils.toString(source);
    }
}
