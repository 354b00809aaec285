/*
 * OkHttp callback for the update check that hands each outcome to the handler as a runnable that
 * updates the about fragment. A 200 means a release to offer and a 204 means the app is up to
 * date. Any other code, a parse failure or a network error all end in the error runnable.
 */
package com.alririx.trac.settings;

import android.os.Handler;

import com.alririx.proto.nano.VersionInfo;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class UpdateCheckCallback implements Callback {
    final AboutSettingsFragment fragment;
    final Handler handler;

    UpdateCheckCallback(AboutSettingsFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(new ShowUpdateErrorRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        switch (response.code()) {
            case 200:
                try {
                    VersionInfo release = VersionInfo.parseFrom(response.body().bytes());
                    handler.post(new ShowNewVersionRunnable(this, release));
                } catch (InvalidProtocolBufferNanoException e) {
                    // A body that is not a valid VersionInfo is reported the same way as a network
                    // failure.
                    onFailure(call, new IOException(e));
                }
                break;
            case 204:
                handler.post(new ShowUpToDateRunnable(this));
                break;
            default:
                // Closed here because the body is not read on this path.
                response.close();
                onFailure(call, new IOException("Unexpected response code " + response.code()));
                break;
        }
    }
}
