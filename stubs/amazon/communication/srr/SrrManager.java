/* Stand-in for the device's signed-request library (not served): see HttpClientSrrManager. */
package amazon.communication.srr;

import amazon.communication.MissingCredentialsException;
import amazon.communication.RequestFailedException;
import amazon.communication.TimeoutException;

import org.apache.http.HttpResponse;

public interface SrrManager {
    HttpResponse makeRequestSync(SrrRequest request)
            throws MissingCredentialsException, TimeoutException, RequestFailedException;
}
