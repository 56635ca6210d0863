package com.amazon.oobe.commons.dialog;

import java.io.Serializable;

/**
 * Serializable so OOBEDialogFragment can keep the type in its saved-state bundle.
 */
public interface IDialogType extends Serializable {
    // Provides a marker interface for dialog types
}
