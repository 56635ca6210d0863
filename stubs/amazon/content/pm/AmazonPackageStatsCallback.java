/* Stand-in for the device platform's package manager (not served): receives a package's sizes. */
package amazon.content.pm;

import android.content.pm.PackageStats;

public interface AmazonPackageStatsCallback {
    void onGetStatsCompleted(PackageStats stats, boolean succeeded);
}
