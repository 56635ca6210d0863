/* Stand-in for the setup metadata decorator (not served): adds the device's model and build to an
 * event. */
package com.amazon.oobe.vigilance.decorator;

import android.content.Context;
import android.os.Build;

import com.amazon.minerva.client.api.MetricEvent;

public class OOBEMetadataDecorator {
    public OOBEMetadataDecorator(Context context) {
    }

    public MetricEvent decorate(MetricEvent event) {
        event.addString("OOBE_DeviceModel", Build.MODEL);
        event.addString("OOBE_BuildIncremental", Build.VERSION.INCREMENTAL);
        return event;
    }
}
