/* Stand-in for the device's signed-request library (not served): see srr.HttpClientSrrManager. */
package amazon.communication;

public class RequestFailedException extends Exception {
    public RequestFailedException(String message) {
        super(message);
    }

    public RequestFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
