/*
 * Runs an AndroidTestCase inside a Guice injector chosen by namespace, with a per-test scope and a
 * context scope entered before the test body runs. runBare gets the injector and enters the test
 * scope. Subclasses then bind test-scoped singletons, the injector is registered against its own
 * Application, and every bound object and the test itself get member injection. runTest wraps the
 * test method with aspect handlers found through binding annotations on the class and the method.
 * The test scope is exited in a finally block, even when setup or the test throws.
 */
package com.amazon.dcp.framework;

import android.app.Application;
import android.test.AndroidTestCase;

import com.amazon.com.google.inject.BindingAnnotation;
import com.amazon.com.google.inject.Injector;
import com.amazon.com.google.inject.Key;
import com.amazon.roboguice.inject.ContextScope;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public class GuiceTestCase extends AndroidTestCase {

    private List<Object> mOverriddenObjects = new ArrayList<Object>();

    private final String mNamespace;
    private Application mApplication;
    private Injector mInjector;
    private TestScope mTestScope;

    private final InjectorType mInjectorType;

    protected GuiceTestCase(String namespace, InjectorType injectorType) {
        mNamespace = namespace;
        mInjectorType = injectorType;
    }

    protected GuiceTestCase(String namespace) {
        this(namespace, InjectorType.Test);
    }

    /**
     * Final, so subclasses adjust setup only through configureBindings and getInjector. The order
     * matters: bindTestSingleton needs the test scope already entered, and injectMembers must run
     * after every binding exists.
     */
    @Override
    public final void runBare() throws Throwable {
        final Application realApplication = (Application)getContext().getApplicationContext();

        try {
            mInjector = getInjector(mNamespace, realApplication);
            setupTestScope(mInjector);

            // The Application registered here comes from the injector rather than the real
            // application context, so a test injector may supply a different instance.
            mApplication = mInjector.getInstance(Application.class);
            Injectors.registerInjector(mNamespace, mApplication, mInjector);
            setupContextScope(mApplication);

            injectMembers();

            super.runBare();
        } finally {
            if (mTestScope != null) {
                mTestScope.exit(this);
            }
        }
    }

    @Override
    protected void runTest() throws Throwable {
        // onAfter is reached only when the test method returns normally; a thrown failure skips
        // every after handler.
        List<TestCaseAspectHandler> handlers = getAspectHandlersForAllAnnotations();

        aspectHandlerBeforeMethod(handlers);

        super.runTest();

        aspectHandlerAfterMethod(handlers);
    }

    private List<TestCaseAspectHandler> getAspectHandlersForAllAnnotations() throws NoSuchMethodException {
        List<TestCaseAspectHandler> results;
        // No handlers are looked up for testAndroidTestCaseSetupProperly. Otherwise class
        // annotations are added before method annotations, so both before and after handlers run
        // in that order.
        if ("testAndroidTestCaseSetupProperly".equals(getName())) {
            // Ignore
            results = new ArrayList<TestCaseAspectHandler>();
        } else {
            results = new ArrayList<TestCaseAspectHandler>();
            for (Annotation annotation : getClass().getAnnotations()) {
                if (isAspectHandlerBound(annotation)) {
                    results.add(createAspectHandler(annotation));
                }
            }
            // getMethod finds only public methods, so a test name with no public no-argument
            // method throws NoSuchMethodException out of runTest.
            for (Annotation annotation : getClass().getMethod(this.getName()).getAnnotations()) {
                if (isAspectHandlerBound(annotation)) {
                    results.add(createAspectHandler(annotation));
                }
            }
        }
        return results;
    }

    private boolean isAspectHandlerBound(Annotation annotation) {
        // Qualifies only if the annotation type is itself marked BindingAnnotation and the
        // injector already holds an explicit binding for TestCaseAspectHandler under it.
        return isBindingAnnotation(annotation.annotationType()) && mInjector.getExistingBinding(Key.get(TestCaseAspectHandler.class, annotation)) != null;
    }

    private boolean isBindingAnnotation(Class<? extends Annotation> annotationType) {
        return annotationType.getAnnotation(BindingAnnotation.class) != null;
    }

    private TestCaseAspectHandler createAspectHandler(Annotation annotation) {
        return mInjector.getInstance(Key.get(TestCaseAspectHandler.class, annotation));
    }

    private void aspectHandlerBeforeMethod(List<TestCaseAspectHandler> handlers) {
        for (TestCaseAspectHandler handler : handlers) {
            handler.onBefore();
        }
    }

    private void aspectHandlerAfterMethod(List<TestCaseAspectHandler> handlers) {
        for (TestCaseAspectHandler handler : handlers) {
            handler.onAfter();
        }
    }

    protected Injector getInjector(String namespace, Application realApplication) {
        return (mInjectorType == InjectorType.Test) ?
                Injectors.getTestInjector(namespace, realApplication) :
                Injectors.getRealInjector(namespace, realApplication);
    }

    private void setupTestScope(Injector injector) {
        mTestScope = injector.getInstance(TestScope.class);
        // A null scope leaves mTestScope null, so the bindTestSingleton call below throws
        // IllegalStateException.
        if (mTestScope != null) {
            mTestScope.enter(this);
        }

        configureBindings();
        bindTestSingleton(AndroidTestCase.class, this);
    }

    protected void configureBindings() {}

    /**
     * Records the object for later member injection and stores it in the test scope under the
     * class key; without a test scope it throws.
     */
    protected final void bindTestSingleton(Class<?> cls, Object object) {
        if (mTestScope == null) {
            throw new IllegalStateException();
        }
        mOverriddenObjects.add(object);
        mTestScope.set(Key.get(cls), object);
    }

    private void setupContextScope(Application application) {
        ContextScope contextScope = mInjector.getInstance(ContextScope.class);
        if (contextScope != null) {
            contextScope.enter(application);
        }
    }

    /**
     * Runs in binding order, so an object bound twice is injected twice; the test itself is
     * injected last.
     */
    private void injectMembers() {
        for (Object object : mOverriddenObjects) {
            mInjector.injectMembers(object);
        }
        mInjector.injectMembers(this);
    }

    /**
     * Selects getTestInjector or getRealInjector in getInjector; the one-argument constructor uses
     * Test.
     */
    public static enum InjectorType {
        Real,
        Test,
    }
}
