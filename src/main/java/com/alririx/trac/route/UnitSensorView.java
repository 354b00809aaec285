/*
 * Text widget that shows a sensor title, a value and its unit. The strings are also kept in
 * fields, so initViews, which inflates the layout into this frame, can restore them. Values set
 * while the text views are missing go into the pending fields.
 */
package com.alririx.trac.route;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alririx.trac.FormattedValue;

import tech.sigro.navigator.R;

public class UnitSensorView extends FrameLayout {

    String pendingValue;
    String pendingUnits;
    String title;
    TextView nameView;
    TextView valueView;
    TextView unitsView;

    public UnitSensorView(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        View view = inflate(getContext(), R.layout.widget_unit_sensor, this);

        valueView = view.findViewById(R.id.sensor_value);
        unitsView = view.findViewById(R.id.sensor_units);
        nameView = view.findViewById(R.id.sensor_name);

        if (title != null)
            nameView.setText(title);

        valueView.setText(pendingValue);
        unitsView.setText(pendingUnits);
    }

    public void setTitle(String text) {
        title = text;
        if (nameView != null)
            nameView.setText(text);
    }

    public void setValue(FormattedValue value) {
        // A null value means no reading: the value shows an em dash and the unit is blank.
        String valueString = value == null ? "\u2014" : value.getValue();
        String unitsString = value == null ? "" : value.getUnit();

        if (valueView != null)
            valueView.setText(valueString);
        else
            pendingValue = valueString;

        // The value and unit fall back to their pending fields independently of each other.
        if (unitsView != null)
            unitsView.setText(unitsString);
        else
            pendingUnits = unitsString;
    }
}
