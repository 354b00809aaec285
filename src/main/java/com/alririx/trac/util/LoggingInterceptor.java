package com.alririx.trac.util;

import android.util.Log;

import java.io.IOException;

import okhttp3.as;
import okhttp3.ax;

/**
 * Logs each request and its response under the "agro.net" tag; the response is returned unchanged.
 */
class LoggingInterceptor implements okhttp3.ah {
	@Override
	public ax a(okhttp3.ai chain) throws IOException {

		as request = chain.a();

		Log.d("agro.net", request.b() + " " + request.a() + " with " + request.c());

		ax response = chain.a(request);

		Log.d("agro.net", "Response " + response.b() + " for " + response.a().a() + " with " + response.e());

		return response;
	}
}
