/* Stand-in for the settings conditional-text library (not served). */
package com.amazon.device.settings.conditionaltext;

public class ConditionalTaskException extends Exception {
    public ConditionalTaskException(String message) {
        super(message);
    }
}
