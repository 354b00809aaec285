/*
 * Requests a time-limited demo license: run builds the device description, PUTs it as protobuf to
 * the rover's demo license endpoint, and hands the asynchronous reply to a license response
 * callback. It runs as the success step after authentication, so the rover UUID is expected to be
 * stored by then.
 */
package com.alririx.trac.settings;

import com.alririx.proto.messages.RoverInfo;
import com.alririx.trac.util.HttpClientHolder;
import com.google.protobuf.nano.MessageNano;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

import tech.sigro.navigator.R;

class DemoLicenseRequest implements Runnable {
    final LicenseManager manager;
    final LicenseListener listener;

    DemoLicenseRequest(LicenseManager manager, LicenseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        RoverInfo info = manager.buildRoverInfo();

        RequestBody body = RequestBody.create(
                HttpClientHolder.PROTOBUF_TYPE,
                MessageNano.toByteArray(info));
        Request request = new Request.Builder()
                .url("http://api.config/api/v1/rovers/" + manager.getRoverUuid() + "/license/demo")
                .put(body).addHeader("Accept", HttpClientHolder.PROTOBUF_TYPE.toString())
                .build();
        Call call = HttpClientHolder.getClient().newCall(request);
        // A 409 reply is shown to the user as the trial-already-expired message.
        call.enqueue(new LicenseResponseCallback(manager, listener, info, R.string.trial_already_expired));
    }
}
