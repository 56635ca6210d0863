/* Stand-in for the device's signed-request library (not served): the account a request acts for. */
package amazon.communication.authentication;

public class AccountRequestContext {
    private final String mDirectedId;

    public AccountRequestContext(String directedId) {
        mDirectedId = directedId;
    }

    public String getDirectedId() {
        return mDirectedId;
    }
}
