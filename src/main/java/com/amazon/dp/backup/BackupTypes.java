/*
 * Names the two backup types as string constants and exposes them through values(); the class
 * cannot be instantiated.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.Documentation;

/**
 * Types of backup
 */
@Documentation("Types of backup")
public class BackupTypes {
    public static final String FULL_STREAM = "FULL_STREAM";
    
    public static final String KEY_VALUE = "KEY_VALUE";
    
    private BackupTypes() {
        throw new UnsupportedOperationException();
    }
    
    /**
     * KEY_VALUE comes first here, the reverse of the declaration order above.
     */
    private static final String[] values = {
            KEY_VALUE,
            FULL_STREAM,
    };
    
    public static String[] values() {
        return values;
    }
}
