/*
 * Converts objects to and from HTTP message bodies using one injected ObjectMapper, and carries
 * the content type that HttpRequestFactory puts into request headers. serialize turns an object
 * into a byte-backed entity with a known length. deserialize maps a response body into a requested
 * class, and toString reads a body as text. Both reading paths close the content stream whether or
 * not the read succeeds.
 */
package com.amazon.device.backup.remote.http;

import amazon.communication.serialize.ObjectMapper;
import amazon.communication.serialize.ObjectMapperFactory;

import com.amazon.dcp.framework.Checks;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

/**
 * This class is responsible for serializing/deserializing information contained in the body of an
 * HTTP request or response.
 */
public class HttpEntitySerializer {
    /**
     * Not used when serializing here; it is only handed out through getContentType so callers can
     * label requests.
     */
    private final ObjectMapperFactory.ContentType mContentType;
    private final ObjectMapper mObjectMapper;

    public HttpEntitySerializer(final ObjectMapperFactory.ContentType contentType, final ObjectMapper objectMapper) {
        Checks.checkNotNull(contentType, IllegalArgumentException.class, "content type must not be null");
        mContentType = contentType;
        Checks.checkNotNull(objectMapper, IllegalArgumentException.class, "content type must not be null");
        mObjectMapper = objectMapper;
    }

    public <I> HttpEntity serialize(final I input) {
        Checks.checkNotNull(input, IllegalArgumentException.class, "input must not be null");

        // The whole backing array is used, and its length is passed to InputStreamEntity so the
        // entity reports its content length up front.
        byte[] serializedInput = mObjectMapper.serialize(input).array();
        InputStream stream = new ByteArrayInputStream(serializedInput);
        return new InputStreamEntity(stream, serializedInput.length);
    }

    public <O> O deserialize(final HttpEntity entity,
                             final Class<O> outputClass) {
        // Stays null when there is no entity or no target class, so in both cases the caller gets
        // null.
        O ret = null;
        if (entity != null) {
            if (outputClass == null) {
                toString(entity); // reads and discards the body content
            } else {
                InputStream content = null;
                try {
                    content = entity.getContent();
                    ret = mObjectMapper.deserialize(content, outputClass);
                } catch (IOException e) {
                    // I/O failures surface unchecked, so callers of deserialize and toString do
                    // not have to declare IOException.
                    throw new RuntimeException(e);
                } finally {
                    IOUtils.closeQuietly(content);
                }
            }
        }
        return ret;
    }

    public String toString(final HttpEntity entity) {
        Checks.checkNotNull(entity, IllegalArgumentException.class, "entity must not be null");
        InputStream content = null;
        try {
            content = entity.getContent();
            // IOUtils.toString decodes with the platform default charset, since none is given
            // here.
            return IOUtils.toString(content);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(content);
        }
    }

    public ObjectMapperFactory.ContentType getContentType() {
        return mContentType;
    }
}
