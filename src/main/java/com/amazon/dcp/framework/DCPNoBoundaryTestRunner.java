/*
 * Runs the same tests, but sets a notAnnotation argument before startup so tests marked
 * BoundaryTest are excluded.
 */
package com.amazon.dcp.framework;

import android.os.Bundle;

public class DCPNoBoundaryTestRunner extends com.amazon.dcp.framework.DCPInstrumentationTestRunner {

    @Override
    public void onCreate(Bundle arguments) {
        arguments.putString("notAnnotation", "com.amazon.dcp.framework.BoundaryTest");
        super.onCreate(arguments);
    }
}
