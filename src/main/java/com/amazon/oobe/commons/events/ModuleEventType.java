package com.amazon.oobe.commons.events;

/**
 * An enumeration of event types that cover the OOBE events that different
 * modules will want to respond to.
 */
enum ModuleEventType implements IEventType {
    /**
     * Navigate events.
     */
    NEXT_MODULE,
    PREV_MODULE,
    SKIP_TO_NEXT_MODULE,
    
    /**
     *  Events for lifecycle and loading messages.
     */
    OOBE_STARTED,
    SHOW_WHITE_LOADING_MESSAGE,
    DISMISS_LOADING_MESSAGE,
    DISMISS_WHITE_LOADING_MESSAGE,
    EXIT_OOBE,
    OOBE_COMPLETED,

    /**
     * Reset to registration
     */
    RESET_TO_REGISTRATION,
    
    /**
     * Device Registration related 
     */
    DEVICE_REGISTERED,
    DEVICE_DEREGISTERED,
    DEVICE_RESTORE_SUCCESSFUL,
    DEVICE_RESTORE_FAILED,
    WIFI_CONNECTED,
    
    /**
     * Account Fixup Events 
     */
    ACCOUNT_FIX_SUCCESS,
    ACCOUNT_FIX_KFT_SUCCESS,
    ACCOUNT_FIX_KFT_FINISH,

    /**
     * Lockscreen setup done
     */
    LOCKSCREEN_SETUP_DONE,
    
    /**
     * Sync From Cloud
     */
    SYNC_FROM_CLOUD,

    /**
     * Start FFS
     */
    START_FFS_EVENT,

    /**
     * Move to language picker message
     */
    MOVE_TO_LANGUAGE_PICKER;


    /**
     * Defines the type of event. To prevent event collisions, use the format
     * <class>:<enum> so that no two modules collide on events.
     *
     */
    @Override
    public String getKey() {
        // Class.toString() includes the "class " prefix and the full name, e.g. "class
        // com.amazon.oobe.commons.events.ModuleEventType:NEXT_MODULE". Renaming a constant, moving
        // the enum, or giving a constant its own body changes the key.
        return this.getClass() + ":" + name();

    }
}
