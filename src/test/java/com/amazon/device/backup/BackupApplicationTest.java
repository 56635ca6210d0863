/*
 * Checks that the host builds the manifest's application class and that a fixed resource id
 * resolves to the expected string.
 */
package com.amazon.device.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupApplicationTest {

    @Test
    public void hostCreatesTheApplicationFromTheManifestAndResolvesGivenIds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BackupApplication);
        // 0x7f050001 is app_name in the given R.java
        assertEquals("Backup and Restore", RuntimeEnvironment.getApplication().getString(0x7f050001));
    }
}
