/*
 * Checks the percentage OOBERestoreActivity computes from a progress signal whose full scale is
 * Integer.MAX_VALUE, using an activity that is built but not set up.
 */
package com.amazon.device.restore.oobe.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The percentage the setup restore screen shows for the restore session's progress signal. */
@RunWith(RobolectricTestRunner.class)
public class OOBERestoreProgressTest {
    @Test
    public void signalIsShownAsAPercentage() {
        OOBERestoreActivity activity = Robolectric.buildActivity(OOBERestoreActivity.class).get();
        assertEquals(0, activity.calculateNewProgressPercentage(0, 0));
        // Integer.MAX_VALUE / 2 is 1073741823, just under half of full scale, and 50 is expected,
        // so the result is not a plain truncation of 49.99…
        assertEquals(50, activity.calculateNewProgressPercentage(0, Integer.MAX_VALUE / 2));
        assertEquals(100, activity.calculateNewProgressPercentage(50, Integer.MAX_VALUE));
    }
}
