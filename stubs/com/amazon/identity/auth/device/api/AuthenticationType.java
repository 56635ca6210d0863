/* Plain stand-in for the sign-in service (not rebuilt): ways to authenticate a request. */
package com.amazon.identity.auth.device.api;

public enum AuthenticationType {
    OAuth
}
