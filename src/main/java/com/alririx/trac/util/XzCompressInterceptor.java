package com.alririx.trac.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.ah;
import okhttp3.ai;
import okhttp3.aj;
import okhttp3.as;
import okhttp3.av;
import okhttp3.ax;

class XzCompressInterceptor implements ah {
    @Override
    public ax a(ai chain) throws IOException {
        as request = chain.a();
        // Passes the request on unchanged when d() is null, a Content-Encoding value is already
        // set, or d().b() is under 512.
        if (request.d() == null || request.a("Content-Encoding") != null || request.d().b() < 512){
            return chain.a(request);
        }
        as compressedRequest = request.e()
                .a("Content-Encoding", "xz")
                .a(request.b(), compressBody(request.d()))
                .b();
        Log.d("agro", "Compressed " + request.d().b() + " bytes to " + compressedRequest.d().b());
        return chain.a(compressedRequest);
    }

    private av compressBody(av body) throws IOException {
	    a.f okio = new a.f();
        // The initial 4 KiB buffer grows as needed.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(4 * 1024);
        org.tukaani.xz.i outputStreamSettings = new org.tukaani.xz.i();
        outputStreamSettings.c(1);
	    outputStreamSettings.b(128 * 1024);
        org.tukaani.xz.n xzOutputStream = new org.tukaani.xz.n(byteStream, outputStreamSettings);
        body.a(okio);
        xzOutputStream.write(okio.t().g());
        // Closed before byteStream is passed on, so all written output has reached it.
        xzOutputStream.close();
        aj originalBody = body.a();
        return new ByteArrayRequestBody(this, originalBody, byteStream);
    }
}
