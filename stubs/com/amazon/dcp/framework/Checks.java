/* Small working replacement for the dcp framework's argument checks (not served). */
package com.amazon.dcp.framework;

public final class Checks {
    private Checks() {
    }

    public static void checkNotNull(Object value, Class<? extends RuntimeException> exceptionClass,
            String message) {
        if (value == null) {
            throw create(exceptionClass, message);
        }
    }

    public static void checkNotEmpty(String value, Class<? extends RuntimeException> exceptionClass,
            String message) {
        if (value == null || value.isEmpty()) {
            throw create(exceptionClass, message);
        }
    }

    private static RuntimeException create(Class<? extends RuntimeException> exceptionClass,
            String message) {
        try {
            return exceptionClass.getConstructor(String.class).newInstance(message);
        } catch (ReflectiveOperationException e) {
            return new IllegalArgumentException(message);
        }
    }
}
