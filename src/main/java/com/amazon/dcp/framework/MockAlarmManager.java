/*
 * Test double for AlarmManagerWrapper in which all six overrides throw
 * UnsupportedOperationException. Scheduling, repeating, cancelling, or changing time or time zone
 * fails at once, and the PendingIntentWrapper and time arguments are never read.
 */
package com.amazon.dcp.framework;

/**
 * Subclass and override a method to let a test use it.
 */
public class MockAlarmManager extends AlarmManagerWrapper {

    @Override
    public void set(int type, long triggerAtTime, PendingIntentWrapper operation) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void setRepeating(int type, long triggerAtTime, long interval, PendingIntentWrapper operation) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void setInexactRepeating(int type, long triggerAtTime, long interval, PendingIntentWrapper operation) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void cancel(PendingIntentWrapper operation) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void setTime(long millis) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void setTimeZone(String timeZone) {
        throw new UnsupportedOperationException();
    }
}
