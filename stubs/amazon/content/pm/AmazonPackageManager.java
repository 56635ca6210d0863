/* Stand-in for the device platform's package manager (not served): the platform package manager
 * with per-user package sizes. */
package amazon.content.pm;

import android.content.pm.PackageInfo;

import java.util.List;

public interface AmazonPackageManager {
    List<PackageInfo> getInstalledPackages(int flags);

    void getPackageSizeInfoAsUser(String packageName, int userHandle, AmazonPackageStatsCallback callback);
}
