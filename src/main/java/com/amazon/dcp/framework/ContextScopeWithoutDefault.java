/*
 * A ContextScope whose fresh Application is exited at once, leaving only an empty
 * application-scoped map.
 */
package com.amazon.dcp.framework;

import android.app.Application;

import com.amazon.roboguice.inject.ContextScope;

import java.util.Collections;
import java.util.HashMap;

public class ContextScopeWithoutDefault extends ContextScope {

    public ContextScopeWithoutDefault() {
        super(new Application());
        exit(application);
        // The map is read-only, so any put throws UnsupportedOperationException.
        applicationScopedObjects = Collections.unmodifiableMap(new HashMap<Class<?>, Object>());
    }
}
