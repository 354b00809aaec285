/*
 * Drives the main map screen: it shows the vehicle on the map, switches camera modes, and starts,
 * opens, resumes and finishes jobs. Requests to start or open a job arrive through
 * onActivityResult or saved state. They are stored as pending flags and acted on in onPostResume,
 * where startNewJob or loadJob sets up the job UI. The tracker and navigation controller live in
 * AgroApplication and outlive the activity: onResume hands them the map's layers and listeners,
 * and onPause swaps in no-op layers and stops the controller.
 */
package com.alririx.trac;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alririx.trac.controls.BaseActivity;
import com.alririx.trac.controls.ConfirmationDialogFragment;
import com.alririx.trac.jobs.StartJobActivity;
import com.alririx.trac.layer.NoOpItemListener;
import com.alririx.trac.lightbar.LightBarFragment;
import com.alririx.trac.location.LocationListener;
import com.alririx.trac.location.LocationManager;
import com.alririx.trac.navigation.ABNavigationManager;
import com.alririx.trac.navigation.NavigationHost;
import com.alririx.trac.navigation.NavigationManagerType;
import com.alririx.trac.route.SensorManager;
import com.alririx.trac.settings.MeasurementUnits;
import com.alririx.trac.settings.SettingsActivity;
import com.alririx.trac.settings.SettingsManager;
import com.alririx.trac.settings.Settings;
import com.alririx.trac.util.UiUtils;
import com.crashlytics.android.Crashlytics;

import org.slf4j.LoggerFactory;
import org.oscim.core.MapPosition;
import org.oscim.layers.vector.geometries.Style;

import tech.sigro.navigator.R;

public class MapActivity extends BaseActivity {
    public static final org.slf4j.Logger LOG = LoggerFactory.getLogger(MapActivity.class);

    AgroApplication application;
    @Bind(R.id.switchNavigation)
    ImageButton gpsInformer;
    @Bind(R.id.mapView)
    MapView mapView;
    @Bind(R.id.navigation_panel)
    View horizontalToolMenu;
    @Bind(R.id.switch2d3d)
    ImageButton switch2d3dButton;
    @Bind(R.id.cursorDirection)
    ImageButton cursorDirection;
    @Bind(R.id.menu)
    ImageButton menu;
    @Bind(R.id.startStopButton)
    ImageButton startStop;
    @Bind(R.id.startText)
    TextView startText;
    @Bind(R.id.stopText)
    TextView stopText;

    @Bind(R.id.sensors_panel)
    ViewGroup sensorPanel;
    @Bind(R.id.sensor_panel_space)
    View sensorPanelSpace;

    VehicleControlFragment vehicleController;
    Fragment navigationFragment;
    SensorManager sensorManager;
    private org.oscim.android.MapPreferences mapPreferences;
    private LocationManager locationService;
    VehicleTrackerImpl vehicleTracker;

    private Fragment satelliteInfoFragment;
    private CameraController cameraController;

    private boolean is3d = false;
    private boolean following = true;
    /**
     * Set by startJobUi and saved in the instance state. While true, the start/stop button opens
     * the finish dialog and the play/pause key toggles tracking.
     */
    boolean jobStarted = false;

    /**
     * The pending flags carry a request from onActivityResult or a recreation to onPostResume. At
     * most one is acted on per resume: a new job takes precedence over opening, and opening over
     * restoring.
     */
    private boolean startNewJobPending = false;
    private boolean openJobPending = false;
    boolean jobRestorePending = false;
    /**
     * Id of the job to open or resume. It is -1 when the extra or saved value is absent, which the
     * jobId >= 0 checks in onPostResume skip.
     */
    private long jobId;

    /**
     * The result intent is kept until onPostResume reads the field uuid from it, then cleared.
     */
    private Intent pendingIntent = null;
    private boolean sensorPanelVisible = true;
    boolean jobRemovable;

    /**
     * Held as fields so the same instances are removed again: the location listener is added in
     * onResume and removed in onPause, the preference listener added in onCreate and removed in
     * onDestroy.
     */
    private LocationListener locationListener = new GpsStatusListener(this);
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new MapPreferenceListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        application = (AgroApplication) getApplication();
        locationService = application.getLocationService();

