package com.amazon.oobe.commons.state;

/**
 * Listener for state changes in {@link StateChangeNotifier}.
 */
interface IStateListener {
    void onStateChange(String key, Object value);
}
