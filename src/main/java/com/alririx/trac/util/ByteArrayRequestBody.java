package com.alririx.trac.util;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

import okhttp3.av;

/**
 * Sends bytes already collected in the buffer. The reported length is the buffer size when asked,
 * so the buffer must not change before writing.
 */
class ByteArrayRequestBody extends av {
	final okhttp3.aj contentType;
	final ByteArrayOutputStream buffer;
	final XzCompressInterceptor parent;

	ByteArrayRequestBody(XzCompressInterceptor parent, okhttp3.aj contentType, ByteArrayOutputStream buffer) {
		this.parent = parent;
		this.contentType = contentType;
		this.buffer = buffer;
	}

	@Override public okhttp3.aj a() {
		return contentType;
	}

	@Override public long b() {
		return buffer.size();
	}

	@Override public void a(a.g sink) throws EOFException, InterruptedIOException, ProtocolException {
		sink.d(buffer.toByteArray());
	}
}
