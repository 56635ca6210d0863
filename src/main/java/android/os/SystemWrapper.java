package android.os;

/**
 * Instance facade of the system clock, so the time can be supplied through injection.
 */
public class SystemWrapper {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
