/* Stand-in for the device platform's build information (not served): the platform's own values. */
package amazon.os;

public final class Build {
    public static final String DEVICE = android.os.Build.DEVICE;
    public static final String MODEL = android.os.Build.MODEL;
    public static final String TYPE = android.os.Build.TYPE;

    private Build() {
    }

    public static final class VERSION {
        public static final String INCREMENTAL = android.os.Build.VERSION.INCREMENTAL;
        public static final String RELEASE = android.os.Build.VERSION.RELEASE;
        public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;

        private VERSION() {
        }
    }
}
