/*
 * Base activity that keeps the screen on, hides the status and navigation bars, and wraps its
 * context for the Calligraphy font library. On resume and pause it flips the public paused flag
 * and calls the application's stop or scheduleStartupTask.
 */
package com.alririx.trac.controls;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alririx.trac.AgroApplication;
import com.alririx.trac.util.DpiCorrector;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {

	public boolean paused = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		applyFullscreen();
		DpiCorrector.correctIfNeeded(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		((AgroApplication) getApplication()).stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		((AgroApplication) getApplication()).scheduleStartupTask();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Bars that the system brings back are hidden again each time the window regains focus.
		if (hasFocus) {
			applyFullscreen();
		}
	}
	
	@Override
	protected void attachBaseContext(Context base) {
	    super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(base));
	}
	
	private void applyFullscreen() {
		int systemUiVisibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Sticky immersive mode exists only from KitKat on, so older devices get the other
			// flags alone.
			systemUiVisibilityFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		getWindow().getDecorView().setSystemUiVisibility(systemUiVisibilityFlags);		
	}
}
