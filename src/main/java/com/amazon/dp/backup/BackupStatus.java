/*
 * Lists the three outcome strings a finished client backup can report, as constants with a
 * values() accessor; the class cannot be instantiated.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;

/**
 * Status of a completed client backup
 */
@Documentation("Status of a completed client backup")
public class BackupStatus {
    public static final String SUCCESS = "SUCCESS";
    
    public static final String FAILURE = "FAILURE";
    
    public static final String ABORTED = "ABORTED";
    
    private BackupStatus() {
        throw new UnsupportedOperationException();
    }
    
    /**
     * values() returns this same array on each call, in the order SUCCESS, FAILURE, ABORTED.
     */
    private static final String[] values = {
            SUCCESS,
            FAILURE,
            ABORTED,
    };
    
    public static String[] values() {
        return values;
    }
}
