package com.amazon.device.backup.logger;

/**
 * This class should not be used outside of the logging package.
 */
class BackupFormattedMessage {
    // This gets built once and kept around in case we print it to a log
    // multiple times
    private final String mFormattedString;

    /**
     * A formatted string:
     *
     * <pre> Origin - message; k1: v1, k2: v2 </pre>
     *
     * @param origin The origin of the message
     * @param message The message to log
     * @param keyValuePairs The keys and values that provide details of
     *            what was logged
     */
    public BackupFormattedMessage(String origin, String message, Object... keyValuePairs) {
        // Formatting happens once, here. toString returns the cached string, so later changes to
        // the arguments' state do not show in it.
        mFormattedString = format(origin, message, keyValuePairs);
    }

    @Override
    public String toString() {
        return mFormattedString;
    }

    /**
     * Returns the same message formatted
     * @param origin The origin of the message
     * @param message The message to log
     * @param keyValuePairs The keys and values that provide details of
     *            what was logged
     * @return The formatted string
     */
    public static String format(String origin, String message, Object... keyValuePairs) {
        // keyValuePairs must be a non-null array. Only origin and message get a "<null>" fallback,
        // while null elements print as "null".
        final int numberOfKeyValuePairs = keyValuePairs.length;

        if(origin == null) {
            origin = "<null>";
        }
        if(message == null) {
            message = "<null>";
        }

        // It is much more efficient to build the log string in-place instead
        // of delegating the string building off into smaller pieces and stitching them together.
        StringBuilder formattedMessage = new StringBuilder(origin.length()
                + message.length() + (numberOfKeyValuePairs * 40));

        // Example: format("Sync", "done", "count", 3, e), with e a Throwable, gives "Sync - done;
        // count: 3".
        formattedMessage.append(origin)
        .append(" - ")
        .append(message)
        .append(';');

        // we don't want to print the throwable "object" as counting as a
        // key value pair
        if (numberOfKeyValuePairs > 0 && keyValuePairs[numberOfKeyValuePairs - 1] instanceof Throwable) {
            return appendKeyValuePairs(formattedMessage, numberOfKeyValuePairs - 1,
                    keyValuePairs).toString();
        }
        return appendKeyValuePairs(formattedMessage, numberOfKeyValuePairs,
                keyValuePairs).toString();
    }

    private static StringBuilder appendKeyValuePairs(StringBuilder stringBuilder, int numberOfPairs,
            Object... keyValuePairs) {
        // Keys sit at even indexes. With an odd count the last key prints alone, so ("a", 1, "b")
        // appends " a: 1, b".
        for(int i = 0; i < numberOfPairs; i += 2) {
            if (i > 0) {
                stringBuilder.append(',');
            }
            stringBuilder.append(' ')
                    .append(keyValuePairs[i]);
            if (i + 1 < numberOfPairs) {
                stringBuilder.append(": ")
                        .append(keyValuePairs[i + 1]);
            }
        }
        return stringBuilder;
    }

}
