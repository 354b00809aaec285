/*
 * Text widget that shows a sensor title and a plain string value. The title and any value set
 * while the text view is missing are kept in fields, so initViews, which inflates the layout into
 * this frame, can restore them.
 */
package com.alririx.trac.route;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import tech.sigro.navigator.R;

public class TimeSensorView extends FrameLayout {

    String pendingValue;
    String title;
    TextView nameView;
    TextView valueView;

    public TimeSensorView(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        View view = inflate(getContext(), R.layout.widget_time_sensor, this);
        valueView = view.findViewById(R.id.sensor_value);
        nameView = view.findViewById(R.id.sensor_name);
        if (title != null)
            nameView.setText(title);
        valueView.setText(pendingValue);
    }

    public void setTitle(String text) {
        // Stored even when the text view exists, so a later initViews call can reapply it.
        title = text;
        if (nameView != null)
            nameView.setText(text);
    }

    public void setValue(String text) {
        if (valueView != null)
            valueView.setText(text);
        else
            pendingValue = text;
    }
}
