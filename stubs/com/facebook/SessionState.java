/* Stand-in for the Facebook SDK 3.x SessionState (see Session). */
package com.facebook;

public enum SessionState {
	CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED;

	public boolean isClosed() {
		return this == CLOSED;
	}
}
