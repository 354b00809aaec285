/*
 * Retained fragment holding the play/pause button for tracking. It registers a listener with its
 * tracker, so changes of tracking visibility update the icon. A tap vibrates, toggles tracking and
 * shows the state that the tracker returns.
 */
package com.alririx.trac;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alririx.trac.util.UiUtils;

import tech.sigro.navigator.R;

public class VehicleControlFragment
        extends Fragment {
    private VehicleTrackerImpl controller;
    private ImageButton toggleButton;

    private TrackEventListener listener = new VehicleControlListener(this);

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // Keeps the fragment instance, and with it the controller and listener, across
        // configuration changes; only the view is rebuilt.
        setRetainInstance(true);

        final View view = inflater.inflate(R.layout.fragment_vehicle_control, container, false);
        toggleButton = (ImageButton) view.findViewById(R.id.tool_toggle_button);
        toggleButton.setOnClickListener(new ToggleClickListener(this));
        // The controller may be set before the view exists, so the icon catches up here.
        if (controller != null) {
            updateToggleIcon(controller.isTracking());
        }
        return view;
    }

    public void setController(final VehicleTrackerImpl pathController) {
        // Detaches the listener from the previous tracker so that tracker no longer updates this
        // button.
        if (controller != null) {
            controller.removeListener(listener);
        }
        controller = pathController;
        controller.addListener(listener);
    }

    public void onToggleClicked() {
        if (controller != null) {
            UiUtils.vibrateDefault(getContext());
            updateToggleIcon(controller.toggleTracking());
        }
    }

    void updateToggleIcon(final boolean enabled) {
        // Null before onCreateView, so listener callbacks that arrive earlier, such as the one
        // addListener sends at once, are ignored.
        if (toggleButton != null) {
            toggleButton.setImageResource(enabled ? R.drawable.play : R.drawable.pause);
        }
    }
}
