/* Stand-in for the Facebook SDK 3.x Response (see Request): the error is a message, or null. */
package com.facebook;

public class Response {
	private final String error;

	Response(String error) {
		this.error = error;
	}

	public String getError() {
		return error;
	}
}
