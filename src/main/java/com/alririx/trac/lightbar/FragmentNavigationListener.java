/*
 * Turns navigation updates into light bar and readout changes. Each distance update first advances
 * the fragment's turn state from the current and previous heading. It then shows the deviation
 * while following the line, a turn icon while turning, or an empty bar with the text reading when
 * the state is unknown. Point state changes hide or show the readout.
 */
package com.alririx.trac.lightbar;

import com.alririx.trac.navigation.NavigationListener;
import com.alririx.trac.navigation.PointState;

import tech.sigro.navigator.R;

class FragmentNavigationListener implements NavigationListener {

    final LightBarFragment fragment;

    FragmentNavigationListener(LightBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDistanceUpdate(double distance, Double heading) {
        TurnState lastState = fragment.turnState;
        fragment.turnState = fragment.computeTurnState(heading, fragment.previousHeading, fragment.turnState);
        fragment.previousHeading = heading;

        switch (fragment.turnState) {
            case FOLLOWING_LINE:
                fragment.setDeviation(distance);
                fragment.showDeviationText();
                break;
            case TURNING_LEFT:
                // The icon is set only when the turn begins, so its blink is not restarted on
                // every update during the turn.
                if (lastState != fragment.turnState) {
                    fragment.setDeviation(0d);
                    fragment.showTurnIcon(R.drawable.ic_turn_left);
                }
                break;
            case TURNING_RIGHT:
                if (lastState != fragment.turnState) {
                    fragment.setDeviation(0d);
                    fragment.showTurnIcon(R.drawable.ic_turn_right);
                }
                break;
            case UNKNOWN:
                fragment.setDeviation(0d);
                fragment.showDeviation(distance);
                break;
        }
    }

    @Override
    public void onPointStateChanged(int point, int stateNameId) {
        // stateNameId is used as a PointState ordinal, so a value outside its range throws. States
        // other than the two below leave the readout as it is.
        PointState navigationState = PointState.values()[stateNameId];
        switch (navigationState) {
            case noPoints:
                fragment.setReadoutVisible(false);
                break;
            case pointB:
                fragment.setReadoutVisible(true);
                break;
        }
    }
}
