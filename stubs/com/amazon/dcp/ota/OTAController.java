/* Stand-in for the device platform's system update client (not served): update status values. */
package com.amazon.dcp.ota;

public final class OTAController {
    private OTAController() {
    }

    public interface UpdateStatusListener {
        enum Status {
            DOWNLOADING, INSTALLING, INSTALLED, FAILED
        }
    }
}
