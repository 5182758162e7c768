/*
 * Stand-in for the Facebook SDK 3.x Session (the SDK is served by no registry here). No Facebook
 * server is reached: signing in opens the session at once with an access token kept on the device,
 * so a returning player gets the same token.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {

	private static final String STORE = "com.facebook.stub";
	private static final String TOKEN = "token";
	private static final String SAVED = "com.facebook.stub.saved";
	private static Session activeSession;

	private final SharedPreferences store;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private String accessToken;
	private SessionState state;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public Session(Context context) {
		store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
		accessToken = store.getString(TOKEN, null);
		state = accessToken == null ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null) {
			bundle.putString(SAVED, session.state.name());
		}
	}

	/**
	 * Only checks that the bundle holds the saved key; unlike the real SDK, which rebuilds the
	 * saved session from the bundle, this stub builds a new one from the token kept on the device.
	 */
	public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
		if (bundle == null || !bundle.containsKey(SAVED)) {
			return null;
		}
		Session session = new Session(context);
		if (callback != null) {
			session.addCallback(callback);
		}
		return session;
	}

	/**
	 * Returns the active session, opened: a new one is made active when there is none or it is
	 * closed, and it is opened when login is allowed or a token is kept.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = activeSession;
		if (session == null || session.isClosed()) {
			session = new Session(activity);
			setActiveSession(session);
		}
		if (session.isOpened()) {
			session.addCallback(callback);
		} else if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED) {
			session.open(new OpenRequest(activity).setCallback(callback));
		}
		return session;
	}

	public void openForRead(OpenRequest request) {
		open(request);
	}

	public void openForPublish(OpenRequest request) {
		open(request);
	}

	private void open(OpenRequest request) {
		addCallback(request.callback);
		if (accessToken == null) {
			accessToken = UUID.randomUUID().toString();
			store.edit().putString(TOKEN, accessToken).commit();
		}
		state = SessionState.OPENED;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, null);
		}
	}

	/**
	 * Always false in this stub, so no login result is handled; in the real SDK this method
	 * completes a pending login with the activity result.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The application id is ignored here, unlike the real builder, which stores it.
		 */
		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session(context);
		}
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}
	}
}
