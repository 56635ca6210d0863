/* Stand-in for the device's signed-request library (not served): see srr.HttpClientSrrManager. */
package amazon.communication;

public class MissingCredentialsException extends Exception {
    public MissingCredentialsException(String message) {
        super(message);
    }
}
