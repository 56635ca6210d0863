/* Stand-in for the device's signed-request library (not served): see srr.HttpClientSrrManager. */
package amazon.communication;

public class TimeoutException extends Exception {
    public TimeoutException(String message) {
        super(message);
    }

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
