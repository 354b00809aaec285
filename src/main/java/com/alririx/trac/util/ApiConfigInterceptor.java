/*
 * OkHttp interceptor that points requests for the host api.config at the server configured in
 * Settings.
 */
package com.alririx.trac.util;

import com.alririx.trac.settings.Settings;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;

class ApiConfigInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only requests matching "api.config" are rewritten from Settings.getApiUrl(); all others
        // pass through unchanged.
        if (request.url().host().equals("api.config")) {
            HttpUrl url = Settings.getApiUrl();
            // Only scheme, host and port come from the configured URL; the path, the query and the
            // rest of the request stay as sent.
            HttpUrl redirect = request.url().newBuilder().scheme(url.scheme()).host(url.host()).port(url.port()).build();
            request = request.newBuilder().url(redirect).build();
        }
        return chain.proceed(request);
    }
}
