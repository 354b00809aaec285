package com.alririx.trac.util;

import com.alririx.trac.settings.Settings2;

import java.io.IOException;

import okhttp3.ad;
import okhttp3.ah;
import okhttp3.ai;
import okhttp3.as;
import okhttp3.ax;

class ApiConfigInterceptor implements ah {
    @Override
    public ax a(ai chain) throws IOException {
        as request = chain.a();
        // Only requests matching "api.config" are rewritten from Settings2.getApiUrl(); all others
        // pass through unchanged.
        if (request.a().g().equals("api.config")) {
            ad url = Settings2.getApiUrl();
            ad redirect = request.a().n().a(url.c()).b(url.g()).a(url.h()).c();
            request = request.e().a(redirect).b();
        }
        return chain.a(request);
    }
}
