/*
 * Stand-in for the device's signed-request library (not served): sends a request through the given
 * HTTP client to the endpoint that the identity resolver names, signed for the request's account,
 * and hands back the response with its body read.
 */
package amazon.communication.srr;

import amazon.communication.MissingCredentialsException;
import amazon.communication.RequestFailedException;
import amazon.communication.TimeoutException;
import amazon.communication.identity.IRServiceEndpoint;
import amazon.communication.identity.IdentityResolver;
import amazon.communication.identity.ServiceIdentity;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.params.HttpConnectionParams;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class HttpClientSrrManager implements SrrManager {
    private final HttpClient mHttpClient;
    private final RequestSigner mSigner;
    private IdentityResolver mIdentityResolver;

    public HttpClientSrrManager(HttpClient httpClient, RequestSigner signer) {
        mHttpClient = httpClient;
        mSigner = signer;
    }

    public void setIdentityResolver(IdentityResolver identityResolver) {
        mIdentityResolver = identityResolver;
    }

    @Override
    public synchronized HttpResponse makeRequestSync(SrrRequest request)
            throws MissingCredentialsException, TimeoutException, RequestFailedException {
        if (request.getRequestContext() == null || request.getRequestContext().getDirectedId() == null) {
            throw new MissingCredentialsException("no account to sign the request with");
        }
        IRServiceEndpoint endpoint = mIdentityResolver.resolveServiceEndpoint(
                (ServiceIdentity) request.getEndpointIdentity());
        if (endpoint == null) {
            throw new RequestFailedException("no endpoint for " + request.getEndpointIdentity().getName());
        }
        HttpRequestBase httpRequest = request.getRequest();
        mSigner.sign(httpRequest, request.getRequestContext().getDirectedId());
        HttpConnectionParams.setSoTimeout(httpRequest.getParams(), request.getTimeout());
        try {
            HttpResponse response = mHttpClient.execute(
                    new HttpHost(endpoint.getHostname(), endpoint.getPort(), endpoint.getScheme()),
                    httpRequest);
            if (response.getEntity() != null) {
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            return response;
        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            throw new TimeoutException(e.getMessage(), e);
        } catch (IOException e) {
            throw new RequestFailedException(e.getMessage(), e);
        }
    }
}
