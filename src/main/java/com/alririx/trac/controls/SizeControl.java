/*
 * Edits a value as a major and a minor part, each shown as a two-digit number with up and down
 * buttons. The unit manager splits values into parts and converts parts back into values.
 * majorIndex and minorIndex are written only by setParts, which also updates the text. Taps and
 * long-press repeats both go through step, which carries between the parts, clamps them and drops
 * results outside minValue..maxValue. A long click sets pressedAction and starts a runnable on the
 * shared handler; a touch up or cancel clears it.
 */
package com.alririx.trac.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.alririx.trac.util.UiUtils;
import com.alririx.trac.units.UnitManager;

import tech.sigro.navigator.R;

public class SizeControl extends FixedAspectRatioFrameLayout {

	@Bind(R.id.sizeControl_majorIncrementButton) ImageButton majorIncrementButton;
	@Bind(R.id.sizeControl_majorDecrementButton) ImageButton majorDecrementButton;
	@Bind(R.id.sizeControl_minorIncrementButton) ImageButton minorIncrementButton;
	@Bind(R.id.sizeControl_minorDecrementButton) ImageButton minorDecrementButton;
	@Bind(R.id.sizeControl_majorDisplay) View majorDisplay;
	@Bind(R.id.sizeControl_minorDisplay) View minorDisplay;

	private TextView majorValueView;
	private TextView majorUnitView;
	private TextView minorValueView;
	private TextView minorUnitView;

	private UnitManager converter;

	private int majorIndex;
	private int minorIndex;
	/**
	 * Parts of the last value passed to setValue before any clamping, kept to compare against the
	 * current parts.
	 */
	private int shownMajor = 0;
	private int shownMinor = 0;

	private float minValue;
	private float maxValue;

	private int maxMinorIndex;

	/**
	 * Created on the constructing thread, so repeat steps are posted back to that thread's looper.
	 */
	Handler handler = new Handler();

	/**
	 * Set by a long click and cleared on touch up or cancel; the repeat runnable stops once it
	 * reads null.
	 */
	ButtonAction pressedAction = null;

	private final int disabledColor = org.oscim.backend.canvas.Color.get(174, 174, 174);
	private final int enabledColor = org.oscim.backend.canvas.Color.get(208, 241, 255);
	private final int enabledUnitColor = org.oscim.backend.canvas.Color.get(124, 170, 188);

	private boolean readOnly = false;

	public SizeControl(Context context) {
		super(context);
		initViews();
	}

	public SizeControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SizeControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public SizeControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	/**
	 * Records the requested parts for hasPendingChange, then displays either those parts or, if
	 * the value lies outside the range, the parts of the clamped value. With a range of 0.01 to
	 * 99, a value of 120 shows the parts of 99, so hasPendingChange returns true.
	 */
	public void setValue(float value) {
		Pair<Double, Double> parts = converter.splitParts(value);
		shownMajor = (int) Math.round(parts.first);
		shownMinor = (int) Math.round(parts.second);
		// A minor part that rounds up to a whole major unit is carried into the major part.
		if (shownMinor > maxMinorIndex) {
			shownMinor = 0;
			shownMajor++;
		}
		if (value < minValue || value > maxValue) {
			setValueParts(clamp(value, minValue, maxValue));
		} else {
			setParts(shownMajor, shownMinor);
		}
	}

	public float getValue() {
		return toValue(majorIndex, minorIndex);
	}

	/**
	 * True once stepping or clamping has left the displayed parts different from those last passed
	 * to setValue.
	 */
	public boolean hasPendingChange() {
		return shownMajor != majorIndex || shownMinor != minorIndex;
	}

	/**
	 * Narrowing the range re-clamps the current value at once; a value already inside the range is
	 * left as is.
	 */
	public void setRange(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		float value = getValue();
		if (isOutOfRange(value)) {
			setValueParts(clamp(value, this.minValue, this.maxValue));
		}
	}

