package android.os;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injectable instance facade of {@link Environment}.
 */
@Singleton
public class EnvironmentWrapper {
    @Inject
    public EnvironmentWrapper() {
    }
}
