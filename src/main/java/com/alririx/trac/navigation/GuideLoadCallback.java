/*
 * Feeds a loaded guide feature into the A-B manager, then passes success or failure on to an
 * optional caller callback. For a feature of type 0 the manager is reset and rebuilt from its
 * shape: the shape's points become the track, its first point becomes A and its last point becomes
 * B.
 */
package com.alririx.trac.navigation;

import android.util.Log;

import com.alririx.guide.Feature;
import com.alririx.guide.Shape;
import com.alririx.trac.Callback;
import com.alririx.trac.EmptyCallback;
import com.alririx.trac.storage.TrackConverter;
import com.crashlytics.android.Crashlytics;

class GuideLoadCallback extends EmptyCallback {

    final ABNavigationManager manager;
    final Callback callback;

    GuideLoadCallback(ABNavigationManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // Casts without checking, so a result that is not a Feature throws ClassCastException.
        onGuideLoaded((Feature) o);
    }

    public void onGuideLoaded(Feature feature) {
        if (feature != null && feature.type == 0) {
            manager.reset();
            Shape shape = feature.getShape();
            manager.closedShape = shape.closed;
            manager.trackPoints.addAll(TrackConverter.toShapePoints(shape));
            manager.placePointA(TrackConverter.toGeoPoint(shape.first));
            // Set before placing B, because B is otherwise enabled only after moving
            // pointBDistance away from A.
            manager.pointBAllowed = true;
            manager.placePointB(TrackConverter.toGeoPoint(shape.last));
        }

        // The caller still receives the feature when it is null or of another type.
        if (callback != null) {
            callback.onSuccess(feature);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        Log.e(ABNavigationManager.TAG, "Navigation guide load failed", throwable);
        Crashlytics.logException(throwable);
        if (callback != null) {
            callback.onFailure(throwable);
        }
    }
}
