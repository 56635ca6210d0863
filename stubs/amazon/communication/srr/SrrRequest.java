/* Stand-in for the device's signed-request library (not served): an HTTP request, the service it
 * goes to, the account it acts for and its time-out. */
package amazon.communication.srr;

import amazon.communication.authentication.AccountRequestContext;
import amazon.communication.identity.EndpointIdentity;

import org.apache.http.client.methods.HttpRequestBase;

public class SrrRequest {
    private final EndpointIdentity mEndpointIdentity;
    private final HttpRequestBase mRequest;
    private final int mTimeout;
    private final AccountRequestContext mRequestContext;

    private SrrRequest(Builder builder) {
        mEndpointIdentity = builder.mEndpointIdentity;
        mRequest = builder.mRequest;
        mTimeout = builder.mTimeout;
        mRequestContext = builder.mRequestContext;
    }

    public EndpointIdentity getEndpointIdentity() {
        return mEndpointIdentity;
    }

    public HttpRequestBase getRequest() {
        return mRequest;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public AccountRequestContext getRequestContext() {
        return mRequestContext;
    }

    public static class Builder {
        private EndpointIdentity mEndpointIdentity;
        private HttpRequestBase mRequest;
        private int mTimeout;
        private AccountRequestContext mRequestContext;

        public Builder setEndpointIdentity(EndpointIdentity endpointIdentity) {
            mEndpointIdentity = endpointIdentity;
            return this;
        }

        public Builder setRequest(HttpRequestBase request) {
            mRequest = request;
            return this;
        }

        public Builder setTimeout(int timeout) {
            mTimeout = timeout;
            return this;
        }

        public Builder setRequestContext(AccountRequestContext requestContext) {
            mRequestContext = requestContext;
            return this;
        }

        /** Refuses a request without an endpoint or an HTTP request. */
        public SrrRequest build() throws IllegalAccessException {
            if (mEndpointIdentity == null || mRequest == null) {
                throw new IllegalAccessException("endpoint identity and request are required");
            }
            return new SrrRequest(this);
        }
    }
}
