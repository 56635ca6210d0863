package com.amazon.oobe.commons.weblab;

import android.content.Context;

/**
 * Abstraction for determining active weblabs and triggering when necessary.
 */
public interface IWeblabManager {
    /**
     * Retrieves a weblabs treatment value.
     * @param context The owning execution context.
     * @param weblabName The weblab identifier.
     * @return The treatment value for the given weblab requested. This will return "N" or "E" if a problem was encountered.
     */
    String getWeblabTreatmentAndTrigger(Context context, String weblabName);

    /**
     * Requests an update of the Weblab client.
     * @param context The calling application context.
     */
    void update(Context context);
}
