/* Stand-in for the device's signed-request library (not served): where a service answers. */
package amazon.communication.identity;

import java.net.URI;

public class IRServiceEndpoint {
    private final URI mUri;

    IRServiceEndpoint(URI uri) {
        mUri = uri;
    }

    public String getScheme() {
        return mUri.getScheme();
    }

    public String getHostname() {
        return mUri.getHost();
    }

    public int getPort() {
        return mUri.getPort();
    }
}
