/* Stand-in for the device's signed-request library (not served): a named remote endpoint. */
package amazon.communication.identity;

public abstract class EndpointIdentity {
    private final String mName;

    EndpointIdentity(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
