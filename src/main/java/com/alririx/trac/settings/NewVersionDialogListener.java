/*
 * Button handler for the new-version dialog: the positive button asks the about fragment to
 * download the offered release by its URL and version, and every button returns true.
 */
package com.alririx.trac.settings;

import com.alririx.trac.controls.DialogButton;
import com.alririx.trac.controls.DialogButtonListener;

class NewVersionDialogListener implements DialogButtonListener
{
    final ShowNewVersionRunnable owner;

    NewVersionDialogListener(ShowNewVersionRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onButtonClicked(android.support.v4.app.DialogFragment dialog, DialogButton button)
    {
        if (button == DialogButton.POSITIVE)
        {
            owner.callbackOwner.fragment.startDownload(owner.release.url, owner.release.version);
        }

        return true;
    }
}
