package com.alririx.trac.lightbar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.FormattedValue;
import com.alririx.trac.navigation.NavigationHost;
import com.alririx.trac.navigation.NavigationListener;
import com.alririx.trac.util.UiUtils;
import com.alririx.trac.util.ViewAnimations;
import com.alririx.trac.units.UnitManager;

import tech.sigro.navigator.R;

/**
 * Shows signed deviation as left or right LED arrows plus an unsigned reading, and a blinking turn
 * icon while turning. Flipper child 0 is the deviation view, child 1 the return view.
 */
public class LightBarFragment extends Fragment {

    @Bind(R.id.flipper) ViewFlipper flipper;

    @Bind(R.id.deviation_left_arrows) LightBarView deviationArrowsLeft;
    @Bind(R.id.deviation_right_arrows) LightBarView deviationArrowsRight;
    @Bind(R.id.deviation_text_wrapper) ViewGroup deviationTextWrapper;
    @Bind(R.id.deviation_value) TextView deviationValue;
    @Bind(R.id.deviation_unit) TextView deviationUnit;
    @Bind(R.id.deviation_turn_indicator) ImageView turnIndicator;

    @Bind(R.id.notification_bar) View notificationBar;

    private double deviation = 0d;
    private double stepPerLed = 0.3;
    private double yellowThreshold = 1d;
    private double redThreshold = 2d;

    double minStrengthScale = 0.01; // deviations below this value do not light any leds at all
    int ledCount = 1;

    private boolean notificationShown = false;

    /**
     * Carried between distance updates so a turn direction, once chosen, holds. Both are cleared
     * by resetState.
     */
    TurnState turnState = TurnState.UNKNOWN;
    Double previousHeading = null;

    private NavigationListener navigationListener = new FragmentNavigationListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_lightbar, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        flipper.setInAnimation(getContext(), R.anim.fade_in_short);
        flipper.setOutAnimation(getContext(), R.anim.fade_out_short);

