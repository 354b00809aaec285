package com.alririx.trac.util;

import java.io.IOException;

import okhttp3.ax;

public interface HttpClient {
    /**
     * Declares InterruptedException, so implementations may block until a response arrives.
     */
    ax sendRequest(String method, String path, byte[] bytes) throws IOException, InterruptedException;
}