        // Tilt gestures are turned off, so tilt changes only through set3dMode.
        mapView.getEventLayer().enableTilt(false);
        mapPreferences = new org.oscim.android.MapPreferences(MapActivity.class.getName(), this);
        mapPreferences.setDefaultPosition(new MapPosition(55.702927, 37.530553, 32768.0));

        vehicleTracker = application.getVehicleTracker();

        // A dialog restored after a recreation is kept, so that the button still closes it.
        satelliteInfoFragment = getSupportFragmentManager().findFragmentByTag("satellite_info");
        if (satelliteInfoFragment == null) {
            satelliteInfoFragment = new SatelliteInfoFragment();
        }

        mapView.getVehicleLayer().addTrack(
                vehicleTracker,
                createPositionMarker(R.drawable.position_cursor_arrow),
                createPositionMarker(R.drawable.position_cursor_dot),
                Style.builder().strokeColor(org.oscim.backend.canvas.Color.get(255, 214, 0)).strokeWidth(5.0f).build()
        );

        // The camera controller becomes the map's animator, so zoom, tilt and following all go
        // through it. setFollowing must come after this assignment because it calls the
        // controller.
        cameraController = new CameraController(mapView.map(), vehicleTracker);
        mapView.map().setAnimator(cameraController);
        // The screen starts in following mode, which also switches on the 3D tilt.
        setFollowing(following);

