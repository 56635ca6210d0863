package com.amazon.oobe.commons.utils;

/**
 * Utility class for Logs
 */
@SuppressWarnings(
        "PMD.CommentRequired"
)
public class LogUtils {

    /** All logs will have this source string included with them. */
    public static final String SOURCE = "AmazonOOBE";
    public static final String TAG = getTag(LogUtils.class);

    /**
     * Used to create tags that include the source name.
     * @param clazz class the tag is for
     * @return the tag
     */
    public static String getTag(Class<?> clazz) {
        // getTag(KeyboardUtils.class) gives "AmazonOOBE.KeyboardUtils".
        return SOURCE + "." + clazz.getSimpleName();
    }

    public static String getPerfTag() {
        // Gives "AmazonOOBE_PERF", kept apart from the per-class tags.
        return SOURCE + "_PERF";
    }
}
