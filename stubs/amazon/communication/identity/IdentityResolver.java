/*
 * Stand-in for the device's signed-request library (not served): resolves a service identity to
 * the endpoint that the platform's global setting "service_endpoint.<service name>" names, an
 * address such as http://127.0.0.1:8080.
 */
package amazon.communication.identity;

import android.content.Context;
import android.provider.Settings;

import java.net.URI;

public class IdentityResolver {
    public static final String SETTING_PREFIX = "service_endpoint.";
    private final Context mContext;

    public IdentityResolver(Context context) {
        mContext = context;
    }

    /** The endpoint, or null when no setting names one. */
    public IRServiceEndpoint resolveServiceEndpoint(ServiceIdentity identity) {
        String address = Settings.Global.getString(mContext.getContentResolver(),
                SETTING_PREFIX + identity.getName());
        return address == null ? null : new IRServiceEndpoint(URI.create(address));
    }
}
