package com.amazon.dcp.framework;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Debug;
import android.os.StrictMode;
import android.test.AndroidTestRunner;
import android.test.InstrumentationTestRunner;
import android.test.suitebuilder.TestMethod;
import android.util.Log;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestResult;
import junit.framework.TestSuite;

/**
 * This extends the base {@link InstrumentationTestRunner} to wait with
 * running the tests until the application has been created.
 */
public class DCPInstrumentationTestRunner extends InstrumentationTestRunner {
    private static final String TAG = DCPInstrumentationTestRunner.class.getName();
    /**
     * 30 s = 30000 ms. Each TestCase run time is compared with this value in endTest.
     */
    private static final long TEST_TIMEOUT_IN_MILLISECONDS = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);
    /**
     * Signalled by callApplicationOnCreate. onStart blocks on it before any test runs.
     */
    private static final AutoResetEvent APP_STARTED_EVENT = new AutoResetEvent();
    
    @Override
    public void onCreate(final Bundle arguments) {
        // Put dexmaker dexcache in the target application's cache directory.
        System.setProperty("dexmaker.dexcache", getTargetContext().getCacheDir().getPath());
        
        super.onCreate(arguments);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onStart() {
        Log.i(getClass().getSimpleName(), "Starting");
        // If the wait is interrupted, StrictMode is left unconfigured and the tests start anyway.
        try {
            // wait until the application has been created
            APP_STARTED_EVENT.waitEvent();

            configureStrictModeViolationsDetection();
        } catch (InterruptedException e) {
        }

        // start running the tests
        super.onStart();
    }
    
    private void configureStrictModeViolationsDetection() {
        // Violations are only logged, so they never fail a test.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
    
    @Override
    protected AndroidTestRunner getAndroidTestRunner() {
        return new TimingTestRunner();
    }
    
    @Override
    public void callApplicationOnCreate(final Application app) {
        super.callApplicationOnCreate(app);
        // notify test-thread to proceed with test execution
        APP_STARTED_EVENT.signalEvent();
    }
    
    @Override
    public TestSuite getTestSuite() {
        // Throws with the underlying cause when the test APK cannot be read.
        TestSuite suite = null;

        try {
            suite = createTestSuite(getContext());
        } catch (IOException e) {
            Log.e(TAG, "Failed to create test suite", e);
            throw new RuntimeException("Failed to create test suite", e);
        }

        return suite;
    }
    
    /**
     * Create a test suite containing all the classes and tests contained in the test APK.
     *
     * @param context App context.
     * @return All tests for the test APK.
     * @throws IOException
     */
    private static TestSuite createTestSuite(Context context) throws IOException {
        TestSuite suite = new TestSuite();
        // Every class in the test APK's dex is examined, and the DexFile is closed even if a check
        // throws.
        DexFile testAPK = new DexFile(context.getPackageCodePath());
        
        try {
            Enumeration<String> classNames = testAPK.entries();
            
            while (classNames.hasMoreElements()) {
                // Get the fully-qualified class name so that we can use {@link Class#forName(String} to load the class.
                String candidateClassName = classNames.nextElement();
                addTestsToSuite(suite, context, candidateClassName);
            }
        } finally {
            testAPK.close();
        }

        return suite;
    }

    /**
     * For the given candidate class, add all associated tests to the provided suite (if any were found).
     *
     * @param suite Suite to add test to.
     * @param context App context (useful for loading class).
     * @param candidateClassName Candidate class name to get valid tests from.
     */
    private static void addTestsToSuite(TestSuite suite, Context context, String candidateClassName) {
        try {
            if (isTopLevelClass(candidateClassName)) { // I.e. if we have a class name other than GiantClass$StaticMemberClass
                Class<?> candidateClass;
                // initialize=false loads the class without running its static initializers, so
                // scanning a non-test class does not initialise it.
                candidateClass = Class.forName(candidateClassName, false, context.getClassLoader());
                
                if (isTestCaseClass(candidateClass)) {
                    // The unchecked cast holds because isTestCaseClass required the class to be
                    // assignable to TestCase.
                    TestSuite classSuite = createClassTestSuite((Class<? extends TestCase>)candidateClass);
                    suite.addTest(classSuite);
                }
            }
        } catch (ClassNotFoundException e) {
            // An unloadable class is skipped with a warning and the scan goes on.
            Log.w(TAG, String.format("Could not load class: %s", candidateClassName), e);
        }

    }
    
    /**
     * For a given test case class, find all tests defined as public methods.
     *
     * @param testClass Test case class to search for tests methods.
     * @return Class test suite containing all discovered test methods.
     */
    private static TestSuite createClassTestSuite(Class<? extends TestCase> testClass) {
        TestSuite classSuite = new TestSuite(testClass.getName());

        // getMethods includes inherited public methods, so test methods declared in a superclass
        // run again for each subclass.
        for (Method method: testClass.getMethods()) {
            if (isTestMethod(method)) { // If the method looks legit, add the new test, otherwise ignore.
                addTestToSuite(testClass, method, classSuite);
            }
        }

        return classSuite;
    }

    /**
     * Use reflection to instantiate an instance of the provided test method in the test case. If can be
     * instantiated, add it to the class suite.
     *
     * @param testClass Class to instantiate an instance of.
     * @param method Method provided that can possibly be instantiated.
     * @param suite Suite to add newly created test method to.
     */
    private static void addTestToSuite(Class<? extends TestCase> testClass, Method method, TestSuite suite) {
        TestMethod testMethod = new TestMethod(method, testClass);
        
        try {
            // A test that cannot be created is logged and left out of the suite. It is not
            // reported as a failure.
            suite.addTest(testMethod.createTest());
        } catch (InvocationTargetException e) {
            Log.e(TAG, String.format("Failure instantiating test %s.%s", testClass.getName(), method.getName()), e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, String.format("Failure instantiating test %s.%s", testClass.getName(), method.getName()), e);
        } catch (InstantiationException e) {
            Log.e(TAG, String.format("Failure instantiating test %s.%s", testClass.getName(), method.getName()), e);
        }
    }
    
    /**
     * Is the provided class name a top-level class (i.e. not another test case class or a nested static class
     * that is not test case)
     *
     * @param candidateClassName Fully qualified class name of candidate.
     * @return True if valid name, false otherwise.
     */
    private static boolean isTopLevelClass(String candidateClassName) {
        // "a.FooTest" gives true; "a.FooTest$Inner" and "a.FooTest$1" give false.
        return (candidateClassName.lastIndexOf('$') < 0);
    }

    /**
     * Determine if the provided class is a valid test case class.
     *
     * @param candidateClass Candidate test case class.
     * @return True if valid class, false otherwise.
     */
    private static boolean isTestCaseClass(Class<?> candidateClass) {
        final int modifiers = candidateClass.getModifiers();
        // Abstract classes are left out because they cannot be instantiated.
        return (TestCase.class.isAssignableFrom(candidateClass)
                && Modifier.isPublic(modifiers)
                && !Modifier.isAbstract(modifiers)
                && hasValidConstructor(candidateClass));
    }

    /**
     * Does the given class have a public constructor taking either no
     * parameters or a single String parameter?
     *
     * @return True if valid, false otherwise.
     */
    private static boolean hasValidConstructor(Class<?> candidate) {
        for (Constructor<?> constructor : candidate.getConstructors()) {
            if (Modifier.isPublic(constructor.getModifiers())) {
                Class<?>[] parameterTypes = constructor.getParameterTypes();
                if (parameterTypes.length == 0 || (parameterTypes.length == 1 && parameterTypes[0].equals(String.class))) return true;
            }
        }
        
        return false;
    }

    /**
     * Check whether a method is a test method
     *
     * @return True if the method is valid test method, false otherwise.
     */
    private static boolean isTestMethod(Method method) {
        final int methodModifiers = method.getModifiers();
        return (Modifier.isPublic(methodModifiers)
                && !Modifier.isAbstract(methodModifiers)
                && method.getName().startsWith("test"));
    }
    
    /**
     * A test runner that uses a timing test result processor.
     */
    private static class TimingTestRunner extends AndroidTestRunner {
        protected TestResult createTestResult() {
            return new TimingTestResult();
        }
    }
    
    /**
     * A test result processor that examines the time taken to run a
     * test method and fails the test if the test execution time exceeds a
     * configured amount.
     */
    private static class TimingTestResult extends TestResult {
        /**
         * Holds a single watch, so tests must start and end one at a time. A nested startTest
         * would replace the watch.
         */
        private StopWatch mRunTimeWatch = null;
        
        @Override
        public void startTest(final Test test) {
            // If the test is a TestCase then we can get its name
            if (test instanceof TestCase) {
                // Only TestCase instances are timed; other Test kinds pass through untimed.
                mRunTimeWatch = new StopWatch(new SystemWrapper());
                mRunTimeWatch.start();
            }
            
            // Trigger TestListener/TestResult callbacks
            super.startTest(test);
        }
        
        @Override
        public void endTest(final Test test) {
            
            if (test instanceof TestCase) {
                // -1 marks a run whose start was not timed; it never exceeds the limit.
                long runTime = -1;
                if (mRunTimeWatch != null) {
                    runTime = mRunTimeWatch.getElapsedTime();
                }
                // Cleared so a later TestCase never reuses this start time.
                mRunTimeWatch = null;

                Log.i(TAG, test + " run time: " + runTime);

                // If the timeout is exceeded, then fail the test, except for the setup test
                // and while a debugger is connected.
                if (runTime > TEST_TIMEOUT_IN_MILLISECONDS) {
                    final TestCase testCase = (TestCase) test;

                    final String longRunTimeError = testCase + String.format(" took %d ms. It is too long!", runTime);
                    Log.i(TAG, longRunTimeError);

                    if ("testAndroidTestCaseSetupProperly".equals(testCase.getName())) {
                        // Ignore
                    } else if (Debug.isDebuggerConnected()) {
                        // Ignore
                    }
                    // If the test method or its class is annotated with LongRunningTest, then don't fail.
                    else {
                        try {
                            final Class<?> clazz = testCase.getClass();
                            // Only a public no-argument method with the test's name is found.
                            // Otherwise the NoSuchMethodException becomes an assertion failure
                            // thrown out of endTest.
                            final boolean isAnnotatedLongRunning = clazz.getMethod(testCase.getName()).isAnnotationPresent(LongRunningTest.class)
                                    || clazz.isAnnotationPresent(LongRunningTest.class);
                            if (!isAnnotatedLongRunning) {
                                // The timeout is recorded as an error, not a failure, after the
                                // test has already run to completion.
                                addError(test, new TimeoutException(longRunTimeError));
                            }
                        } catch (SecurityException e) {
                            Assert.fail(e.getMessage());
                        } catch (NoSuchMethodException e) {
                            Assert.fail(e.getMessage());
                        }
                    }
                }
            }

            // Trigger TestListener/TestResult callbacks
            super.endTest(test);
        }
    }
}
