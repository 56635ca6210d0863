/*
 * Guice module that binds the factory types of RPC, JsonCallExecutor, CallExecutor and
 * ConnectionBuilder so they can be injected.
 */
package com.amazon.dcp.framework.webrpc;

import com.amazon.com.google.inject.AbstractModule;

public class WebRPCTestModule extends AbstractModule {
	
	@Override
	protected void configure() {

		bind(RPC.Factory.class);
		bind(JsonCallExecutor.Factory.class);
		bind(CallExecutor.Factory.class);
		bind(ConnectionBuilder.Factory.class);
	}
}
