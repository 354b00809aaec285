/*
 * Callbacks through which license operations report progress, outcome and errors to the UI.
 */
package com.alririx.trac.settings;

public interface LicenseListener {
    void onNotRegistered();
    void onLicensed();
    void onError(String s);
    void onLoading();
    void onFinished();
}
