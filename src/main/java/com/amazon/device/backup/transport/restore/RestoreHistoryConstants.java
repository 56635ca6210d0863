package com.amazon.device.backup.transport.restore;

/**
 * Labels used for restore history entries.
 */
public final class RestoreHistoryConstants {

    private RestoreHistoryConstants() {
        //prevent instantiation.
    }

    /**
     * @return The label for packages that were restored.
     */
    public static String getRestored() {
        // Each call returns the same literal text, so labels compare equal across calls.
        return "Restored Packages";
    }

    /**
     * @return The label for packages that are installed but were not restored.
     */
    public static String getNotRestored() {
        return "Installed but not Restored Packages";
    }
}
