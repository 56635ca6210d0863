/*
 * Provides empty before and after hooks around test cases.
 */
package com.amazon.dcp.framework;

public class TestCaseAspectHandler {
	
	public void onBefore() {
		;
	}
	
	public void onAfter() {
		;
	}

}
