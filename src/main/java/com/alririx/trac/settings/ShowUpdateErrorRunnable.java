/*
 * Run on the handler after a failed update check: sets the flipper back to child 0 and shows an
 * error toast.
 */
package com.alririx.trac.settings;

import tech.sigro.navigator.R;

class ShowUpdateErrorRunnable implements Runnable
{
    final UpdateCheckCallback callback;

    ShowUpdateErrorRunnable(UpdateCheckCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.fragment.flipper.setDisplayedChild(0);
        callback.fragment.showToast(R.string.error_checking_for_updates);
    }
}
