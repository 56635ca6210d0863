/*
 * Runs one authenticated JSON request against a resolved service. execute serializes the input,
 * then resolveEndpointURIToURL maps the ServiceIdentity to a host and secure port and rewrites the
 * caller's path onto them. execute then opens an OAuth connection through the wrappers, writes the
 * body, validates the response, records a retry metric and deserializes the reply. The scheme
 * string is shared state: it is filled on the first resolution unless setEndpointScheme ran
 * earlier, and then reused by every later request.
 */
package com.amazon.device.backup.remote.http;

import amazon.communication.identity.IRServiceEndpoint;
import amazon.communication.identity.IdentityResolver;
import amazon.communication.identity.ServiceIdentity;
import amazon.device.logger.BARLog;

import android.net.Uri;

import com.amazon.dcp.framework.Checks;
import com.amazon.device.backup.metrics.RetryMetricHelper;
import com.amazon.device.backup.remote.DPBrServiceRequestFailureException;
import com.amazon.device.backup.remote.NoAmazonAccountRegisteredException;
import com.amazon.device.settings.BarSettings;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethod;
import com.amazon.identity.auth.device.api.AuthenticationType;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.client.utils.URIUtils;

/**
 * Executes Java {@link HttpURLConnection} requests using an {@link AuthenticatedURLConnection}.
 */
public class HttpURLConnectionRequestExecutor {

    private static final String TAG = BARLog.getBackupTag(HttpURLConnectionRequestExecutor.class);

    private final IdentityResolver mIdentityResolver;
    private final AuthenticationMethodFactoryWrapper mAuthenticationMethodFactoryWrapper;
    private final HttpRequestResponseSerializer mHttpReqRespSerializer;
    private final HttpResponseValidator mHttpResponseValidator;

    private final AuthenticatedURLConnectionWrapper mAuthenticatedURLConnectionWrapper;
    private final RetryMetricHelper mRetryMetricHelper;
    private final BarSettings mBarSettings;
    // Should be created only once when first HTTP call is made (when IRServiceEndpoint is resolved)
    private String mHttpsEndpointScheme;

    /**
     * Every collaborator except barSettings is null-checked here, so a missing one fails at
     * construction with IllegalArgumentException rather than on the first request.
     */
    HttpURLConnectionRequestExecutor(HttpRequestResponseSerializer httpEntitySerializer,
                                     HttpResponseValidator httpResponseValidator,
                                     IdentityResolver identityResolver,
                                     AuthenticationMethodFactoryWrapper authenticationMethodFactory,
                                     AuthenticatedURLConnectionWrapper authenticatedURLConnectionWrapper,
                                     RetryMetricHelper retryMetricHelper,
                                     BarSettings barSettings) {
        Checks.checkNotNull(identityResolver, IllegalArgumentException.class,
                "identityResolver must not be null");
        mIdentityResolver = identityResolver;
        Checks.checkNotNull(authenticationMethodFactory, IllegalArgumentException.class,
                "authenticationMethodFactory must not be null");
        mAuthenticationMethodFactoryWrapper = authenticationMethodFactory;
        Checks.checkNotNull(httpEntitySerializer, IllegalArgumentException.class,
                "http entity serializer must not be null");
        mHttpReqRespSerializer = httpEntitySerializer;
        Checks.checkNotNull(httpResponseValidator, IllegalArgumentException.class,
                "http response validator must not be null");
        mHttpResponseValidator = httpResponseValidator;
        Checks.checkNotNull(authenticatedURLConnectionWrapper, IllegalArgumentException.class,
                "AuthenticatedURLConnectionWrapper must not be null");
        mAuthenticatedURLConnectionWrapper = authenticatedURLConnectionWrapper;
        Checks.checkNotNull(retryMetricHelper, IllegalArgumentException.class,
                "RetryMetricHelper must not be null");
        mRetryMetricHelper = retryMetricHelper;
        mBarSettings = barSettings;
    }

