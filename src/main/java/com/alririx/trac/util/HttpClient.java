/*
 * Contract for sending one request, given a method, a path and raw body bytes.
 */
package com.alririx.trac.util;

import java.io.IOException;

import okhttp3.Response;

public interface HttpClient {
    Response sendRequest(String method, String path, byte[] bytes) throws IOException, InterruptedException;
}
