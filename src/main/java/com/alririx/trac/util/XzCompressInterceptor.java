/*
 * OkHttp interceptor that xz-compresses request bodies of 512 bytes or more, adds
 * Content-Encoding: xz and keeps the method. Other requests go on unchanged.
 */
package com.alririx.trac.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class XzCompressInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Passes the request on unchanged when body() is null, a Content-Encoding value is already
        // set, or body().contentLength() is under 512.
        if (request.body() == null || request.header("Content-Encoding") != null || request.body().contentLength() < 512){
            return chain.proceed(request);
        }
        // header() replaces any existing value, and method() is given the same verb, so only the
        // body and this header change.
        Request compressedRequest = request.newBuilder()
                .header("Content-Encoding", "xz")
                .method(request.method(), compressBody(request.body()))
                .build();
        Log.d("agro", "Compressed " + request.body().contentLength() + " bytes to " + compressedRequest.body().contentLength());
        return chain.proceed(compressedRequest);
    }

    private RequestBody compressBody(RequestBody body) throws IOException {
	    // The whole body is read into memory, compressed in one write and then wrapped, so memory
	    // use grows with body size.
	    okio.Buffer buffer = new okio.Buffer();
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(4 * 1024);
        org.tukaani.xz.LZMA2Options outputStreamSettings = new org.tukaani.xz.LZMA2Options();
        outputStreamSettings.setMode(org.tukaani.xz.LZMA2Options.MODE_FAST);
	    outputStreamSettings.setDictSize(128 * 1024);
        org.tukaani.xz.XZOutputStream xzOutputStream = new org.tukaani.xz.XZOutputStream(byteStream, outputStreamSettings);
        body.writeTo(buffer);
        xzOutputStream.write(buffer.readByteString().toByteArray());
        // close finishes the xz stream; the byte array is complete only after it.
        xzOutputStream.close();
        // The compressed body keeps the original content type.
        return new ByteArrayRequestBody(this, body.contentType(), byteStream);
    }
}
