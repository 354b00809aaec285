/*
 * Shows the two A-B buttons and keeps their images in step with the manager's point state.
 * setManager registers the fragment as a listener on the manager, and each state change redraws
 * both buttons. Taps go to PointAbClickListener and CancelClickListener, which read the manager
 * field. Because the manager can be set before or after the view exists, both onCreateView and
 * setManager refresh the buttons, and updateButtons does nothing while either view is missing.
 */
package com.alririx.trac.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import tech.sigro.navigator.R;

public class NavigationFragment extends Fragment implements NavigationListener
{
    private ImageButton pointAButton;
    private ImageButton pointBCancelButton;

    /**
     * Read by both click listeners; it stays null until setManager is called.
     */
    ABNavigationManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The instance is retained across configuration changes, so the manager field outlives
        // recreated views.
        setRetainInstance(true);
        final View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        pointAButton = view.findViewById(R.id.pointAB);
        pointBCancelButton = view.findViewById(R.id.pointABCancel);
        pointAButton.setOnClickListener(new PointAbClickListener(this));
        pointBCancelButton.setOnClickListener(new CancelClickListener(this));
        if (manager != null) {
            updateButtons(manager.getState());
        }
        return view;
    }

    @Override
    public void onPointStateChanged(int oldState, int newState) {
        // newState arrives as a PointState ordinal.
        updateButtons(PointState.values()[newState]);
    }

    public void setManager(ABNavigationManager m) {
        // Unregisters from the old manager so that only the current one drives the buttons.
        if (manager != null) {
            manager.removeListener(this);
        }
        manager = m;
        m.addListener(this);
        if (getView() != null) {
            updateButtons(m.getState());
        }
    }

    @Override
    public void onDistanceUpdate(double distance, Double heading) {

    }

    private void updateButtons(PointState state) {
        if (pointBCancelButton == null || pointAButton == null) {
            return;
        }
        switch (state) {
            case noPoints: {
                // Resource 0 clears the cancel button's image when there is nothing to cancel.
                pointBCancelButton.setImageResource(0);
                pointAButton.setImageResource(R.drawable.btn_a);
                break;
            }
            case pointA: {
                pointBCancelButton.setImageResource(R.drawable.btn_ab_cancel);
                pointAButton.setImageResource(R.drawable.btn_a_b_inactive);
                break;
            }
            case pointBCanBeSet: {
                pointBCancelButton.setImageResource(R.drawable.btn_ab_cancel);
                pointAButton.setImageResource(R.drawable.btn_b);
                break;
            }
            case pointB: {
                pointBCancelButton.setImageResource(R.drawable.btn_ab_cancel);
                pointAButton.setImageResource(R.drawable.btn_a_b);
                break;
            }
        }
    }
}
