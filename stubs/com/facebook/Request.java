/*
 * Stand-in for the Facebook SDK 3.x Graph Request (see Session). No server is reached: a request
 * on an open session succeeds, one on a session that is not open comes back with an error.
 */
package com.facebook;

import android.os.Bundle;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	/**
	 * Parameters and method are ignored; the SDK sends them.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	Response execute() {
		if (session == null || !session.isOpened()) {
			return new Response("No open session for " + graphPath);
		}
		return new Response(null);
	}

	Callback getCallback() {
		return callback;
	}
}
