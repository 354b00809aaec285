package com.alririx.trac.util;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient of the app. Requests to api.config are pointed at the configured
 * server, get the Authorization header, have large bodies compressed, and are logged as sent.
 */
public class HttpClientHolder {
    public static final MediaType PROTOBUF_TYPE = MediaType.parse("application/x-protobuf");

    private static OkHttpClient client;

    public static void init() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new ApiConfigInterceptor())
                .addInterceptor(new AuthorizationInterceptor())
                .addInterceptor(new XzCompressInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
