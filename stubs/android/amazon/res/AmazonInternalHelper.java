/* Stand-in for the device platform's internal helper (not served): the platform's owner user. */
package android.amazon.res;

public final class AmazonInternalHelper {
    private AmazonInternalHelper() {
    }

    public static final class UserHandle {
        public static final android.os.UserHandle OWNER = android.os.UserHandle.OWNER;

        private UserHandle() {
        }
    }
}
