/*
 * Posted to the UI handler once a newer release is parsed: sets the about fragment's flipper to
 * child 0 and shows the new-version dialog, whose listener can start that release's download.
 */
package com.alririx.trac.settings;

import com.alririx.proto.nano.VersionInfo;
import com.alririx.trac.controls.NewVersionDialogFragment;

class ShowNewVersionRunnable implements Runnable
{
    final UpdateCheckCallback callbackOwner;
    final VersionInfo release;

    ShowNewVersionRunnable(UpdateCheckCallback callback, VersionInfo release)
    {
        this.callbackOwner = callback;
        this.release = release;
    }

    @Override
    public void run()
    {
        callbackOwner.fragment.flipper.setDisplayedChild(0);
        NewVersionDialogFragment.newInstance(release, new NewVersionDialogListener(this)).show(callbackOwner.fragment.getFragmentManager(), null);
    }
}
