package com.amazon.device.backup.inject.guice;

import com.amazon.com.google.inject.AbstractModule;

public class BackupModule extends AbstractModule {
    
    /**
     * This module binds nothing, so it adds no explicit bindings to the scope.
     */
    @Override
    protected void configure() {
        // No bindings are configured for this module
    } //	End configure
    
} //	End
