/*
 * Shows a toast when loading the navigation guide fails. The throwable is neither logged nor
 * shown.
 */
package com.alririx.trac;

import tech.sigro.navigator.R;

class NavigationGuideErrorCallback extends EmptyCallback {
    final MapActivity activity;

    NavigationGuideErrorCallback(MapActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onFailure(Throwable th) {
        activity.showToast(R.string.error_navigation_guide_loading);
    }
}
