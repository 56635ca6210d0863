package com.amazon.dcp.framework;

import android.content.Context;

import com.amazon.com.google.inject.Inject;
import com.amazon.com.google.inject.name.Named;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

/**
 * Aspect handler that enables log verification. After a test case with this
 * loaded has completed, actual logged messages are matched against log
 * messages found in a resource file. The format of the resource file is
 * equivalent to that of the DebugPrinter output, except that a test method
 * name appears above its associated logged lines.
 *
 * Overview of the log verification algorithm:
 *
 * First, the log resource file is searched for the current test method. If
 * the current test is found, its associated logged messages are used as
 * the expected logged messages. Otherwise, the test fails.
 *
 * Next, a simple comparison is performed between expected logged messages
 * and actual logged messages to verify that the actual logs follow a similar
 * pattern to the expected logs. This comparison is performed on the log
 * messages without their message arguments. Matching message arguments are
 * not necessary here, since certain types of message arguments do not
 * produce consistant output. Note that matching the number of message
 * arguments in the expected and actual logs is necessary. Failure aborts
 * the algorithm.
 *
 * Finally, a comparison of the message arguments in the logs is performed.
 * Any inconsistencies (i.e., mismatched message arguments) are reported as
 * test failures.
 */
public class LoggingTestCaseAspectHandler extends TestCaseAspectHandler {
    
    /**
     * Matches a capital letter that starts a new word, for conversion to snake case. "FooBarTest"
     * becomes "Foo_Bar_Test", then "foo_bar_test".
     */
    private static final Pattern WORD_SEPARATORS =
        Pattern.compile("((?<=[a-z0-9])[A-Z]|(?<!^)[A-Z][a-z0-9]+)");
    
    /**
     * Matches "%[...]" lazily; a "]" preceded by a backslash does not close it. Group 1 is the
     * text inside the brackets: "%[42]" gives "42".
     */
    private static final Pattern MESSAGE_ARGUMENT =
        Pattern.compile("%\\[(.*?)(?<!\\\\)]");
    
    /**
     * A format specifier, optionally followed by a bracketed argument. Group 1 is that argument
     * and is null when no brackets follow, so "%d%[42]" gives "42" and "%s" gives null.
     */
    private static final Pattern MESSAGE_FORMAT_ARGUMENT = Pattern.compile(
        "%(?:[\\d<]\\$)?" + // Argument index
        "(?:[-#+ 0,\\(]+)?" + // Flags
        "(?:\\d+)?" + // Width
        "(?:.\\d+)?" + // Precision
        "(?:[bBhHsScCdoxXeEfgGaAn]|" + // Conversion type
        "[tT][BbhAaCYyjmdeHIklMSLNpzZsQRTrDFc]?)" +
        "(?:" + MESSAGE_ARGUMENT.pattern() + ")?");
    
    @Inject
    private DCPLog mLog;
    
    @Inject
    private TestPrinter mPrinter;
    
    @Named("TestContext")
    @Inject
    private Context mTestContext;
    
    @Named("TestMethod")
    @Inject
    private Method mTestMethod;
    
    // TestCaseAspectHandler methods
    // -------------------------------------------------------------------------
    
    @Override
    public void onBefore() {
        // Cleared first, so only lines logged during this test are compared.
        mPrinter.clearLogs();
    }

    @Override
    public void onAfter() {
        String actualLogs = mPrinter.getLogs();
        
        // The shape check, with arguments stripped, runs before the argument check; the first
        // failure stops the rest.
        try {
            String expectedLogs = getExpectedLogs();
            AssertHelpers.assertMatches(removeMessageArguments(expectedLogs), removeMessageArguments(actualLogs));
            assertMessageArgumentsMatch(expectedLogs, actualLogs);
        }
        catch (Throwable t) {
            mLog.i("====================");
            mLog.i("%s:", mTestMethod.getName());
            mLog.i(4, actualLogs);
            mLog.i("====================");
            throw t;
        }
    }
    
    // Internal helpers
    // -------------------------------------------------------------------------
    
    private String getExpectedLogs() {
        return findLogsForCurrentTest(getLogsFromResource());
    }
    
