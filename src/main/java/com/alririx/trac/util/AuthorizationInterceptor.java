package com.alririx.trac.util;

import com.alririx.trac.settings.AuthToken;
import com.alririx.trac.settings.LicenseManager;

import java.io.IOException;

import okhttp3.as;
import okhttp3.ax;

/**
 * Fills in the Authorization header from the auth token when the request has none; an empty value
 * strips the header.
 */
class AuthorizationInterceptor implements okhttp3.ah {
	@Override
	public ax a(okhttp3.ai chain) throws IOException {
		as request = chain.a();
		String authorization = request.a("Authorization");
		if (authorization == null) {
			// This waits for the token on the calling thread before the request proceeds.
			AuthToken authToken = LicenseManager.getInstance().awaitAuthToken();
			// The value is the token type, a space, then the token, for example "Bearer abc".
			request = request.e()
			      .b("Authorization", authToken.tokenType + " " + authToken.token)
			      .b();
		} else if (authorization.isEmpty()) {
			// an empty Authorization header means the request goes without one
			request = request.e()
			      .b("Authorization")
			      .b();
		}
		// A non-empty header the caller set is passed on unchanged.
		return chain.a(request);
	}
}
