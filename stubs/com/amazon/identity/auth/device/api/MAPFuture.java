/* Plain stand-in for the sign-in service (not rebuilt): a pending answer. */
package com.amazon.identity.auth.device.api;

import java.util.concurrent.ExecutionException;

public interface MAPFuture<T> {
    T get() throws MAPCallbackErrorException, InterruptedException, ExecutionException;
}
