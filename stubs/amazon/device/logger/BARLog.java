/*
 * Small working replacement for the platform's backup logger (not served): formats the message
 * with String.format when arguments are given, and writes it to android.util.Log.
 */
package amazon.device.logger;

import android.util.Log;

/**
 * Tags are "BAR-" followed by the simple class name. Each method calls the android.util.Log method
 * of the same level and passes any throwable along. With no arguments the format text is logged
 * unformatted, so a '%' in it prints as is.
 */
public final class BARLog {
    private BARLog() {
    }

    public static String getBackupTag(Class<?> type) {
        return "BAR-" + type.getSimpleName();
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void w(String tag, Throwable throwable, String format, Object... args) {
        Log.w(tag, format(format, args), throwable);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void e(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }

    public static void wtf(String tag, String format, Object... args) {
        Log.wtf(tag, format(format, args));
    }

    public static void wtf(String tag, Throwable throwable, String format, Object... args) {
        Log.wtf(tag, format(format, args), throwable);
    }

    public static void wtf(String tag, Throwable throwable) {
        Log.wtf(tag, throwable);
    }

    /** Arguments that the format does not take are appended to it. */
    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            StringBuilder message = new StringBuilder(format);
            for (Object arg : args) {
                message.append(' ').append(arg);
            }
            return message.toString();
        }
    }
}
