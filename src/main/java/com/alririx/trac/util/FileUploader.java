/*
 * Both upload overloads build a POST in send and enqueue it on the shared client, returning the
 * Call at once. The file variant streams through a ProgressRequestBody that reports to the
 * DumpCallback; the byte variant sends the array as octet-stream with no callback, so a new
 * FileUploader logs the outcome.
 */
package com.alririx.trac.util;

import android.content.Context;
import android.util.Log;

import com.alririx.trac.settings.LicenseManager;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads diagnostic data (logs, database dumps, NMEA recordings) to the rover's dumps on the
 * server, as kind_timestamp.ext. The returned Call can be cancelled; without a callback the
 * outcome is only logged.
 */
public class FileUploader implements okhttp3.Callback {
	static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

	public static Call upload(Context context, File file, String kind, String ext, DumpCallback callback) {
		return send(new ProgressRequestBody(file, callback), kind, ext, callback);
	}

	public static Call upload(Context context, byte[] data, String kind, String ext) {
		return send(RequestBody.create(OCTET_STREAM, data), kind, ext, null);
	}

	private static Call send(RequestBody body, String kind, String ext, okhttp3.Callback callback) {
		// For kind log and ext txt the path ends in dumps/log_ followed by the UiUtils timestamp
		// and .txt, under the rover uuid from LicenseManager.
		Request request = new Request.Builder()
				.url("http://api.config/api/v1/rovers/" + LicenseManager.getInstance().getRoverUuid()
						+ "/dumps/" + kind + "_" + UiUtils.timestamp() + "." + ext)
				.post(body)
				.build();
		Call call = HttpClientHolder.getClient().newCall(request);
		call.enqueue(callback != null ? callback : new FileUploader());
		return call;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		Log.e("agro", "Couldn't upload " + call.request().url() + ": " + e);
	}

	@Override
	public void onResponse(Call call, Response response) {
		Log.i("agro", "Upload of " + call.request().url() + " answered " + response.code());
		// The body is never read, so closing it here frees the connection.
		response.close();
	}
}