	/**
	 * Read-only hides the buttons with INVISIBLE, which keeps the layout size, and greys the text
	 * and display backgrounds.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		if (this.readOnly) {
			majorIncrementButton.setVisibility(View.INVISIBLE);
			majorDecrementButton.setVisibility(View.INVISIBLE);
			minorIncrementButton.setVisibility(View.INVISIBLE);
			minorDecrementButton.setVisibility(View.INVISIBLE);
			majorValueView.setTextColor(disabledColor);
			majorUnitView.setTextColor(disabledColor);
			minorValueView.setTextColor(disabledColor);
			minorUnitView.setTextColor(disabledColor);
			majorDisplay.setBackgroundResource(R.drawable.arrow_middle_inactive);
			minorDisplay.setBackgroundResource(R.drawable.arrow_middle_inactive);
		} else {
			majorIncrementButton.setVisibility(View.VISIBLE);
			majorDecrementButton.setVisibility(View.VISIBLE);
			minorIncrementButton.setVisibility(View.VISIBLE);
			minorDecrementButton.setVisibility(View.VISIBLE);
			majorValueView.setTextColor(enabledColor);
			majorUnitView.setTextColor(enabledUnitColor);
			minorValueView.setTextColor(enabledColor);
			minorUnitView.setTextColor(enabledUnitColor);
			majorDisplay.setBackgroundResource(R.drawable.arrow_middle);
			minorDisplay.setBackgroundResource(R.drawable.arrow_middle);
		}
	}

	@OnClick({ R.id.sizeControl_majorIncrementButton, R.id.sizeControl_minorIncrementButton }) void onIncrementButtonClicked(View view) {
		UiUtils.vibrateDefault(getContext());
		// A tap steps one unit; the clicked id decides whether the major or the minor part moves.
		step(1, view.getId() == R.id.sizeControl_majorIncrementButton);
	}

	@OnClick({ R.id.sizeControl_minorDecrementButton, R.id.sizeControl_majorDecrementButton }) void onDecrementButtonClicked(View view) {
		UiUtils.vibrateDefault(getContext());
		stepDown(1, view.getId() == R.id.sizeControl_majorDecrementButton);
	}

	@OnLongClick({ R.id.sizeControl_majorIncrementButton, R.id.sizeControl_minorIncrementButton, R.id.sizeControl_majorDecrementButton, R.id.sizeControl_minorDecrementButton })
	boolean onControlButtonLongClicked(View button) {
		switch (button.getId()) {
			case R.id.sizeControl_majorIncrementButton:
				pressedAction = ButtonAction.MAJOR_INCREMENT;
				break;
			case R.id.sizeControl_majorDecrementButton:
				pressedAction = ButtonAction.MAJOR_DECREMENT;
				break;
			case R.id.sizeControl_minorIncrementButton:
				pressedAction = ButtonAction.MINOR_INCREMENT;
				break;
			case R.id.sizeControl_minorDecrementButton:
				pressedAction = ButtonAction.MINOR_DECREMENT;
				break;
		}
		// A new repeat runnable starts at once and steps five units per tick until pressedAction
		// is cleared.
		handler.post(new AutoRepeatRunnable(this));
		// Returning true consumes the long click, so the button's click handler does not also fire
		// when the button is released.
		return true;
	}

	@OnTouch({ R.id.sizeControl_majorIncrementButton, R.id.sizeControl_minorIncrementButton, R.id.sizeControl_majorDecrementButton, R.id.sizeControl_minorDecrementButton })
	boolean onControlButtonTouched(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			pressedAction = null;
		}
		// Returning false leaves the event to the button, which still needs it to detect clicks
		// and long clicks.
		return false;
	}

	/**
	 * Order matters. The layout must be bound before the nested text views are found. Those views
	 * must exist before the converter sets the unit labels. The converter must be loaded before
	 * setRange converts and displays parts.
	 */
	private void initViews() {
		setAspectRatio(0.8f);
		ButterKnife.bind(this, inflate(getContext(), R.layout.widget_size_control, this));
		majorValueView = (TextView) majorDisplay.findViewById(R.id.sizeControl_value);
		majorUnitView = (TextView) majorDisplay.findViewById(R.id.sizeControl_unit);
		minorValueView = (TextView) minorDisplay.findViewById(R.id.sizeControl_value);
		minorUnitView = (TextView) minorDisplay.findViewById(R.id.sizeControl_unit);
		loadConverter();
		setRange(0.01f, 99f);
		setReadOnly(readOnly);
	}

