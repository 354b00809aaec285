/*
 * Holds the app's process-wide services and exposes them through a static instance set in
 * onCreate. onCreate builds them in dependency order: crash reporting and the license serial
 * first, then fonts, the HTTP client, preferences and a background handler thread, then location,
 * cloud sync and track storage, and last the vehicle tracker, which reads from storage and
 * location. Activities fetch these through the getters and hand over the current navigation
 * controller, which the application owns and releases when it is replaced. scheduleStartupTask
 * arms a one-shot timer task that stop cancels; only the first stop while active makes the tracker
 * visible and starts a status sender.
 */
package com.alririx.trac;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.alririx.trac.location.LocationManager;
import com.alririx.trac.navigation.NavigationHost;
import com.alririx.trac.settings.LicenseManager;
import com.alririx.trac.settings.SettingsManager;
import com.alririx.trac.storage.CloudSyncManager;
import com.alririx.trac.storage.TrackStorage;
import com.alririx.trac.util.HttpClientHolder;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;

import tech.sigro.navigator.R;

public class AgroApplication extends Application {

    /**
     * Set at the start of onCreate, before any service is built, so getInstance returns null only
     * before the application has been created.
     */
    private static AgroApplication instance;
    private SettingsManager preferences;
    VehicleTrackerImpl vehicleTracker;
    RoverStatusSender syncThread;
    private LocationManager locationService;
    private CloudSyncManager storageHelper;
    private TrackStorage storageManager;

    /**
     * Cleared by stop. It guards the one-time start of the status sender, so a second stop only
     * cancels the timer.
     */
    public boolean active = true;

    /**
     * Delay in milliseconds before the startup task runs: 2 * 1000 = 2000 ms.
     */
    private final long startDelay = 2 * 1000;

    private Handler backgroundHandler;
    private Timer timer;
    private TimerTask timerTask;
    private NavigationHost jobController;

    public static AgroApplication getInstance() {
        return instance;
    }

    public Handler getBackgroundHandler() {
        return backgroundHandler;
    }

    public SettingsManager getPreferences() {
        return preferences;
    }

    public LocationManager getLocationService() {
        return locationService;
    }

    public VehicleTrackerImpl getVehicleTracker() {
        return vehicleTracker;
    }

    public NavigationHost getJobController() {
        return jobController;
    }

    /**
     * Swapping controllers releases the old one first. Passing the same instance is a no-op, so a
     * controller in use is not released. Passing null releases the current controller and leaves
     * none.
     */
    public void setJobController(NavigationHost jobController) {
        if (this.jobController != jobController) {
            if (this.jobController != null) {
                // Release the replaced controller
                this.jobController.release();
            }
            this.jobController = jobController;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();
        Fabric.with(this, crashlyticsKit);

        LicenseManager.init(this);
        // The license serial becomes the crash report user id only when one is present.
        if (LicenseManager.getInstance().getSerialNumber() != null) {
            Crashlytics.setUserIdentifier(LicenseManager.getInstance().getSerialNumber());
        }

        uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/my-opensans-regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        HttpClientHolder.init();

        preferences = new SettingsManager(getSharedPreferences("AgroPreferences", Context.MODE_PRIVATE));
        // The thread's looper is never quit here, so work posted to backgroundHandler runs off the
        // main thread for the life of the process. Track storage receives this handler.
        HandlerThread thread = new HandlerThread("Agro background thread");
        thread.start();
        backgroundHandler = new Handler(thread.getLooper());

        locationService = new LocationManager(this);
        locationService.refreshSource();

        storageHelper = new CloudSyncManager(this);
        // Construction order matters. Track storage needs the sync manager and the handler, and
        // the tracker needs storage and location, so each is built after what it takes.
        storageManager = new TrackStorage(this, backgroundHandler, storageHelper);
        vehicleTracker = new VehicleTrackerImpl(getResources(), storageManager, locationService);
    }

    @Override
    public void onTerminate() {
        // The tracker is stopped before preferences stop listening.
        vehicleTracker.stop();
        preferences.stopListening();
        super.onTerminate();
    }

    public TrackStorage getStorageManager() {
        return storageManager;
    }

    public void scheduleStartupTask() {
        timer = new Timer();
        timerTask = new AppTimerTask(this);
        // One-shot: the task runs once after startDelay, unless stop cancels it first.
        timer.schedule(timerTask, startDelay);
    }

    public void stop() {
        if (active) {
            vehicleTracker.setVisible(true);
            syncThread = new RoverStatusSender(locationService);
            syncThread.start();
        }
        // Both null checks cover stop being called before scheduleStartupTask has created the
        // timer.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        active = false;
    }
}