    private String getLogsFromResource() {
        try {
            byte[] bytes = ResourceHelpers.readRawResourceToByteArray(
                mTestContext.getResources(), getExpectedLogOutputResId());
            
            // Decoded with the platform default charset.
            return new String(bytes);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    private String findLogsForCurrentTest(String logs) {
        String methodName = mTestMethod.getName();
        
        /*
         * Match against lines of the form:
         * methodName:
         * <captured text (spans multiple lines)>
         *
         * <empty line or blank line or end of string>
         */
        Matcher m = Pattern.compile(String.format("(?s)%s:%n(.*?)(%n\\s*%n|%n\\s*$|$)", methodName)).matcher(logs);
        Assert.assertTrue(String.format("Failed to find logs for %s", methodName), m.find());
        
        return m.group(1);
    }
    
    private int getExpectedLogOutputResId() {
        String resourceName = getLogResourceName();
        // getIdentifier returns 0 when the raw resource is missing, which the assertion below
        // turns into a test failure.
        int result = mTestContext.getResources().getIdentifier(resourceName, "raw", mTestContext.getPackageName());
        Assert.assertTrue(String.format("Log output associated with string resource %s is not available", resourceName),
            result > 0);
        
        return result;
    }
    
    private String getLogResourceName() {
        // Uses the method's declaring class, so inherited test methods read the base class's
        // resource, e.g. FooBarTest gives foo_bar_test.
        return WORD_SEPARATORS.matcher(mTestMethod.getDeclaringClass().getSimpleName()).replaceAll("_$1").toLowerCase();
    }
    
    private String removeMessageArguments(String message) {
        return MESSAGE_ARGUMENT.matcher(message).replaceAll("");
    }
    
    private void assertMessageArgumentsMatch(String expectedLogs, String actualLogs) {
        List<String> expectedLogLines = StringUtils.splitLines(expectedLogs);
        List<String> actualLogLines = StringUtils.splitLines(actualLogs);
        Map<String, List<String>> diffs = new LinkedHashMap<String, List<String>>();
        
        for (Map.Entry<String, String> entry : new CollectionJoiner<String>(
                expectedLogLines, actualLogLines)) {
            
            String expectedLogLine = entry.getKey();
            String actualLogLine = entry.getValue();
            List<String> argDiff = getMessageArgumentDiff(
                expectedLogLine, actualLogLine);
            
            if (!argDiff.isEmpty()) {
                // Keyed by the actual line, so identical actual lines share one entry and the
                // later diff wins. LinkedHashMap keeps report order the same as log order.
                diffs.put(actualLogLine, argDiff);
            }
        }
        
        failIfDiffsPresent(diffs);
    }
    
    private List<String> getMessageArgumentDiff(String expectedLogLine,
            String actualLogLine) {
        
        List<String> expectedMessageArgs = getMessageArguments(expectedLogLine);
        List<String> actualMessageArgs = getMessageArguments(actualLogLine);
        
        return getDiff(expectedMessageArgs, actualMessageArgs);
    }
    
    private List<String> getMessageArguments(String line) {
        List<String> result = new ArrayList<String>();
        Matcher matcher = MESSAGE_FORMAT_ARGUMENT.matcher(line);
        
        while (matcher.find()) {
            // Specifiers without a bracketed argument add null, so arguments are compared by
            // position among all specifiers on the line.
            result.add(matcher.group(1));
        }
        
        return result;
    }
    
    private List<String> getDiff(List<String> expectedMessageArguments,
            List<String> actualMessageArguments) {
        
        List<String> result = new ArrayList<String>();
        
        for (Map.Entry<String, String> entry : new CollectionJoiner<String>(
                expectedMessageArguments, actualMessageArguments)) {
            
            String expectedArgument = entry.getKey();
            String actualArgument = entry.getValue();
            
            // The expected argument is tried as a literal and then as a regex, so expected logs
            // may hold patterns; a null expected argument is never checked.
            if (expectedArgument != null &&
                    !expectedArgument.equals(actualArgument) &&
                    (actualArgument == null || !actualArgument.matches(expectedArgument))) {
                
                result.add(String.format("Expected: \"%s\" but was: \"%s\"",
                    expectedArgument, actualArgument));
            }
        }
        
        return result;
    }
    
    private void failIfDiffsPresent(Map<String, List<String>> diffs) {
        // Every mismatched line is collected into a single failure message.
        if (!diffs.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("Incorrect message arguments:");
            
            for (Map.Entry<String, List<String>> entry : diffs.entrySet()) {
                builder.append('\n');
                builder.append(StringUtils.join(", ", entry.getValue()));
                builder.append(" from the following line:\n");
                builder.append(entry.getKey());
                builder.append('\n');
            }
            
            Assert.fail(builder.toString());
        }
    }
}
