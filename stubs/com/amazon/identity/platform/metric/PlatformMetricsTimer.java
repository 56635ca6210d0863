/* Stand-in for the sign-in library's metrics timer base (not served). */
package com.amazon.identity.platform.metric;

public abstract class PlatformMetricsTimer {
    public abstract void start();

    public abstract void stop();

    public abstract void discard();

    public abstract void stopAndDiscard();
}
