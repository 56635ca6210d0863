/* Stand-in for the device platform's user manager (not served): child profiles and profile ids. */
package amazon.os;

public interface AmazonUserManager {
    boolean isUserAChild(int profileId);

    int[] getProfileIds();
}
