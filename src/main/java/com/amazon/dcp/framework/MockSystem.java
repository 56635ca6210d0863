/*
 * Replaces the system wrapper's property, environment, clock, exit and gc calls with methods that
 * each throw UnsupportedOperationException. No properties are stored, so setProperty followed by
 * getProperty returns nothing.
 */
package com.amazon.dcp.framework;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class MockSystem extends SystemWrapper {

    public String clearProperty(final String key) {
        throw new UnsupportedOperationException();
    }

    /**
     * currentTimeMillis, nanoTime, newDate and elapsedRealtime all throw, so code under test that
     * takes any timestamp fails at that point.
     */
    public long currentTimeMillis() {
        throw new UnsupportedOperationException();
    }

    /**
     * exit completes by throwing, so this call does not end the test process.
     */
    public void exit(final int code) {
        throw new UnsupportedOperationException();
    }

    public void gc() {
        throw new UnsupportedOperationException();

    }

    public String getProperty(final String propertyName) {
        throw new UnsupportedOperationException();
    }

    public String getProperty(final String prop, final String defaultValue) {
        throw new UnsupportedOperationException();
    }

    public String getenv(final String name) {
        throw new UnsupportedOperationException();
    }

    public Map<String, String> getenv() {
        throw new UnsupportedOperationException();

    }

    public long nanoTime() {
        throw new UnsupportedOperationException();
    }

    public void setProperties(final Properties p) {
        throw new UnsupportedOperationException();
    }

    public String setProperty(final String prop, final String value) {
        throw new UnsupportedOperationException();
    }

    public Date newDate() {
        throw new UnsupportedOperationException();
    }

    public long elapsedRealtime() {
        throw new UnsupportedOperationException();
    }

}
