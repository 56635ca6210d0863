package com.amazon.oobe.commons.view.spinner;

/**
 * Class that is used as an event listener when a dropDown value will be clicked.
 * This listener will be set in the parent spinner and the adapter will activate on an event.
 */
public interface OnSpinnerEventListener {

    /**
     * position is the adapter index of the clicked dropdown item.
     */
    void onEvent(int position);
}
