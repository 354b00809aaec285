/*
 * Uploads a file as an octet-stream OkHttp request body. The file is copied into the sink in reads
 * of up to 8192 bytes, and after each read the callback, when there is one, gets the fraction
 * written so far.
 */
package com.alririx.trac.util;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Streams a file as the request body and reports the share written after each chunk.
 */
class ProgressRequestBody extends RequestBody {
	final File file;
	final DumpCallback callback;

	ProgressRequestBody(File file, DumpCallback callback) {
		this.file = file;
		this.callback = callback;
	}

	@Override public MediaType contentType() {
		return FileUploader.OCTET_STREAM;
	}

	@Override public long contentLength() {
		return file.length();
	}

	@Override public void writeTo(okio.BufferedSink sink) throws IOException {
		okio.Source source = okio.Okio.source(file);
		try {
			long written = 0;
			long read;
			// Each read appends to the sink's buffer, and emitCompleteSegments passes full
			// segments on, so the file is never held whole in memory.
			while ((read = source.read(sink.buffer(), 8192)) != -1) {
				sink.emitCompleteSegments();
				written += read;
				// An empty file ends the loop at once, so the division never runs with a zero
				// length. For a 16384-byte file the callback sees 0.5 and then 1.0.
				if (callback != null)
					callback.onProgress((float) written / contentLength());
			}
		} finally {
			source.close();
		}
	}
}
