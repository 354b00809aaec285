/*
 * Logs each OkHttp request's method, URL and headers before passing it on, then logs the response
 * code, the response's request URL and the headers, all under the debug tag agro.net.
 */
package com.alririx.trac.util;

import android.util.Log;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

class LoggingInterceptor implements okhttp3.Interceptor {
	@Override
	public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {

		Request request = chain.request();

		Log.d("agro.net", request.method() + " " + request.url() + " with " + request.headers());

		Response response = chain.proceed(request);

		Log.d("agro.net", "Response " + response.code() + " for " + response.request().url() + " with " + response.headers());

		return response;
	}
}