    /**
     * A null input sends no body. A null decodeInto makes the serializer read and discard the
     * reply and return null. The timeout is applied to both connecting and reading.
     */
    public <I, O> O execute(ServiceIdentity serviceIdentity,
                            Uri deviceToServicePath,
                            String requestMethod,
                            I input,
                            Class<O> decodeInto,
                            int timeoutInMilliseconds) {

        // Serialization runs before the try block, so its IllegalArgumentException reaches the
        // caller unwrapped, and no connection is opened and no metric is recorded.
        byte[] inputByteArray = null;
        if (input != null) {
            inputByteArray = mHttpReqRespSerializer.serialize(input);
        }

        BARLog.i(TAG, "RequestMethod: " + requestMethod);
        //  Execute

        HttpURLConnection urlConnection = null;
        try {
            // open a connection to the URL
            URL url = resolveEndpointURIToURL(serviceIdentity, deviceToServicePath);
            // A fresh OAuth authentication method is requested for every call rather than kept in
            // a field.
            AuthenticationMethod authenticationMethod = mAuthenticationMethodFactoryWrapper.newAuthenticationMethod(AuthenticationType.OAuth);

            urlConnection = mAuthenticatedURLConnectionWrapper.openConnection(url, authenticationMethod);
            urlConnection.setConnectTimeout(timeoutInMilliseconds);
            urlConnection.setReadTimeout(timeoutInMilliseconds);
            urlConnection.setRequestMethod(requestMethod);
            // Content-Type and doOutput must be set before getOutputStream is called. The
            // try-with-resources closes the stream so the body is complete before the response is
            // read.
            if (inputByteArray != null) {
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoOutput(true);
                try (OutputStream outputStream = urlConnection.getOutputStream()) {
                    outputStream.write(inputByteArray);
                }
            }
            // If the validator throws, the metric and deserialization steps below are skipped.
            mHttpResponseValidator.validate(urlConnection);
            mRetryMetricHelper.onHttpRequestFinished(0,urlConnection.getResponseCode());
            // Deserialize the response body into the requested class.
            return mHttpReqRespSerializer.deserialize(urlConnection.getInputStream(), decodeInto);
        } catch (AuthenticatedURLConnection.NoCredentialsException e) {
            // A missing account is reported as NoAmazonAccountRegisteredException, after the HTTP
            // exception has been recorded in the retry metric.
            BARLog.e(TAG, e, "Exception while connecting to URL: ");
            mRetryMetricHelper.onHttpException(0);
            throw new NoAmazonAccountRegisteredException(e);
        } catch (IOException | URISyntaxException e) {
            // This catches connect, write and response failures, and also MalformedURLException,
            // which is an IOException. The RuntimeException that deserialize throws on a bad body
            // is not caught here and passes through unchanged.
            BARLog.e(TAG, e, "Exception while executing connection: ");
            mRetryMetricHelper.onHttpException(0);
            throw new DPBrServiceRequestFailureException(e);
        } finally {
            if (urlConnection != null) {
                // Disconnecting is safe after the return value is built, because deserialize reads
                // the stream to the end and closes it first.
                urlConnection.disconnect();
            }
        }
    }

    private URL resolveEndpointURIToURL(final ServiceIdentity serviceIdentity,
                                       final Uri deviceToServicePath)
            throws URISyntaxException, MalformedURLException {

        IRServiceEndpoint endpoint = mIdentityResolver.resolveServiceEndpoint(serviceIdentity);
        if (endpoint == null) {
            // execute does not catch this exception, so an unresolvable identity escapes without a
            // retry metric and without the DPBrServiceRequestFailureException wrapping.
            throw new IllegalArgumentException("ServiceIdentity cannot be resolved. IREndpoint is null");
        }

        final String endpointRoot;

        // The HTTPS default is filled only while the field is empty, so a scheme set through
        // setEndpointScheme before the first request is kept.
        if (mHttpsEndpointScheme == null) {
            setEndpointScheme(IRServiceEndpoint.Scheme.HTTPS.toString());
        }

        endpointRoot = mHttpsEndpointScheme;
        // The secure port is used whatever scheme string the field holds.
        HttpHost httpEndpoint = new HttpHost(endpoint.getHostname(), endpoint.getSecurePort(), endpointRoot);

        URI uri = URIUtils.rewriteURI(
                new URI(deviceToServicePath.toString()),
                httpEndpoint);
        String URLUsedForConnection = uri.toURL().toString();
        BARLog.i(TAG, "Final URI to URL used for connection: " + URLUsedForConnection);

        return uri.toURL();
    }

    /**
     * This replaces the scheme for every later request, since resolveEndpointURIToURL only fills
     * the field when it is null.
     */
    void setEndpointScheme(String endpointScheme) {
        mHttpsEndpointScheme = endpointScheme;
    }

}
