package com.amazon.oobe.commons.dagger;

/**
 * Implemented by the component that builds the dagger object graph when createGraph is called.
 */
public interface ComponentInjector {
    /**
     * The app is ready to setup the dagger object graph.  This is a
     * callback method to allow the OOBE System to properly initialize
     * the inject object graph.
     */
    void createGraph();
}
