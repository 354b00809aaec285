/*
 * Presents bytes already collected in a ByteArrayOutputStream as an OkHttp request body, reporting
 * the buffer's current size as the content length and writing a copy of the whole buffer on each
 * writeTo call.
 */
package com.alririx.trac.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.RequestBody;

class ByteArrayRequestBody extends RequestBody {
	final okhttp3.MediaType contentType;
	final ByteArrayOutputStream buffer;
	final XzCompressInterceptor parent;

	ByteArrayRequestBody(XzCompressInterceptor parent, okhttp3.MediaType contentType, ByteArrayOutputStream buffer) {
		this.parent = parent;
		this.contentType = contentType;
		this.buffer = buffer;
	}

	@Override public okhttp3.MediaType contentType() {
		return contentType;
	}

	@Override public long contentLength() {
		return buffer.size();
	}

	@Override public void writeTo(okio.BufferedSink sink) throws IOException {
		sink.write(buffer.toByteArray());
	}
}
