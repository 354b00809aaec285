/*
 * Fills in the Authorization header on outgoing OkHttp requests: a request without the header gets
 * one built from the license manager's auth token, a request with an empty header has it removed,
 * and any other value passes through unchanged.
 */
package com.alririx.trac.util;

import com.alririx.trac.settings.AuthToken;
import com.alririx.trac.settings.LicenseManager;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

class AuthorizationInterceptor implements okhttp3.Interceptor {
	@Override
	public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		String authorization = request.header("Authorization");
		if (authorization == null) {
			AuthToken authToken = LicenseManager.getInstance().awaitAuthToken();
			// The header value is the token type, a space, then the token, so type T and token X
			// give "T X".
			request = request.newBuilder()
			      .addHeader("Authorization", authToken.tokenType + " " + authToken.token)
			      .build();
		} else if (authorization.isEmpty()) {
			// an empty Authorization header means the request goes without one
			request = request.newBuilder()
			      .removeHeader("Authorization")
			      .build();
		}
		return chain.proceed(request);
	}
}
