package com.amazon.dcp.framework;

import android.content.Context;
import android.test.AndroidTestCase;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Test-related helper methods.
 */
public final class TestHelpers {
    private static final String TAG = TestHelpers.class.getName();

    private TestHelpers() {
        // Private constructor to prevent instantiation
    }

    /**
     * @param testCase must be non-null.
     * @return the {@link Context} that is pointed at the tests defined inside
     *     the {@code testCase}, or {@code null} if it could not be obtained.
     */
    public static Context getTestContext(AndroidTestCase testCase) {
        // Returns null instead of throwing when the lookup, invoke or cast fails, so callers must
        // check for null.
        Context result = null;

        try {
            ReflectionHelper reflectionHelper = new ReflectionHelper();
            // getTestContext is hidden on AndroidTestCase, so it is reached through reflection by
            // name.
            Method m = reflectionHelper.getHiddenMethod(AndroidTestCase.class,
                    "getTestContext");
            result = (Context) reflectionHelper.invoke(m, testCase);
        } catch (Exception e) {
            Log.e(TAG, "Failed to invoke getTestContext", e);
            result = null;
        }

        return result;
    }

}
