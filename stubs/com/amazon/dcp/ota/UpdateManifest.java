/* Stand-in for the device platform's system update client (not served): one pending update. */
package com.amazon.dcp.ota;

import java.util.List;

public class UpdateManifest {
    private final UpdateType mType;

    public UpdateManifest(UpdateType type) {
        mType = type;
    }

    public boolean containsUpdatesOfType(List<UpdateType> types) {
        return types.contains(mType);
    }
}
