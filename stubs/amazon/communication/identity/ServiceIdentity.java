/* Stand-in for the device's signed-request library (not served): a service's endpoint identity. */
package amazon.communication.identity;

public class ServiceIdentity extends EndpointIdentity {
    ServiceIdentity(String serviceName) {
        super(serviceName);
    }
}