	private void loadConverter() {
		converter = UnitManager.getInstance(getContext());
		majorUnitView.setText(converter.primaryUnitRes());
		minorUnitView.setText(converter.subUnitRes());
		// For example, with 100 sub-units per primary unit the minor part runs from 0 to 99.
		maxMinorIndex = converter.subUnitsPerPrimary() - 1;
	}

	private void setValueParts(float value) {
		Pair<Double, Double> parts = converter.splitParts(value);
		int major = (int) Math.round(parts.first), minor = (int) Math.round(parts.second);
		// As in setValue, a minor part rounded up to a whole major unit is carried.
		setParts(minor > maxMinorIndex ? major + 1 : major, minor > maxMinorIndex ? 0 : minor);
	}

	/**
	 * As the only writer of majorIndex and minorIndex, this keeps the text matched to the stored
	 * parts; the two-digit format shows 5 as 05.
	 */
	private void setParts(int major, int minor) {
		majorIndex = major;
		minorIndex = minor;
		majorValueView.setText(formatTwoDigits(major));
		minorValueView.setText(formatTwoDigits(minor));
	}

	private float toValue(int major, int minor) {
		return (float) converter.toMeters(major, minor);
	}

	/**
	 * Builds the candidate parts, carries between them, clamps each part, and applies the result
	 * only if its converted value lies in range; a rejected step leaves everything unchanged.
	 */
	void step(int delta, boolean major) {
		int newMajor = majorIndex;
		int newMinor = minorIndex;
		if (major) {
			newMajor += delta;
		} else {
			newMinor += delta;
		}
		// carry a minor overflow or underflow into the major part
		if (newMinor > maxMinorIndex && newMajor + 1 <= 99) {
			// With maxMinorIndex 99, parts 3 and 97 stepped by +5 give minor 102, which becomes
			// major 4 and minor 0.
			newMinor = 0;
			newMajor++;
		} else if (newMinor < 0 && newMajor - 1 >= 0) {
			// Parts 3 and 2 stepped by -5 give minor -3, which becomes major 2 and minor
			// maxMinorIndex; with major 0 there is nothing to borrow, so the minor part is clamped
			// to 0 below.
			newMinor = maxMinorIndex;
			newMajor--;
		}
		newMajor = clampInt(newMajor, 0, 99);
		newMinor = clampInt(newMinor, 0, maxMinorIndex);
		float resultValue = toValue(newMajor, newMinor);
		// The range is checked after clamping, so a step whose value falls below minValue, such as
		// under 0.01, is simply dropped.
		if (!isOutOfRange(resultValue)) {
			setParts(newMajor, newMinor);
		}
	}

	void stepDown(int delta, boolean major) {
		step(-delta, major);
	}

	private boolean isOutOfRange(float value) {
		return value < minValue || value > maxValue;
	}

	private static float clamp(float value, float minValue, float maxValue) {
		return Math.max(minValue, Math.min(value, maxValue));
	}

	private static int clampInt(int value, int minValue, int maxValue) {
		return value < minValue ? minValue : value > maxValue ? maxValue : value;
	}

	@SuppressLint("DefaultLocale") private static String formatTwoDigits(int value) {
		return String.format("%02d", value);
	}


}
