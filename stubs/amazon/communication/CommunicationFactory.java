/* Stand-in for the device's signed-request library (not served): see srr.HttpClientSrrManager. */
package amazon.communication;

import amazon.communication.identity.IdentityResolver;
import amazon.communication.srr.RequestSigner;
import android.content.Context;

/**
 * Creates an identity resolver for the given context, and a request signer that ignores both its
 * arguments.
 */
public final class CommunicationFactory {
    private CommunicationFactory() {
    }

    public static IdentityResolver getIdentityResolver(Context context) {
        return new IdentityResolver(context);
    }

    public static RequestSigner getRequestSigner(Context context, String authenticator) {
        return new RequestSigner();
    }
}
