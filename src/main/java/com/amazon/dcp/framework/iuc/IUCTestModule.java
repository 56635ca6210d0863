/*
 * Dependency-injection module that binds a fixed set of connection-related factory classes and a
 * Tracer. It also supplies a connection factory that skips the superclass's construction arguments
 * and opens each URL directly.
 */
package com.amazon.dcp.framework.iuc;

import com.amazon.com.google.inject.AbstractModule;
import com.amazon.dcp.framework.auth.DcpAccountManager;
import com.amazon.dcp.framework.auth.DcpAuthMethod;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class IUCTestModule extends AbstractModule {

    @Override
    protected void configure() {
        // Each bind names a class with no target, so the injector creates that class itself.
        bind(InstrumentedURLConnection.Builder.Factory.class);
        bind(BasicConnectionEstablisher.Factory.class);
        bind(ConnectionEstablisherWithConnectivityEnforcement.Factory.class);
        bind(ConnectionEstablisherWithExternalConnectionFactory.Factory.class);
        bind(ConnectionEstablisherWithIdentification.Factory.class);
        bind(ConnectionEstablisherWithRetry.Factory.class);
        bind(ConnectionEstablisherWithStandardHeaders.Factory.class);
        bind(Tracer.class);
        bind(LwaConnectionFactory.Factory.class);
        bind(AuthenticatedConnectionFactory.Factory.class);
        bind(ConnectionLogger.Factory.class);
    }

    /**
     * All three superclass arguments are null; openConnection returns url.openConnection() without
     * calling the superclass.
     */
    public static final class NullAuthenticatedURLConnectionFactory extends MapR5ConnectionFactory {
        NullAuthenticatedURLConnectionFactory() {
            super(null, null, null);
        }

        @Override
        public URLConnection openConnection(URL url) throws IOException {
            return url.openConnection();
        }

        public static final class Factory extends MapR5ConnectionFactory.Factory {
            @Override
            public MapR5ConnectionFactory create(DcpAuthMethod dcpAuthMethod, DcpAccountManager dcpAccountManager) {
                return new NullAuthenticatedURLConnectionFactory();
            }
        }
    }
}
