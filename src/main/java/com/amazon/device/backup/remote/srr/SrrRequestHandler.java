/*
 * Implements RequestHandler's delete, get, post and put by building an Apache HTTP request for the
 * URI and handing it to an SrrRequestExecutor, which sends it over SRR and returns the
 * deserialized result. The Context constructor wires the whole stack. It builds an HTTP client
 * with a connection timeout and automatic retry, a signing HttpClientSrrManager, an account-aware
 * request factory, and one JSON serializer shared by request building, response validation and
 * deserialization. The other constructor accepts a request factory and executor that are already
 * built. After construction the handler holds only final references.
 */
package com.amazon.device.backup.remote.srr;

import amazon.communication.CommunicationFactory;
import amazon.communication.serialize.ObjectMapper;
import amazon.communication.serialize.ObjectMapperFactory;
import amazon.communication.srr.HttpClientSrrManager;

import android.content.Context;
import android.net.Uri;

import com.amazon.dcp.framework.Checks;
import com.amazon.dcp.settings.SettingInteger;
import com.amazon.device.backup.remote.RequestHandler;
import com.amazon.device.backup.remote.http.HttpEntitySerializer;
import com.amazon.device.backup.remote.http.HttpRequestFactory;
import com.amazon.device.backup.remote.http.HttpResponseValidator;
import com.amazon.device.backup.remote.retry.AutoRetryClient;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Handles over the air communication to Amazon Services via SRR.
 */
public class SrrRequestHandler implements RequestHandler {
    /**
     * One content type drives both the object mapper and the entity serializer, so requests and
     * responses use the same JSON format.
     */
    private static final ObjectMapperFactory.ContentType CONTENT_TYPE = ObjectMapperFactory.ContentType.JSON;
    /**
     * Instance field initializers run before the constructor body, so this setting is ready when
     * the connection timeout is applied. The default of 10 * 1000 is in milliseconds, the unit
     * HttpConnectionParams uses, which is 10 seconds.
     */
    private final SettingInteger mConnectionTimeout = new SettingInteger("request_connection_timeout", 10 * 1000);
    private final HttpRequestFactory mHttpRequestFactory;
    private final SrrRequestExecutor mSrrRequestExecutor;

    /**
     * Constructor.
     *
     * @param context context
     */
    public SrrRequestHandler(final Context context) {
        Checks.checkNotNull(context, IllegalArgumentException.class, "context must not be null");

       /**
        * Add timeout.
        */
        final HttpParams params = new BasicHttpParams();
        // This limits only how long establishing a connection may take. The per-call timeout
        // passed to delete, get, post and put travels separately inside each SRR request.
        HttpConnectionParams.setConnectionTimeout(params, mConnectionTimeout.getValue());

        /**
         * Create http client.
         */
        final HttpClient httpClient = new AutoRetryClient(new DefaultHttpClient(params), context);

        /**
         * Create the srr manager.
         */
        final HttpClientSrrManager srrManager = new HttpClientSrrManager(httpClient,
                CommunicationFactory.getRequestSigner(context, "ADPAuthenticator"));
        // The identity resolver is set before the manager is handed to the executor, so it is in
        // place before any request can be made.
        srrManager.setIdentityResolver(CommunicationFactory.getIdentityResolver(context));

        /**
         * Create the srr request factory with the account manager.
         */
        final SrrRequestFactory srrRequestFactory =
            new SrrRequestFactory(new MAPAccountManager(context));

        /**
         * Create the object mapper.
         */
        final ObjectMapper objectMapper = ObjectMapperFactory.newObjectMapper(CONTENT_TYPE);

        /**
         * Create the entity serializer/deserializer.
         */
        final HttpEntitySerializer httpEntitySerializer =
            new HttpEntitySerializer(CONTENT_TYPE, objectMapper);

        /**
         * Create the http response validator.
         */
        final HttpResponseValidator httpResponseValidator =
            new HttpResponseValidator(httpEntitySerializer);

        /**
         * Create the http request factory.
         */
        mHttpRequestFactory = new HttpRequestFactory(httpEntitySerializer);

        /**
         * Create the srr request executor.
         */
        mSrrRequestExecutor = new SrrRequestExecutor(srrManager,
                                                     srrRequestFactory,
                                                     httpEntitySerializer,
                                                     httpResponseValidator);

    }

    /**
     * Constructor.
     *
     * @param httpRequestFactory      base http request factory
     * @param srrRequestExecutor      srr request executor
     */
    SrrRequestHandler(final HttpRequestFactory httpRequestFactory,
                      final SrrRequestExecutor srrRequestExecutor) {
        // Takes prebuilt collaborators instead of building them from a Context. Both are
        // null-checked, so every public method can rely on them.
        Checks.checkNotNull(httpRequestFactory, IllegalArgumentException.class,
                "http request factory must not be null");
        mHttpRequestFactory = httpRequestFactory;

        Checks.checkNotNull(srrRequestExecutor, IllegalArgumentException.class,
                "srr request executor must not be null");
        mSrrRequestExecutor = srrRequestExecutor;
    }

    @Override
    public <O> O delete(final Uri uri,
                              final Class<O> outputClass,
                              final int timeout) {
        // A null uri is rejected before any request is built. outputClass and timeout are passed
        // on unchecked, and exceptions from the executor propagate to the caller.
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");
        final HttpRequestBase httpRequest = mHttpRequestFactory.createDeleteRequest(uri);
        return mSrrRequestExecutor.execute(httpRequest, outputClass, timeout);
    }

    @Override
    public <O> O get(final Uri uri,
                          final Class<O> outputClass,
                          final int timeout) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");
        final HttpRequestBase httpRequest = mHttpRequestFactory.createGetRequest(uri);
        return mSrrRequestExecutor.execute(httpRequest, outputClass, timeout);
    }

    @Override
    public <I, O> O post(final Uri uri,
                              final I input,
                              final Class<O> outputClass,
                              final int timeout) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");
        // Unlike delete and get, post and put hand input to the request factory along with the
        // uri. The input itself is not null-checked here.
        final HttpRequestBase httpRequest = mHttpRequestFactory.createPostRequest(uri, input);
        return mSrrRequestExecutor.execute(httpRequest, outputClass, timeout);
    }

    @Override
    public <I, O> O put(final Uri uri,
                             final I input,
                             final Class<O> outputClass,
                             final int timeout) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");
        final HttpRequestBase httpRequest = mHttpRequestFactory.createPutRequest(uri, input);
        return mSrrRequestExecutor.execute(httpRequest, outputClass, timeout);
    }
}
