/*
 * Names the four stages a backup attempt can be reported in.
 */
package com.amazon.device.backup.debug;

public enum BackupStateEnum {
  STARTED,
  COMPLETED,
  FAILED,
  THROTTLED,
}
