/*
 * Holds the names of the OOBE shared-preference files and keys and the current incremental OOBE
 * versions. It also holds two fixed lists: the preference files that need migration and a set of
 * device types.
 */
package com.amazon.oobe.commons.utils;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceConstants {

    public static final String RESTORE_SHARED_PREFERENCE_FILE = "RestoreStatusPrefs";
    public static final String SHARED_PREFERENCE_FILE = "OobePreferences";
    public static final String TIMER_SHARED_PREFERENCES_FILE = "OobeTimerPreferences";
    public static final String FFS_SHARED_PREFERENCE_FILE = "OobeFFSPreferences";
    /**
     * Name of the shared preferences used to persist information about
     * incremental OOBE.
     */
    public static final String INCREMENTAL_OOBE_SHARED_PREFERENCE_FILE = "OobeIncrementalPreferences";

    /** Name of the shared preference for incremental OOBE.
     */
    public static final String INCREMENTAL_OOBE = "incrementalOOBE";

    public static final String KEY_MYACCOUNT_SHARED_PREF_FILE = "isMyaccountCalled";

    public static final String INCREMENTAL_OOBE_VERSION = "incrementalOOBE_version";

    public static final long CURRENT_INCREMENTAL_OOBE_VERSION_FOS8 = 207L;
    public static final long CURRENT_INCREMENTAL_OOBE_VERSION_FOS7 = 117L;

    /**
     * An anonymous ArrayList subclass is filled in its instance initializer, so the list stays
     * mutable through this public reference.
     */
    public static final List<String> SHARED_PREFERENCE_FILES_REQUIRING_MIGRATION = new ArrayList<String>() {{
        add(SHARED_PREFERENCE_FILE);
        add(FFS_SHARED_PREFERENCE_FILE);
        add(INCREMENTAL_OOBE_SHARED_PREFERENCE_FILE);
        // This constant is declared further down, but as a compile-time constant it is inlined, so
        // the list gets its value rather than null.
        add(UPSELL_SHARED_PREFERENCES_FILE);
    }};

    /**
     * List of uplevelling device types
     */
    public static final List<String> UPLEVELLING_DEVICES = new ArrayList<String>() {{
        // Device-type ids are held as opaque strings for comparison.
        add("A1C66CX2XD756O");
        add("A1Q7QCGNMXAKYW");
    }};

    public static final String INCREMENTAL_OS_VERSION = "INCREMENTAL_OS_VERSION";
    public static final String IS_OOBE_ENABLED_IN_INCREMENTAL_FLOW = "IS_OOBE_ENABLED_IN_INCREMENTAL_FLOW";

    /**
     * Must remain a literal constant for the migration list above to see it.
     */
    public static final String UPSELL_SHARED_PREFERENCES_FILE = "UpsellPreferences";
}