        // Registered here and unregistered in onDestroy with the same listener instance.
        Settings.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);

        mapView.setBaseMap(Settings.getMapType());
        setNightMode(Settings.isNightMode());

        applyUnits(Settings.getMeasurementSystem());

        sensorManager = new SensorManager(this, vehicleTracker, locationService);

        if (savedInstanceState != null) {
            // restore map position
            set3dMode(savedInstanceState.getBoolean("is3d", is3d));
            // Saved modes are reapplied after the defaults, overriding the initial following
            // setup.
            setFollowing(savedInstanceState.getBoolean("isFollowing", following));
            // restore job start state
            if (savedInstanceState.getBoolean("jobStarted", jobStarted)) {
                // A job that was running is reopened from storage by loadJob in onPostResume,
                // which is why onSaveInstanceState saves the current track first.
                openJobPending = true;
                jobId = savedInstanceState.getLong("jobId", -1);
            }
        }

        // Report latest value to displays
        locationListener.onSatellites(locationService.getSatelliteInfo());

        // MapZoomRunnable runs on the main thread one second after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new MapZoomRunnable(this), 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapPreferences.load(mapView.map());
        mapView.onResume();
        // Developer mode raises the zoom limit from 24 to 27.
        mapView.setMaxZoom(Settings.isDeveloperMode() ? 27 : 24);

        // Auto-update is off while the map is shown and switched back on in onPause. The track and
        // work-area layers are attached only in between.
        vehicleTracker.setAutoUpdate(false);
        vehicleTracker.setLayerSources(mapView.getWorkAreaLayer(), mapView.getWorkAreaRarelyUpdateLayer(), mapView.getTrackLayer(), mapView.getTrackRarelyUpdateLayer());

        NavigationHost jobController = application.getJobController();
        if (jobController != null) {
            jobController.setNavigationLayer(mapView.getNavigationLayer());

            // When the retained controller reports ready, a fresh ABNavigationManager bound to
            // this activity's map view replaces it, and setJobController releases the old one.
            if (jobController.isReady()) {
                createJobController();
            }

            // Navigation fragments and listeners are attached only if a job has started.
            setupNavigation();
        }

        sensorManager.registerListeners();
        application.getLocationService().addListener(locationListener);
        mapView.map().updateMap();
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void onPostResume() {
        super.onPostResume();

        // Start, open or restore the job requested before resuming
        if (startNewJobPending) {
            startNewJobPending = false;

            // If storage still holds a current track id, another job is unfinished. The start is
            // refused with a toast and logged to Crashlytics together with the pending state.
            if (AgroApplication.getInstance().getStorageManager().getCurrentTrackId() != null) {
                Crashlytics.log(String.format("Attempt to start a new job without finishing the currently running one. {%s, %s, %s, %s}", openJobPending, jobRestorePending, jobId, AgroApplication.getInstance().getStorageManager().getCurrentTrackId()));
                Toast.makeText(this, R.string.finish_job_before_start_new, Toast.LENGTH_LONG).show();
            } else {
                String fieldUuid = pendingIntent.getStringExtra("field_uuid");
                startNewJob(fieldUuid);
            }
        } else if (openJobPending && jobId >= 0) {
            openJobPending = false;
            loadJob(jobId);
        } else if (jobRestorePending && jobId >= 0) {
            jobRestorePending = false;
            resumeJob(jobId);
        }
        // Cleared on every pass, so a stale result intent is never reused on a later resume.
        pendingIntent = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        sensorManager.unregisterListeners();
        application.getLocationService().removeListener(locationListener);

        NavigationHost jobController = application.getJobController();
        if (jobController != null) {
            // The controller stays in the application while paused, so it gets a no-op layer in
            // place of the map's and is stopped until onResume reattaches it.
            jobController.setNavigationLayer(new NoOpItemListener());
            jobController.stop();
        }

        // The tracker's four layer sources are likewise replaced with no-op listeners.
        clearTracks();
        vehicleTracker.setAutoUpdate(true);

        mapView.onPause();

        // Saving the map position here pairs with the load in onResume.
        mapPreferences.save(mapView.map());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Settings.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is3d", is3d);
        outState.putBoolean("isFollowing", following);
        outState.putBoolean("jobStarted", jobStarted);
        outState.putLong("jobId", jobId);
        // The job is reopened from storage in the next activity, so its state is written first.
        if (jobStarted) {
            application.getStorageManager().saveCurrentTrack();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the StartJobActivity launched by onStartStop.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    pendingIntent = data;
                    // A start request wins over an open request when both extras are present. An
                    // open id below zero is ignored.
                    if (data.getBooleanExtra("extra.start_new_job", false)) {
                        startNewJobPending = true;
                    }
                    else if (data.getLongExtra("extra.open_job", -1) >= 0) {
                        openJobPending = true;
                        jobId = data.getLongExtra("extra.open_job", -1);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (jobStarted) {
                    // The key is consumed even when no job has started, so it never reaches the
                    // default handling.
                    vehicleTracker.toggleTracking();
                }
                retValue = true;
                break;

            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }
        return retValue;
    }

    // map ui handlers

    public void onZoomClick(View v) {
        UiUtils.vibrateDefault(this);
        int id = v.getId();
        mapView.map().getMapPosition();
        // The zoomIn button doubles the scale (factor 2.0); any other id halves it (0.5).
        zoomByFactor(id == R.id.zoomIn ? 2.0 : 0.5);
    }

    public void onSwitch2d3d(View v) {
        UiUtils.vibrateDefault(this);
        set3dMode(!is3d);
    }

    public void onSwitchFollowing(View v) {
        UiUtils.vibrateDefault(this);
        setFollowing(!following);
    }

    public void onOpenMenu(View v) {
        UiUtils.vibrateDefault(this);
        Intent intent = new Intent(this, SettingsActivity.class);

        Bundle args = new Bundle();
        args.putBoolean(SettingsActivity.jobStartedKey, jobStarted);
        args.putStringArrayList(SettingsActivity.sensorSystemNamesKey, sensorManager.getSensorKeys());
        args.putIntegerArrayList(SettingsActivity.sensorNameIdsKey, sensorManager.getSensorIds());

        intent.putExtras(args);
        startActivity(intent);
    }

    public void onSatelliteInfoMenuOpen(View v) {
        UiUtils.vibrateDefault(this);
        // One button toggles the dialog. An added fragment is removed; otherwise it is placed in
        // satelliteInfoLayout under the tag that onCreate looks up after a recreation.
        if (!satelliteInfoFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.satelliteInfoLayout, satelliteInfoFragment, "satellite_info").commit();
        } else {
            getSupportFragmentManager().beginTransaction().remove(satelliteInfoFragment).commit();
        }
    }

    public void onStartStop(View v) {
        UiUtils.vibrateDefault(this);
        if (!jobStarted) {
            // The result comes back to onActivityResult with request code 1.
            startActivityForResult(new Intent(this, StartJobActivity.class), 1);
        } else {
            ConfirmationDialogFragment.newInstance(R.string.cancel_work_message, R.string.back, jobRemovable ? 0 : R.string.remove, R.string.save, new RemoveWorkListener(this)).show(getSupportFragmentManager(), null);
        }
    }

    @OnClick(R.id.sensors_panel_handle)
    void onSensorPanelToggle(ImageButton handle) {
        sensorPanel.clearAnimation();
        handle.clearAnimation();
        if(sensorPanelVisible) {
            // Hiding slides the panel and its handle left by the panel's width (-300 px for a 300
            // px panel) and removes the spacer at once.
            sensorPanelSpace.setVisibility(View.GONE);
            // The listener is reset to null because each view keeps one animator, and the listener
            // set when showing would otherwise also fire at the end of this hide.
            sensorPanel.animate().translationX(-sensorPanel.getWidth()).setDuration(300).setListener(null).start();
            handle.animate().translationX(-sensorPanel.getWidth()).setDuration(300).start();
            handle.setImageResource(R.drawable.ic_arrow_right);
        } else {
            // Showing slides both back to zero, and SensorPanelAnimatorListener receives the end
            // of that animation.
            sensorPanel.animate().translationX(0).setDuration(300).setListener(new SensorPanelAnimatorListener(this)).start();
            handle.animate().translationX(0).setDuration(300).start();
            handle.setImageResource(R.drawable.ic_arrow_left);
        }
        sensorPanelVisible = !sensorPanelVisible;
    }

    void setNightMode(boolean nightMode) {
        mapView.setNightMode(nightMode);
        // The bottom tool menu background follows the night mode setting.
        horizontalToolMenu.setBackgroundResource(nightMode ? R.drawable.bottom_night : R.drawable.bottom);
    }

    private void zoomByFactor(double factor) {
        // Zoom changes are animated over 400 ms.
        cameraController.animateZoom(400, factor);
    }

    private void set3dMode(boolean tilted) {
        is3d = tilted;
        switch2d3dButton.setImageResource(is3d ? R.drawable.btn_2d : R.drawable.btn_3d);
        // Tilted mode animates to 70 and flat mode to 0, both over 800 ms. The button icon then
        // offers the other mode.
        cameraController.animateRotation(800, tilted ? 70 : 0);
    }

    private void setFollowing(boolean following) {
        this.following = following;
        // Leaving follow mode keeps the current centre and zoom, turns the map north-up over 800
        // ms, and gives pan and rotate gestures back to the user.
        if (!following) {
            MapPosition position = new MapPosition();
            mapView.map().getMapPosition(position);
            position.setBearing(0.0f);
            cameraController.animatePosition(800, position);
            mapView.getEventLayer().enableMove(true);
            mapView.getEventLayer().enableRotation(true);
        } else {
            // Set 3d mode
            set3dMode(true);
            // Set zoom scale
            MapPosition position = mapView.map().getMapPosition();
            // Following forces 3D and a fixed scale of 1 << 20 = 1048576. It also blocks pan and
            // rotate gestures so they do not fight the camera controller.
            position.setScale((double) (1 << 20));
            mapView.map().setMapPosition(position);
            // Switch event handling mode
            mapView.getEventLayer().enableMove(false);
            mapView.getEventLayer().enableRotation(false);
        }

        cursorDirection.setImageResource(following ? R.drawable.btn_pos_direction : R.drawable.btn_pos_north);
        cameraController.setFollowing(following);
    }

    private void startNewJob(String fieldUuid) {
        // Guarded so that a second start while a job runs does nothing.
        if (!jobStarted) {
            jobRemovable = false;
            // Each new job gets a fresh, started sensor manager before the tracker starts the job.
            restartSensorManager();
            // The id returned by the tracker is kept for saved state and used as the key for the
            // track settings that are sent.
            jobId = vehicleTracker.startJob(fieldUuid, 0, 0, 0);
            SettingsManager.sendTrackSettings(jobId);
            startJobUi();
            set3dMode(true);
            setFollowing(true);
        }
    }

    private void loadJob(long jobId) {
        // A determinate dialog. TrackLoadRunnable receives it along with the id, for use once the
        // track settings are loaded.
        final LoadingDialogFragment progress = LoadingDialogFragment.newInstance(R.string.job_loading, false);
        progress.show(getSupportFragmentManager(), LoadingDialogFragment.TAG);
        SettingsManager.loadTrackSettings(jobId, new TrackLoadRunnable(this, jobId, progress));
    }

    void resumeJob(long jobId) {
        startJobUi();
        set3dMode(true);
        // Errors from loading the track into the controller go to NavigationGuideErrorCallback.
        application.getJobController().loadTrack(jobId, new NavigationGuideErrorCallback(this));
    }

    final void restartSensorManager() {
        sensorManager.destroy();
        sensorManager = new SensorManager(this, vehicleTracker, locationService);
        sensorManager.start();
        menu.setImageResource(R.drawable.btn_menu_inactive);
    }

    private void startJobUi() {
        jobStarted = true;
        startStop.setImageResource(R.drawable.btn_stop);
        startText.setVisibility(View.INVISIBLE);
        stopText.setVisibility(View.VISIBLE);

        // The trail geometry is taken from the antenna distance and tool width settings at the
        // moment the job UI starts.
        vehicleTracker.setTrailGeometry(Settings.getAntennaDistance(), Settings.getToolWidth());

        vehicleController = (VehicleControlFragment) vehicleTracker.createFragment(getSupportFragmentManager());
        // The vehicle control fragment goes into vehicle_control, replacing any earlier one.
        getSupportFragmentManager().beginTransaction().replace(R.id.vehicle_control, vehicleController, "vehicle_controller").commit();

        // The controller is created before setupNavigation, which reads it back from the
        // application.
        createJobController();
        setupNavigation();
    }

    final void createJobController() {
        // The last argument tells the manager whether the navigation setting selects the a_b type.
        // Spacing is then set from tool width and overlap.
        NavigationHost jobController = new ABNavigationManager(vehicleTracker, mapView, this, Settings.getNavigationManager() == NavigationManagerType.a_b);
        jobController.setDistanceOffset(Settings.getToolWidth(), Settings.getOverlap());
        application.setJobController(jobController);
    }

    final void setupNavigation() {
        // Nothing is attached when no job has started, so onResume can call this without checking.
        if (jobStarted) {
            NavigationHost jobController = application.getJobController();
            navigationFragment = jobController.getFragment(getSupportFragmentManager());
            getSupportFragmentManager().beginTransaction().replace(R.id.navigation_bar, navigationFragment, "navigation_manager").commit();

            // The lightbar fragment must already be in the layout under R.id.lightbar. Its
            // navigation listener and a MapStateListener both receive controller updates.
            jobController.addListener(((LightBarFragment) getSupportFragmentManager().findFragmentById(R.id.lightbar)).getNavigationListener());

            jobController.addListener(new MapStateListener(this));
        }
    }

    final void finishJob(boolean save) {
        if (jobStarted) {
            // The dialog is indeterminate and is handed to JobFinishCallback along with this
            // activity.
            final LoadingDialogFragment progress = LoadingDialogFragment.newInstance(R.string.job_finish_progress, true);
            progress.show(getSupportFragmentManager(), LoadingDialogFragment.TAG);

            vehicleTracker.stopJob(save, new JobFinishCallback(this, progress));
        }
    }

    private org.oscim.layers.marker.MarkerSymbol createPositionMarker(int drawable) {
        // The drawable is scaled by the image_scale_factor dimension and anchored at its centre,
        // so the cursor sits on the position.
        return new org.oscim.layers.marker.MarkerSymbol(new org.oscim.android.canvas.AndroidBitmap(UiUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(),
                drawable), UiUtils.getFloatResource(getResources(), R.dimen.image_scale_factor))), org.oscim.layers.marker.MarkerSymbol.HotspotPlace.CENTER,
                false);
    }

    void showToast(int resource) {
        Toast.makeText(this, resource, Toast.LENGTH_LONG).show();
    }

    private void clearTracks() {
        // Replaces all four layer sources, in the same order that onResume passes the map's
        // layers.
        vehicleTracker.setLayerSources(new NoOpItemListener(), new NoOpItemListener(), new NoOpItemListener(), new NoOpItemListener());
    }

    void applyUnits(MeasurementUnits units) {
        // Only imperial units show the scale bar. Metric hides it, and any other value leaves it
        // as it is.
        switch (units) {
            case METRIC:
                mapView.hideScaleBar();
                break;
            case IMPERIAL:
                mapView.showScaleBar();
                break;
        }
    }


}
