/* Stand-in for the device's signed-request library (not served): instead of a device signature it
 * names the account the request acts for in the DIRECTED_ID_HEADER header. */
package amazon.communication.srr;

import org.apache.http.HttpRequest;

public class RequestSigner {
    public static final String DIRECTED_ID_HEADER = "x-amzn-directed-id";

    public void sign(HttpRequest request, String directedId) {
        request.setHeader(DIRECTED_ID_HEADER, directedId);
    }
}
