/*
 * Callback contract that receives a request's outcome, its request id and the raw response body.
 */
package com.cy.applib.net;

public interface  MvcResultListener<T> {
	public void getResult(boolean isSuccess, String requestId, String object);
}
