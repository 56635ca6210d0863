package com.amazon.device.backup.remote.srr;

import amazon.communication.authentication.AccountRequestContext;
import amazon.communication.identity.EndpointIdentity;
import amazon.communication.identity.EndpointIdentityFactory;
import amazon.communication.srr.SrrRequest;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Create an {@link SrrRequest} given an {@link HttpRequestBase} and other supporting data as needed.
 */
public class SrrRequestFactory {
    /**
     * Every request built by this factory targets this one service identity.
     */
    final static EndpointIdentity ENDPOINT_IDENTITY =
            EndpointIdentityFactory.createServiceIdentity("DPBackupAndRestoreService");
    private final MAPAccountManager mMapAccountManager;

    /**
     * A factory which constructs an {@link SrrRequest} given an {@link HttpRequestBase},
     * and other supporting data as needed.
     *
     * @param mapAccountManager  account manager
     */
    public SrrRequestFactory(MAPAccountManager mapAccountManager) {
        // No null check; a null account manager fails with a NullPointerException on the first
        // create call.
        mMapAccountManager = mapAccountManager;
    }

    /**
     * Creates an srr request for the registered account.
     *
     * @param httpRequest  base http request
     * @param timeout      request timeout
     * @return             an srr request
     */
    public SrrRequest create(final HttpRequestBase httpRequest, final int timeout) {
        try {
            final String account = mMapAccountManager.getAccount();
            // A missing account fails as a plain RuntimeException, before any SrrRequest is built.
            if (account == null) {
                throw new RuntimeException(
                        "No account registered. The device must be registered to use backup and "
                        + "restore.");
            }

            final AccountRequestContext accountRequestContext = new AccountRequestContext(account);

            return new SrrRequest
                .Builder()
                    .setEndpointIdentity(ENDPOINT_IDENTITY)
                    .setRequest(httpRequest)
                    .setTimeout(timeout)
                    .setRequestContext(accountRequestContext)
                .build();
        } catch (IllegalAccessException e) {
            // The checked IllegalAccessException is rethrown unchecked, so create declares no
            // checked exceptions.
            throw new RuntimeException(e);
        }
    }
}
