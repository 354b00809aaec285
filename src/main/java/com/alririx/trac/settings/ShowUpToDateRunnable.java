/*
 * Posted on a 204 reply; switches the about fragment's flipper to child 2 on the handler's thread.
 */
package com.alririx.trac.settings;

class ShowUpToDateRunnable implements Runnable
{
    final UpdateCheckCallback callback;

    ShowUpToDateRunnable(UpdateCheckCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.fragment.flipper.setDisplayedChild(2);
    }
}
