package com.alririx.trac.route;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import com.alririx.proto.data.WorkAreaSensorState;
import com.alririx.trac.AgroApplication;
import com.alririx.trac.FormattedValue;
import com.alririx.trac.TrackEventListener;
import com.alririx.trac.TrailEnds;
import com.alririx.trac.storage.TrackListener;
import com.alririx.trac.util.TileAreaCalculator;
import com.alririx.trac.units.UnitManager;
import com.crashlytics.android.Crashlytics;

import tech.sigro.navigator.R;

/**
 * Worked area for one FormulaType. UNIQUE and SPHERICAL each get their own instance, title and
 * key.
 */
public class WorkAreaSensor extends Sensor {

    private Context context;
    UnitSensorView view;
    FormulaType formula;
    private Handler handler;
    TileAreaCalculator accumulator = new TileAreaCalculator();
    private TrackEventListener listener = new RouteLengthListener(this);
    private TrackListener storageListener = new RouteStorageListener(this);
    TrailEnds lastSegment;
    double workArea;
    boolean running;
    final Object lock = new Object();

    public WorkAreaSensor(Context context, FormulaType formula) {
        this.context = context;
        this.formula = formula;
        running = false;

        view = new UnitSensorView(context);
        view.setTitle(getTitle().toUpperCase());
        view.setValue(formatArea(0));

        // Handler() uses the looper of the constructing thread, so construction needs a looper
        // thread, and every updateTotal post runs there.
        handler = new Handler();
    }

    @Override
    public void start() {
        // Reset after registering clears the area, the accumulator and the display.
        registerListener();
        reset();
    }

    @Override
    public void stop() {
        // Only the current area is dropped. workArea and the accumulator stay, so refresh still
        // shows the last total.
        lastSegment = null;
        unregisterListener();
    }

    @Override
    public void reset() {
        lastSegment = null;
        workArea = 0;
        accumulator.clear();
        updateTotal(0);
    }

    @Override
    public void destroy() {
        stop();
    }

    public TrackEventListener getListener() {
        return listener;
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Re-formats the last total in the current units.
     */
    @Override
    public void refresh() {
        updateTotal(workArea);
    }

    @Override
    public int getTitleResId() {
        int id = -1;
        switch (formula) {
            case UNIQUE:
                id = R.string.area;
                break;
            case SPHERICAL:
                id = R.string.total_area;
                break;
        }
        return id;
    }

    /**
     * Keys are saved in the sensor order, so renaming one sends that sensor to the end on the next
     * sort.
     */
    @Override
    public String getKey() {
        String key = "";
        switch (formula) {
            case UNIQUE:
                key = "WorkArea";
                break;
            case SPHERICAL:
                key = "WorkSphereArea";
                break;
        }
        return key;
    }

    public String getTitle() {
        Resources res = context.getResources();
        return res.getString(getTitleResId());
    }

    private void registerListener() {
        AgroApplication.getInstance().getStorageManager().addListener(storageListener);
    }

    private void unregisterListener() {
        AgroApplication.getInstance().getStorageManager().removeListener(storageListener);
    }

    /**
     * A record needs a formula type, and a UNIQUE one also needs a mapping. A rejected record is
     * logged to Crashlytics with its fields. A name not in FormulaType throws from valueOf instead
     * of returning false.
     */
    boolean isValid(WorkAreaSensorState record) {
        boolean valid = true;
        if (record.formula == null)
            valid = false;
        else {
            FormulaType formulaType = FormulaType.valueOf(record.formula);
            valid = formulaType != FormulaType.UNIQUE || record.mapping != null;
        }
        if (!valid) {
            String message = String.format("WorkAreaSensorState corrupted: " +
                            "formulaType=%s, mapping=%s, workArea=%s",
                    record.formula, record.mapping, String.valueOf(record.workArea));
            Crashlytics.log(message);
        }
        return valid;
    }

    void updateTotal(double area) {
        handler.post(new DistanceUpdateTask(this, area));
    }

    /**
     * Draws directly; callers not on the handler's thread should use updateTotal.
     */
    final void updateDisplay(double area) {
        FormattedValue value = formatArea(area);
        view.setValue(value);
    }

    private FormattedValue formatArea(double area) {
        return UnitManager.getInstance(context).formatArea(area);
    }
}
