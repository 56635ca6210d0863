/*
 * Holds a restore's time and status code for Jackson, which reads and writes it through the
 * no-argument constructor and setters.
 */
package com.amazon.device.restore;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RestoreTime {
    /**
     * The JSON field names come from these annotations, not from the Java field names.
     */
    @JsonProperty("time")
    private long mTime;

    @JsonProperty("statusCode")
    private int mStatusCode;


    public RestoreTime() {

    }

    public RestoreTime(long time, int statusCode) {
        this.mTime = time;
        this.mStatusCode = statusCode;
    }

    public long getTime() {
        return mTime;
    }

    public int getStatusCode()  {
        return mStatusCode;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }
}
