package com.amazon.dcp.framework;

import difflib.Delta;
import difflib.DiffUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import junit.framework.Assert;

/**
 * Static JUnit 3 assertion helpers; the private constructor blocks instantiation.
 */
public final class AssertHelpers {

    private AssertHelpers() {}

    /**
     * Fails with a line diff in the message. expected must not be null, and the diff is built on
     * every call, before equality is checked.
     */
    public static void assertMatches(String expected, String actual) {
        Assert.assertTrue(String.format("The provided strings do not match%n%s",
                diffStrings(expected, actual)), expected.equals(actual));
    }

    /**
     * Every changed line of expected is prefixed with "-" and every changed line of actual with
     * "+", delta by delta, joined with "\n". Unchanged lines are left out. For lines a, b against
     * a, c the result is "-b\n+c".
     */
    private static String diffStrings(String expected, String actual) {
        List<String> result = new ArrayList<>();
        for (Delta delta : DiffUtils.diff(StringUtils.splitLines(expected), StringUtils.splitLines(actual)).getDeltas()) {
            for (Object originalLine : delta.getOriginal().getLines()) {
                result.add(String.format("-%s", (String) originalLine));
            }
            for (Object revisedLine : delta.getRevised().getLines()) {
                result.add(String.format("+%s", (String) revisedLine));
            }
        }
        return StringUtils.join("\n", result);
    }

    /**
     * Asserts that a given method throws a given exception class. Once the
     * exception is caught, it is returned from this method in order to allow
     * verification of additional details of the thrown exception.
     *
     * @param exceptionClass Expected exception class
     * @param action Action that is expected to throw <code>exceptionClass</code>
     * @return Instance of the <code>exceptionClass</code>
     */
    public static <T extends Throwable> T assertThrows(Class<T> exceptionClass, final Callable action) {
        T expectedException = null;
        try {
            action.call();
        } catch (Throwable throwable) {
            // Must run before assertInstanceOf. A non-matching RuntimeException or Error then
            // propagates unchanged with its own stack trace instead of being reported as a type
            // mismatch. Non-matching checked exceptions reach the assertion.
            rethrowUnexpectedUncheckedExceptions(exceptionClass, throwable);
            assertInstanceOf(exceptionClass, throwable);
            expectedException = exceptionClass.cast(throwable);
        }
        // Assert.fail is called outside the try, so its AssertionFailedError is never caught above.
        if (expectedException == null) {
            Assert.fail("Expected action to throw");
        }

        return expectedException;
    }

    /**
     * Asserts that a given method throws a given exception class. Once the
     * exception is caught, it is returned from this method in order to allow
     * verification of additional details of the thrown exception.
     *
     * @param exceptionClass Expected exception class
     * @param action Action that is expected to throw <code>exceptionClass</code>
     * @return Instance of the <code>exceptionClass</code>
     */
    public static <T extends Throwable> T assertThrows(Class<T> exceptionClass, final Runnable action) {
        T expectedException = null;
        try {
            action.run();
        } catch (Throwable throwable) {
            rethrowUnexpectedUncheckedExceptions(exceptionClass, throwable);
            assertInstanceOf(exceptionClass, throwable);
            expectedException = exceptionClass.cast(throwable);
        }
        // As in the Callable overload, fail is called outside the try.
        if (expectedException == null) {
            Assert.fail("Expected action to throw");
        }

        return expectedException;
    }

    /**
     * Asserts that a given method throws a given exception class and verifies
     * the exceptions error message. Once the exception is caught, it is returned
     * from this method in order to allow verification of additional details of the
     * thrown exception.
     *
     * @param exceptionClass Expected exception class
     * @param expectedMessage Error message that the exception is expected to have
     * @param action Action that is expected to throw <code>exceptionClass</code>
     * @return Instance of the <code>exceptionClass</code>
     */
    public static <T extends Throwable> T assertThrows(Class<T> exceptionClass, String expectedMessage, final Runnable action) {
        T expectedException = null;
        try {
            action.run();
        } catch (Throwable throwable) {
            rethrowUnexpectedUncheckedExceptions(exceptionClass, throwable);
            assertInstanceOf(exceptionClass, throwable);
            // Exact match. A null message matches only a null expectedMessage.
            Assert.assertEquals(expectedMessage, throwable.getMessage());
            expectedException = exceptionClass.cast(throwable);
        }
        if (expectedException == null) {
            Assert.fail("Expected action to throw");
        }

        return expectedException;
    }

    /**
     * Does nothing when throwable is an instance of exceptionClass or is a checked exception.
     */
    private static void rethrowUnexpectedUncheckedExceptions(
            Class<? extends Throwable> exceptionClass,
            Throwable throwable) {
        if (!exceptionClass.isInstance(throwable)) { // Unexpected unchecked exceptions are passed on as they are
            if (throwable instanceof RuntimeException) {
                throw (RuntimeException)throwable;
            }
            if (throwable instanceof Error) {
                throw (Error)throwable;
            }
        }
    }

    private static void assertInstanceOf(Class<?> exceptionClass, Object throwable) {
        Assert.assertTrue(String.format("expected: <%s> but was: <%s>, args)", exceptionClass, throwable.getClass()),
                          exceptionClass.isInstance(throwable));
    }

    /**
     * Compares only the first expectedPrefix.length() characters. If actual is shorter, all of it
     * is compared and the assertion fails. With prefix "abc", "abcd" passes and "ab" fails as
     * "abc" vs "ab".
     */
    public static void assertStartsWith(String expectedPrefix, String actualString) {
        int prefixLength = Math.min(expectedPrefix.length(), actualString.length());
        String actualPrefix = actualString.substring(0, prefixLength);
        Assert.assertEquals(expectedPrefix, actualPrefix);
    }
}
