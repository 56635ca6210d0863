/*
 * Turns an Apache HttpRequestBase into an SRR request, sends it synchronously through the
 * SrrManager, validates the HttpResponse and deserializes its entity into the caller's class. All
 * four collaborators are injected through the package-private constructor and held in final
 * fields, so one executor can serve many calls. Communication-layer exceptions are rethrown as
 * backup-specific exceptions, so callers see a single set of failure types.
 */
package com.amazon.device.backup.remote.srr;

import amazon.communication.MissingCredentialsException;
import amazon.communication.RequestFailedException;
import amazon.communication.TimeoutException;
import amazon.communication.srr.SrrManager;
import amazon.communication.srr.SrrRequest;

import com.amazon.dcp.framework.Checks;
import com.amazon.device.backup.logger.BackupLogger;
import com.amazon.device.backup.remote.DPBrServiceRequestFailureException;
import com.amazon.device.backup.remote.NoAmazonAccountRegisteredException;
import com.amazon.device.backup.remote.http.HttpEntitySerializer;
import com.amazon.device.backup.remote.http.HttpResponseValidator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Makes an SRR based backup web services request.
 */
public class SrrRequestExecutor {
    private static final BackupLogger LOG = new BackupLogger();
    private final SrrManager mSrrManager;
    private final SrrRequestFactory mSrrRequestFactory;
    private final HttpEntitySerializer mHttpEntitySerializer;
    private final HttpResponseValidator mHttpResponseValidator;

    /**
     * SRR based request executor constructor.
     *
     * @param srrManager               manager of srr
     * @param srrRequestFactory        factory for {@link SrrRequest}s
     * @param httpEntitySerializer     entity (de)serializer
     * @param httpResponseValidator    response validator
     */
    SrrRequestExecutor(final SrrManager srrManager,
                        final SrrRequestFactory srrRequestFactory,
                        final HttpEntitySerializer httpEntitySerializer,
                        final HttpResponseValidator httpResponseValidator) {
        // Each collaborator is null-checked before it is stored, so a missing one fails
        // construction rather than failing later inside execute.
        Checks.checkNotNull(srrManager, IllegalArgumentException.class,
                "srr manager must not be null");
        mSrrManager = srrManager;

        Checks.checkNotNull(srrRequestFactory, IllegalArgumentException.class,
                "srr request factory must not be null");
        mSrrRequestFactory = srrRequestFactory;

        Checks.checkNotNull(httpEntitySerializer, IllegalArgumentException.class,
                "http entity serializer must not be null");
        mHttpEntitySerializer = httpEntitySerializer;

        Checks.checkNotNull(httpResponseValidator, IllegalArgumentException.class,
                "http response validator must not be null");
        mHttpResponseValidator = httpResponseValidator;
    }

    /**
     * Executes the {@link HttpRequestBase}.
     *
     * @param outputClass         result class
     * @param httpRequest         the http request
     * @param timeout             request timeout
     * @return                    result
     */
    public <T> T execute(final HttpRequestBase httpRequest,
                              final Class<T> outputClass,
                              final int timeout) {
        // Order matters here. The factory attaches the registered account and the timeout, so an
        // unregistered device fails at this step before anything is sent, and the response is
        // validated before its entity is read.
        final SrrRequest srrRequest = mSrrRequestFactory.create(httpRequest, timeout);
        final HttpResponse response = makeRequest(srrRequest);
        mHttpResponseValidator.validate(response);
        // Deserialization produces the T named by outputClass; for example, passing Foo.class
        // yields a Foo.
        return mHttpEntitySerializer.deserialize(response.getEntity(), outputClass);
    }

    /**
     * Makes a synchronous SRR request and returns the response.
     *
     * @param srrRequest         srr request
     * @return                   response
     */
    private HttpResponse makeRequest(SrrRequest srrRequest) {
        try {
            // Blocks the calling thread until a response arrives or one of the exceptions below is
            // thrown.
            return mSrrManager.makeRequestSync(srrRequest);

        } catch (MissingCredentialsException mce) {
            // A missing-credentials failure is reported as NoAmazonAccountRegisteredException,
            // with the original exception kept as the cause.
            throw new NoAmazonAccountRegisteredException(mce);

        } catch (TimeoutException te) {
            // Timeouts and general request failures both become
            // DPBrServiceRequestFailureException, so callers can tell them apart only by the
            // wrapped cause. Because makeRequest declares no throws clause, all three replacement
            // exceptions must be unchecked.
            throw new DPBrServiceRequestFailureException(te);

        } catch (RequestFailedException rfe) {
            throw new DPBrServiceRequestFailureException(rfe);
        }
    }
}
