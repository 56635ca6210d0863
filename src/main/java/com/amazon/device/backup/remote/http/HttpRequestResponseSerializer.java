package com.amazon.device.backup.remote.http;

import amazon.device.logger.BARLog;

import com.amazon.dcp.framework.Checks;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Serializes and deserializes the HttpRequest Body data to/from a JSON string or object.
 */
public class HttpRequestResponseSerializer {

    private static final String TAG = BARLog.getBackupTag(HttpRequestResponseSerializer.class);

    private final ObjectMapper mObjectMapper;

    public HttpRequestResponseSerializer() {
        this(new ObjectMapper());
    }

    public HttpRequestResponseSerializer(ObjectMapper objectMapper) {
        Checks.checkNotNull(objectMapper, IllegalArgumentException.class,
                "objectMapper must not be null");
        mObjectMapper = objectMapper;
    }

    /**
     * The input object is serialized to a byte array.
     *
     * @return Returns the input object as a byte array
     */
    public <I> byte[] serialize(I input) {
        Checks.checkNotNull(input, IllegalArgumentException.class, "input must not be null");

        // Any failure, checked or unchecked, is rethrown as IllegalArgumentException, so callers
        // only ever see that one type.
        try {
            return mObjectMapper.writeValueAsBytes(input);
        } catch (Exception ex) {
            BARLog.wtf(TAG, "Exception while serializing input.");
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Builds an output object from an {@link InputStream}.
     * The InputStream is closed and should not be used after this call is made.
     *
     * @param inputStream      The InputStream to read data from.
     * @param outputClass      The class the InputStream data should be deserialized into.
     * @param <O>              The Class type for the deserialized object.
     * @return                 The deserialized object.
     */
    public <O> O deserialize(InputStream inputStream, Class<O> outputClass) {
        // A null stream gives a null result instead of an error.
        if (null == inputStream) {
            return null;
        }

        // With no target class, the body is still read to the end and the stream closed, and the
        // result is null.
        if (null == outputClass) {
            toString(inputStream);
            return null;
        }

        try {
            return mObjectMapper.readValue(inputStream, outputClass);
        } catch (IOException e) {
            // Unreadable or malformed JSON surfaces as an unchecked exception, and the finally
            // block still closes the stream.
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Builds a String from an {@link InputStream}.
     * The InputStream is closed and should not be used after this call is made.
     *
     * @param inputStream      The InputStream to read data from.
     */
    public String toString(InputStream inputStream) {
        Checks.checkNotNull(inputStream, IllegalArgumentException.class,
                "InputStream must not be null");
        try {
            // This overload decodes using the platform default charset.
            return IOUtils.toString(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }
}
