/* Stand-in for the device platform's system update client (not served): kinds of update. */
package com.amazon.dcp.ota;

public enum UpdateType {
    OS, APP
}
