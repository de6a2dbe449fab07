/*
 * Carries a user-resolvable Play Services status code from a failed availability check.
 */
package com.mm.googledriveaccess;

public class NoGooglePlayServicesError extends Throwable {
	private int statusCode;

	public NoGooglePlayServicesError(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getConnectionStatusCode()
	{
		return statusCode;
	}
}
