/* Stand-in for the device's signed-request library (not served). */
package amazon.communication.identity;

public final class EndpointIdentityFactory {
    private EndpointIdentityFactory() {
    }

    public static ServiceIdentity createServiceIdentity(String serviceName) {
        return new ServiceIdentity(serviceName);
    }
}
