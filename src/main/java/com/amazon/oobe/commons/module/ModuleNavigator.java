/*
 * Turns a module's navigation request into an event posted on the shared EventRegistry: go to next
 * (with a revisitable flag), skip ahead, or go back, each event tagged with the sending module.
 */
package com.amazon.oobe.commons.module;

import com.amazon.oobe.commons.events.EventList;
import com.amazon.oobe.commons.events.EventRegistry;

/**
 * Posts module navigation events to the {@link EventRegistry} on behalf of an {@link OOBEModule}.
 */
/* package */
class ModuleNavigator {

    /**
     * Only the next-module event carries the revisitable flag; the skip and previous events carry
     * just the sender.
     */
    public static void nextModule(boolean revisitable, OOBEModule sender) {
        EventRegistry.getInstance().postEvent(new EventList.NEXT_MODULE_EVENT().setRevisitable(revisitable).setSender(sender));
    }

    public static void skipToNextModule(OOBEModule sender) {
        EventRegistry.getInstance().postEvent(new EventList.SKIP_TO_NEXT_MODULE_EVENT().setSender(sender));
    }

    public static void prevModule(OOBEModule sender) {
        EventRegistry.getInstance().postEvent(new EventList.PREV_MODULE_EVENT().setSender(sender));
    }

}
