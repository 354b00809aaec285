/*
 * Downloads an APK from a URL into a file whose path the settings fragment supplies, showing a
 * progress dialog while it runs. onPreExecute shows the dialog on the UI thread, and the dialog's
 * cancel button cancels this task. doInBackground streams the response body to disk up to 4096
 * bytes at a time and publishes running byte counts, which onProgressUpdate turns into a fraction.
 * onPostExecute dismisses the dialog, then either asks the fragment to install the file or shows
 * an error toast. The dialog field is set in onPreExecute and read by the later UI-thread
 * callbacks.
 */
package com.alririx.trac.settings;

import android.os.AsyncTask;
import android.util.Log;

import com.alririx.trac.LoadingDialogFragment;
import com.alririx.trac.util.HttpClientHolder;
import com.crashlytics.android.Crashlytics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import tech.sigro.navigator.R;

class ApkDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    private LoadingDialogFragment progressDialog;
    private String filePath;
    private String url;
    final AboutSettingsFragment fragment;

    public ApkDownloadTask(final AboutSettingsFragment fragment, String fileName, String url) {
        this.fragment = fragment;
        // The path is resolved once here, so installApk later receives the same path that
        // doInBackground wrote to.
        filePath = this.fragment.getDownloadPath(fileName);
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        // The listener calls cancel(true) on this task, which makes isCancelled() true for the
        // checks in doInBackground and sends completion to onCancelled instead of onPostExecute.
        progressDialog = LoadingDialogFragment
                .newInstanceWithListener(R.string.apk_loading,
                        false,
                        new CancelDownloadListener(this));
        progressDialog.show(fragment.getFragmentManager(), LoadingDialogFragment.TAG);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        okio.BufferedSource inputStream = null;
        OutputStream outputStream = null;
        try {
            okhttp3.Request downloadRequest = new okhttp3.Request.Builder()
                    .get()
                    .url(url)
                    .build();

            // Derives a client from the shared one with long timeouts (5 minutes to connect, 1
            // hour between reads) for this download only, leaving the shared client's own settings
            // as they are.
            okhttp3.Response response = HttpClientHolder.getClient().newBuilder().connectTimeout(5, TimeUnit.MINUTES).readTimeout(1, TimeUnit.HOURS).build()
                    .newCall(downloadRequest).execute();
            // A non-2xx status becomes an IOException, so it takes the same logging and
            // false-result path as a network failure.
            if(!response.isSuccessful()){
                response.close();
                throw new IOException("Unexpected response code " + response);
            }

            if(isCancelled()){
                return false;
            }

            // The declared body length is used only as the denominator for progress.
            int totalSize = (int) response.body().contentLength();
            byte[] buffer = new byte[4096];
            int bufferLength = 0;

            inputStream = response.body().source();
            outputStream = new FileOutputStream(filePath);
            int downloadedSize = 0;

            // read returns how many bytes it actually filled, which can be fewer than 4096, and
            // only that many are counted and written; -1 marks the end of the stream.
            while ((bufferLength = inputStream.read(buffer)) != -1) {

                // Checking once per chunk stops a cancelled download within one read, and
                // returning here still runs the finally block that closes both streams.
                if(isCancelled()){
                    return false;
                }

                downloadedSize += bufferLength;
                publishProgress(downloadedSize, totalSize);
                outputStream.write(buffer, 0, bufferLength);
            }
        }catch (IOException e){
            Log.d(AboutSettingsFragment.tag, "Error downloading APK: " + e.getMessage());
            Crashlytics.logException(e);
            return false;
        }finally {
            // Errors while closing are swallowed, so they cannot turn a completed download into a
            // failure.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            }catch (IOException e){}
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Casting to float before dividing avoids integer division, which would show 0 until the
        // end; 1,048,576 of 4,194,304 bytes gives 0.25.
        progressDialog.setProgress( (float)values[0] / values[1]);
    }

    @Override
    protected void onCancelled(Boolean result) {
        // Runs in place of onPostExecute after a cancel, so neither the install nor the error
        // toast follows a user cancel.
        Log.d(AboutSettingsFragment.tag, "APK download has been canceled by user");
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // dismissAllowingStateLoss lets the dismissal go through even after the fragment manager
        // has saved its state.
        progressDialog.dismissAllowingStateLoss();
        if(success){
            fragment.installApk(filePath);
        }
        else{
            fragment.showToast(R.string.error_download_apk);
        }
    }
}
