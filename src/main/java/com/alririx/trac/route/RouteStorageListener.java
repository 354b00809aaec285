package com.alririx.trac.route;

import com.alririx.proto.data.WorkAreaSensorState;
import com.alririx.trac.storage.TrackBundle;
import com.alririx.trac.storage.TrackConverter;
import com.alririx.trac.storage.TrackListener;

/**
 * Saves the work area into a track bundle and restores it from one.
 */
class RouteStorageListener implements TrackListener {
    final WorkAreaSensor owner;

    RouteStorageListener(WorkAreaSensor owner) {
        this.owner = owner;
    }

    @Override
    public void onTrackStarted(TrackBundle bundle) {
        WorkAreaSensorState point;
        synchronized (owner.lock) {
            point = TrackConverter.toWorkAreaSensorState(owner.formula, owner.accumulator.getCache(), 1, owner.workArea);
            // SPHERICAL is stored in endRecord and UNIQUE in startRecord; onTrackStopped reads the
            // same fields, so both switches must stay matched.
            switch (owner.formula) {
                case SPHERICAL:
                    bundle.endRecord = point;
                    break;
                case UNIQUE:
                    bundle.startRecord = point;
                    break;
                default:
                    throw new IllegalArgumentException("No action defined for the formulaType=" + owner.formula);
            }
        }
    }

    @Override
    public void onTrackStopped(TrackBundle bundle) {
        WorkAreaSensorState point;
        switch (owner.formula) {
            case SPHERICAL:
                point = bundle.endRecord;
                break;
            case UNIQUE:
                point = bundle.startRecord;
                break;
            default:
                throw new IllegalArgumentException("No action defined for the formulaType=" + owner.formula);
        }
        synchronized (owner.lock) {
            // Reset comes first, so a missing or invalid record leaves the sensor in its reset
            // state.
            owner.reset();
            if (point != null && owner.isValid(point)) {
                // The restored formula may differ from the one that chose which record to read.
                owner.formula = FormulaType.valueOf(point.formula);
                owner.workArea = point.workArea;
                owner.accumulator.load(point.mappingVersion, point.mapping);
            }
        }
        // Posted rather than applied directly, outside the lock.
        owner.updateTotal(owner.workArea);
    }
}
