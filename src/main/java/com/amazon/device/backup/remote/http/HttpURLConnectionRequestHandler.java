/*
 * Turns delete, get, post and put calls into one executor call each, passing the HTTP verb as a
 * string plus the service identity, URI, result type and retry count. Post and put also pass their
 * body object, while delete and get pass null. The public constructor builds the executor and its
 * helpers from an Android context. The package-private constructor takes a ready executor instead.
 * Each call null-checks only the URI; the identity, result type and body pass through unchecked.
 */
package com.amazon.device.backup.remote.http;

import amazon.communication.CommunicationFactory;
import amazon.communication.identity.IdentityResolver;
import amazon.communication.identity.ServiceIdentity;

import android.content.Context;
import android.net.Uri;

import com.amazon.dcp.framework.Checks;
import com.amazon.device.backup.metrics.RetryMetricHelper;
import com.amazon.device.backup.remote.RequestHandler;
import com.amazon.device.settings.BarSettings;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.MAPAccountManager;

/*
 * Executes all requests using the HttpURLConnectionRequestExecutor for processing
 */
public class HttpURLConnectionRequestHandler implements RequestHandler {

    /**
     * Set once by either constructor; every request method delegates to it, so the handler itself
     * keeps no per-request state.
     */
    private final HttpURLConnectionRequestExecutor mRequestExecutor;

    /*
     * CTOR
     */
    public HttpURLConnectionRequestHandler(Context context, RetryMetricHelper retryMetricHelper, BarSettings barSettings) {
        // Checked first, because every helper below needs the context and would fail later with a
        // less clear error.
        Checks.checkNotNull(context, IllegalArgumentException.class, "context must not be null");

        MAPAccountManager mapAccountManager = new MAPAccountManager(context);
        // The factory is bound to the account that the account manager returns when this handler
        // is built.
        AuthenticationMethodFactory authenticationMethodFactory = new AuthenticationMethodFactory(context, mapAccountManager.getAccount());
        AuthenticationMethodFactoryWrapper authenticationMethodFactoryWrapper = new AuthenticationMethodFactoryWrapper(authenticationMethodFactory);
        // One serializer instance is shared by the response validator and the executor, so both
        // read and write messages the same way.
        HttpRequestResponseSerializer httpRequestResponseSerializer = new HttpRequestResponseSerializer();
        HttpResponseValidator httpResponseValidator = new HttpResponseValidator(httpRequestResponseSerializer);
        IdentityResolver identityResolver = CommunicationFactory.getIdentityResolver(context);
        AuthenticatedURLConnectionWrapper authenticatedURLConnectionWrapper = new AuthenticatedURLConnectionWrapper();
        mRequestExecutor = new HttpURLConnectionRequestExecutor(httpRequestResponseSerializer,
                httpResponseValidator, identityResolver, authenticationMethodFactoryWrapper,
                authenticatedURLConnectionWrapper, retryMetricHelper, barSettings);
    }

    /*
     * Package private constructor; sets up RequestHandler with the specified request executor
     */
    HttpURLConnectionRequestHandler(HttpURLConnectionRequestExecutor requestExecutor) {
        // A null executor would only fail at the first request, so it is rejected here instead.
        Checks.checkNotNull(requestExecutor, IllegalArgumentException.class, "Http request executor must not be null");

        mRequestExecutor = requestExecutor;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.device.backup.remote.RequestHandler#delete(amazon.communication.identity.ServiceIdentity, android.net.Uri, java.lang.Class, int)
     */
    @Override
    public <O> O delete(ServiceIdentity serviceIdentity, Uri uri, Class<O> outType, int numRetries) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");

        // DELETE sends no body, so null is passed as the input object.
        return mRequestExecutor.execute(serviceIdentity, uri, "DELETE", null, outType, numRetries);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.device.backup.remote.RequestHandler#get(amazon.communication.identity.ServiceIdentity, android.net.Uri, java.lang.Class, int)
     */
    @Override
    public <O> O get(ServiceIdentity serviceIdentity, Uri uri, Class<O> outType, int numRetries) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");

        // GET is the same as delete except for the verb string.
        return mRequestExecutor.execute(serviceIdentity, uri, "GET", null, outType, numRetries);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.device.backup.remote.RequestHandler#post(amazon.communication.identity.ServiceIdentity, android.net.Uri, java.lang.Object, java.lang.Class, int)
     */
    @Override
    public <I, O> O post(ServiceIdentity serviceIdentity, Uri uri, I inObject, Class<O> outType, int numRetries) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");

        // The caller's object is passed on as the request body; the executor handles writing it.
        return mRequestExecutor.execute(serviceIdentity, uri, "POST", inObject, outType, numRetries);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.device.backup.remote.RequestHandler#put(amazon.communication.identity.ServiceIdentity, android.net.Uri, java.lang.Object, java.lang.Class, int)
     */
    @Override
    public <I, O> O put(ServiceIdentity serviceIdentity, Uri uri, I inObject, Class<O> outType, int numRetries) {
        Checks.checkNotNull(uri, IllegalArgumentException.class, "uri must not be null");

        // Same as post except for the verb string.
        return mRequestExecutor.execute(serviceIdentity, uri, "PUT", inObject, outType, numRetries);
    }

}
