/*
 * Checked exception whose only content is the wrapped cause exception.
 */
package com.amazon.device.backup.transport.backup;

public class FileStagingException extends Exception
{
    public FileStagingException(Exception ex) {
        super(ex);
    }
}
