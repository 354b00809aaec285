package com.alririx.trac.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.trac.controls.SizeControl;

import tech.sigro.navigator.R;

/**
 * Superclass for the fragments that get displayed when navigating
 * the tabs of TractorSettingsFragment.
 */
public abstract class TractorParameterFragment extends BaseSettingsFragment {
	/**
	 * Upper bound returned by getMaxValue unless a subclass overrides it.
	 */
	private int _defaultMax = 99;

	protected SizeControl sizeControl;
	protected ImageView icon;
	protected TextView notice;

    /**
     * All extending classes must provide a newInstance() implementation
     * that just creates a fragment and puts the read-only flag to args,
     * for example:
     *
     * public static ToolWidthFragment newInstance(boolean readOnly) {
     *     return newInstance(new ToolWidthFragment(), readOnly);
     * }
     */
    protected static <T extends TractorParameterFragment> T newInstance(T instance, boolean readOnly) {
		// Encode 'read-only' value into the fragment's arguments
		Bundle args = new Bundle(1);
		// Stored under "read_only", the key onViewCreated reads back.
		args.putBoolean("read_only", readOnly);
		instance.setArguments(args);

		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tractor_parameter, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views must be looked up before setReadOnly and load, which both use them.
		sizeControl = (SizeControl)view.findViewById(R.id.tractorSettings_sizeControl);
		icon = (ImageView)view.findViewById(R.id.tractorSettings_image);
		notice = (TextView)view.findViewById(R.id.tractorSettings_noticeText);

		// Default range; subclasses may set it again in load.
		sizeControl.setRange(0, getMaxValue());
		// Replaced right after by setReadOnly, which picks the icon for the actual state.
		icon.setImageResource(getIconRes(true));
		notice.setText(getPromptRes());

		// Initialize the read-only state from the fragment's arguments
		setReadOnly(getArguments().getBoolean("read_only", true));
		// A missing read_only argument counts as read-only. load runs last so the value lands
		// inside the range set above.
		load();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reload when shown again, since another tab may have saved a value this one depends on,
		// such as tool width bounding overlap.
		if (!hidden)
			load();
	}
	
	/**
	 * Sets the read-only state of the fragment (read-only = inactive icon and
	 * visible notice; editable = active icon and hidden notice).
	 */
	public void setReadOnly(boolean readOnly) {
		sizeControl.setReadOnly(readOnly);

		if (readOnly) {
			icon.setImageResource(getIconRes(false));
			notice.setVisibility(View.VISIBLE);
		} else {
			icon.setImageResource(getIconRes(true));
			notice.setVisibility(View.GONE);
		}
	}

	/**
	 * Text of the notice shown in read-only mode; subclasses may override it.
	 */
	protected int getPromptRes() {
		return R.string.settings_prompt;
	}

	protected float getMaxValue() {
		return _defaultMax;
	}

    /**
     * Fragment-specific method that should return a drawable resource id
     * of the parameter fragment icon. Needs to return different icons
     * depending on the read-only state.
     */
    protected abstract int getIconRes(boolean isActive);
}
