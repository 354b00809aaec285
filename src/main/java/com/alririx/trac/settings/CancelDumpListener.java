package com.alririx.trac.settings;

import android.content.DialogInterface;

class CancelDumpListener implements DialogInterface.OnClickListener {
    final OtherSettingsFragment fragment;

    CancelDumpListener(OtherSettingsFragment target) {
        fragment = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dumpDb view's tag holds an okhttp3.Call object. When no tag is set, the click does
        // nothing.
        okhttp3.Call call = (okhttp3.Call) fragment.dumpDb.getTag();
        if (call != null)
            call.cancel();
    }
}
