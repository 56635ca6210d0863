package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;

/** Types of applications, indicates if the app is system or third party */
@Documentation("Types of applications, indicates if the app is system or third party")
public class AppType {
    public static final String SYSTEM = "SYSTEM";
    public static final String THIRD_PARTY = "THIRD_PARTY";
    /**
     * Must list the same strings as the constants above. values() returns this array itself, so a
     * caller writing into it changes every later result.
     */
    private static final String[] values = new String[] {"SYSTEM", "THIRD_PARTY"};

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private AppType() {
        // This class cannot be instantiated
        throw new UnsupportedOperationException();
    }

    /**
     * Returns all the possible values.
     *
     * @return All the possible values.
     */
    public static String[] values() {
        return values;
    }
}
