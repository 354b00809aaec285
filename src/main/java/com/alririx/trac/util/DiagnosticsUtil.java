/*
 * Gathers diagnostic data on the device. It copies the track database file to the external cache
 * directory, reports the file's size, and uploads it through FileUploader. It also dumps the
 * current logcat output to a timestamped text file and uploads that file. Failures in copying or
 * exporting are logged and returned as false rather than thrown.
 */
package com.alririx.trac.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alririx.trac.storage.TrackDatabaseHelper;
import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class DiagnosticsUtil {
	private static final String logTag = DiagnosticsUtil.class.getName();

	public static boolean exportDatabase(Context context) {
		return copyFile(TrackDatabaseHelper.getDatabaseFile(context).getPath(), context.getExternalCacheDir() + "/track.db");
	}

	public static float databaseSizeMb(Context context) {
		// Divides the byte count by 1024 twice, so a 3,145,728-byte file reports 3.0.
		return TrackDatabaseHelper.getDatabaseFile(context).length() / 1024f / 1024f;
	}

	public static okhttp3.Call uploadDatabase(Context context, DumpCallback callback) {
		return FileUploader.upload(context, TrackDatabaseHelper.getDatabaseFile(context), "database", "db", callback);
	}

	@SuppressLint("DefaultLocale")
	public static boolean exportLogcat(Context context) {
		String fullPath = null;
		boolean success;

		File cacheDir = context.getExternalCacheDir();
		if (cacheDir != null) {
			// Produces a path of the form <cache dir>/log_<timestamp>.txt.
			fullPath = String.format("%s/%s_%s.txt", cacheDir.getPath(), "log", UiUtils.timestamp());
			BufferedReader bufferedReader = null;
			FileWriter fileWriter = null;

			try {
				// logcat -d dumps the current log buffer and exits, so the read loop ends once the
				// process output closes.
				Process process = Runtime.getRuntime().exec("logcat -d");
				bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				fileWriter = new FileWriter(fullPath);
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					fileWriter.write(line + "\n");
				}

				success = true;
			} catch (IOException e) {
				success = false;
				Log.e(logTag, "Unable to write log to a file", e);
				Crashlytics.logException(e);
			} finally {
				// The two streams are closed separately so that a failure closing the reader still
				// lets the writer close.
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException ignored) {
					}
				}
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException ignored) {
					}
				}
			}
		} else {
			success = false;
			Log.e(logTag, "Cache directory unavailable!");
			Crashlytics.log("Cache directory unavailable!");
		}

		// fullPath is set whenever success is true; the upload gets no callback, so its outcome is
		// not reported back.
		if (success)
			FileUploader.upload(context, new File(fullPath), "logcat", "txt", null);

		return success;
	}

	/**
	 * Copies in 1024-byte chunks. Any exception, including a missing source, is logged and turns
	 * into false, and a partly written target may remain.
	 */
	public static boolean copyFile(String fromPath, String toPath) {
		boolean success = false;
		try (InputStream in = new FileInputStream(fromPath);
			 OutputStream out = new FileOutputStream(toPath)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}

			in.close();
			out.close();
			success = true;
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		}

		return success;
	}
}
