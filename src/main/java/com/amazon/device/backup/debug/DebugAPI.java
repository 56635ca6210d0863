package com.amazon.device.backup.debug;

/**
 * Holds the intent action clients use to bind to the backup debug service. It must match that
 * service's intent filter.
 */
public interface DebugAPI {

  /**
   * The Intent action that should be used to bind to the
   * backup debug service.
   */
  public static final String ACTION_BIND_DEBUG_SERVICE = "com.amazon.device.backup.intent.BIND_TO_BACKUP_DEBUG_SERVICE";
}
