/*
 * Holds a login plus either a password value or a token, and moves them in and out of ClientConfig
 * under the keys mLogin, mPassHash and mFbToken. Instances come from user input, from a login and
 * token, or from the stored values. Completeness and the auth method depend on which of these
 * values are non-empty.
 */
package com.torvibex.component.billing.model;

import android.text.TextUtils;

import com.torvibex.component.billing.ClientConfig;
import com.torvibex.component.net.HashException;
import com.torvibex.component.net.SaltedHasher;

public final class Credentials {

	private final String login;
	private final String passHash;
	private final String fbToken;

	private Credentials(String login, String passHash, String fbToken) {
		this.login = login;
		this.passHash = passHash;
		this.fbToken = fbToken;
	}

	public static Credentials fromUserInput(ClientConfig config, String login, String password) throws HashException {
		// When supportsBookmarks is false, the password is stored as given instead of being
		// hashed.
		return new Credentials(login, (config.supportsBookmarks() ? SaltedHasher.hash(password, config.getDataFileSuffix()) : password), null);
	}

	public static Credentials ofLoginAndFbToken(String login, String token) {
		return new Credentials(login, null, token);
	}

	public static Credentials load(ClientConfig config) {
		return new Credentials(config.getValue("mLogin"), config.getValue("mPassHash"), config.getValue("mFbToken"));
	}
	public static void clear(ClientConfig config) {
		config.putValue("mLogin", null);
		config.putValue("mPassHash", null);
		config.putValue("mFbToken", null);
	}

	public final String getLogin() {
		return login;
	}

	public final void save(ClientConfig config){
		config.putValue("mLogin", login);
		config.putValue("mPassHash", passHash);
		config.putValue("mFbToken", fbToken);
	}

	public final String getPassHash() {
		return passHash;
	}

	public final String getFbToken() {
		return fbToken;
	}

	/**
	 * Example: login "a" with an empty passHash and an empty fbToken is incomplete, while login
	 * "a" with only a token is complete.
	 */
	public final boolean isIncomplete() {
		return (TextUtils.isEmpty(login) || (TextUtils.isEmpty(passHash) && TextUtils.isEmpty(fbToken)));
	}

	public final int getAuthMethod() {
		// Returns -1 when incomplete, 0 whenever a password hash is present (even if a token is
		// present too), and 1 when only a token is present.
		return (isIncomplete()) ? -1 : (!TextUtils.isEmpty(passHash)) ? 0 : (!TextUtils.isEmpty(fbToken)) ? 1 : -1;
	}
}