        deviationArrowsLeft.setLedCountListener(new FragmentLedCountListener(this));
    }

    public NavigationListener getNavigationListener() {
        return navigationListener;
    }

    /**
     * Always clears turn tracking and ends with the dash placeholder, whether shown or hidden.
     */
    public void setReadoutVisible(boolean visible) {
        resetState();
        if (visible) {
            deviationValue.setVisibility(View.VISIBLE);
            deviationUnit.setVisibility(View.VISIBLE);
        } else {
            setDeviation(0d);
            // Must come after setDeviation(0), which shows the right bar at zero strength.
            deviationArrowsLeft.hideLeds();
            deviationArrowsRight.hideLeds();
            deviationValue.setVisibility(View.INVISIBLE);
            deviationUnit.setVisibility(View.INVISIBLE);
        }
        showDeviation(null);
    }

    private void resetState() {
        turnState = TurnState.UNKNOWN;
        previousHeading = null;
    }

    public void setDeviation(double newValue) {
        this.deviation = newValue;
        updateLightBar();
    }

    /**
     * Ignored unless a job controller exists and is running.
     */
    @OnClick(R.id.deviation_screen)void onDeviationScreenClicked() {
        if (isTrackActive()) {
            UiUtils.vibrateDefault(getContext());
            showReturnNotification();
        }
    }

    @OnClick(R.id.rtt_icon)void onReturnToTrackClicked() {
        UiUtils.vibrateDefault(getContext());
        sendTrackState();
        showDeviationView();
    }

    /**
     * Consumes the touch only while the return view is shown; otherwise it passes on.
     */
    @OnTouch(R.id.touch_zone)boolean onOutsideTouch() {
        if (isReturnViewShown()) {
            showDeviationView();
            return true;
        }
        return false;
    }

    final void showDeviationText() {
        deviationTextWrapper.setVisibility(View.VISIBLE);
        turnIndicator.clearAnimation();
        turnIndicator.setVisibility(View.INVISIBLE);
    }

    void showTurnIcon(int resource) {
        deviationTextWrapper.setVisibility(View.INVISIBLE);
        turnIndicator.setVisibility(View.VISIBLE);
        turnIndicator.setImageResource(resource);
        turnIndicator.clearAnimation();
        ViewAnimations.blink(turnIndicator);
    }

    /**
     * A null value shows a dash with no unit. Otherwise the sign is dropped.
     */
    void showDeviation(Double value) {
        deviationTextWrapper.setVisibility(View.VISIBLE);
        turnIndicator.clearAnimation();
        turnIndicator.setVisibility(View.INVISIBLE);

        if (value == null) {
            deviationValue.setText("—");
            deviationUnit.setText("");
        } else {
            showDeviationReading(Math.abs(value));
        }
    }

    /**
     * Thresholds are strict, so 1.0 stays green, 1.5 is yellow and 2.5 is red. Strength is
     * |deviation| over the full-scale step, capped at 1. For example, with 10 LEDs the step is
     * 3.0, so -1.5 lights half of the right bar. Zero and negative values go right, positive
     * values go left.
     */
    private void updateLightBar() {
        LightColor color = LightColor.GREEN;
        if (Math.abs(deviation) > yellowThreshold) {
            color = LightColor.YELLOW;
        }
        if (Math.abs(deviation) > redThreshold) {
            color = LightColor.RED;
        }

        float strength = (float) Math.min(Math.abs(deviation) / getStepForLeds(ledCount), 1d);

        if (deviation <= 0) {
            deviationArrowsLeft.hideLeds();
            deviationArrowsRight.showLeds(color, strength);
        } else {
            deviationArrowsRight.hideLeds();
            deviationArrowsLeft.showLeds(color, strength);
        }
        showDeviationReading(Math.abs(deviation));
    }

    private boolean isTrackActive() {
        // False when there is no job controller.
        NavigationHost navigationHost = ((AgroApplication) getActivity().getApplication()).getJobController();
        return navigationHost != null && navigationHost.isRunning();
    }

    private void sendTrackState() {
        AgroApplication app = (AgroApplication) getActivity().getApplication();
        NavigationHost jobController = app.getJobController();
        app.getVehicleTracker().onMapMove(jobController.getLine());
    }

    private void showReturnNotification() {
        // From child 0 this lands on child 1, which isReturnViewShown checks for.
        flipper.showNext();
        showNotificationBar();
    }

    private void showDeviationView() {
        flipper.setDisplayedChild(0);
        hideNotificationBar();
    }

    private boolean isReturnViewShown() {
        return flipper.getDisplayedChild() == 1;
    }

    /**
     * The span is built once. Later calls only slide the bar in. The string is expected to end
     * with the literal "[icon]" token, which the icon replaces at half its intrinsic size.
     */
    private void showNotificationBar() {
        if (!notificationShown) {
            final String text = getString(R.string.return_to_track_notification);
            final int tokenPos = text.length();
            final Drawable icon = getResources().getDrawable(R.drawable.return_to_line);
            icon.setBounds(0, 0, icon.getIntrinsicWidth() / 2, icon.getIntrinsicHeight() / 2);
            final SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), tokenPos - "[icon]".length(), tokenPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) notificationBar.findViewById(R.id.notification_text)).setText(spannable);
            notificationShown = true;
        }
        ViewAnimations.slideIn(notificationBar);
    }

    private void hideNotificationBar() {
        ViewAnimations.slideOut(notificationBar);
    }

    /**
     * Full-scale deviation for a bar: 0.3 per LED, so 20 LEDs give 6.0.
     */
    float getStepForLeds(int ledCount) {
        return (float) (stepPerLed * ledCount);
    }

    private void showDeviationReading(double value) {
        FormattedValue formattedValue = UnitManager.getInstance(getContext()).formatDistance(value);
        deviationValue.setText(formattedValue.getValue());
        deviationUnit.setText(formattedValue.getUnit());
    }

    /**
     * A null heading gives UNKNOWN. An absolute heading outside 45–135 means following the line.
     * With no previous heading the result is UNKNOWN. If the previous heading was also in range
     * with the same sign, the current state is kept. Otherwise the direction is derived from the
     * sign. With previous 30 and heading 60 the result is TURNING_LEFT. With previous 150 and
     * heading 100 it is TURNING_RIGHT.
     */
    TurnState computeTurnState(Double heading, Double validHeading, TurnState matchingState) {
        if (heading == null) {
            return TurnState.UNKNOWN;
        }

        if (!isWithinTurnRange(Math.abs(heading))) {
            return TurnState.FOLLOWING_LINE;
        }

        if (validHeading == null) {
            return TurnState.UNKNOWN;
        }

        final double turnAngle = Math.abs(validHeading);

        final int currentSign = signOf(heading);
        final int referenceSign = signOf(validHeading);

        final boolean sameTurn = isWithinTurnRange(turnAngle) && currentSign == referenceSign;

        if (sameTurn) {
            return matchingState;
        }

        if (turnAngle < 90) {
            return currentSign > 0 ? TurnState.TURNING_LEFT : TurnState.TURNING_RIGHT;
        } else {
            return currentSign > 0 ? TurnState.TURNING_RIGHT : TurnState.TURNING_LEFT;
        }
    }

    /**
     * Inclusive on both ends, applied to absolute values.
     */
    private static boolean isWithinTurnRange(double heading) {
        return heading >= 45 && heading <= 135;
    }

    /**
     * Zero counts as positive.
     */
    private static int signOf(double value) {
        return value >= 0 ? 1 : -1;
    }
}
