/* Stand-in for the device metrics client (not served): an event of counters, timers and strings. */
package com.amazon.client.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class MetricEvent {
    private final String mProgram;
    private final String mSource;
    private final Map<String, Double> mCounters = new HashMap<>();
    private final Map<String, Double> mTimers = new HashMap<>();
    private final Map<String, String> mStrings = new HashMap<>();
    private final Map<String, Long> mRunningTimers = new HashMap<>();

    public MetricEvent(String program, String source) {
        mProgram = program;
        mSource = source;
    }

    public String getProgram() {
        return mProgram;
    }

    public String getSource() {
        return mSource;
    }

    public synchronized void addCounter(String name, double value) {
        mCounters.put(name, value);
    }

    public synchronized void incrementCounter(String name, double value) {
        mCounters.merge(name, value, Double::sum);
    }

    public synchronized void addTimer(String name, double millis) {
        mTimers.put(name, millis);
    }

    public synchronized void startTimer(String name) {
        mRunningTimers.put(name, SystemClock.elapsedRealtime());
    }

    public synchronized void stopTimer(String name) {
        Long start = mRunningTimers.remove(name);
        if (start != null) {
            addTimer(name, SystemClock.elapsedRealtime() - start);
        }
    }

    public synchronized void addString(String name, String value) {
        mStrings.put(name, value);
    }

    public synchronized Map<String, Double> getCounters() {
        return new HashMap<>(mCounters);
    }

    public synchronized Map<String, Double> getTimers() {
        return new HashMap<>(mTimers);
    }

    public synchronized Map<String, String> getStrings() {
        return new HashMap<>(mStrings);
    }
}
