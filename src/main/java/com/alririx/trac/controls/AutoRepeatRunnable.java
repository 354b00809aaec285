/*
 * Runs on the size control's handler and steps the value five units in the direction of the
 * control's pressedAction, then reposts itself; the loop ends at the first run that finds
 * pressedAction null.
 */
package com.alririx.trac.controls;

// Repeats the pressed action every delay milliseconds while a button is held
class AutoRepeatRunnable implements Runnable {

	final int delay;

	final SizeControl control;

	AutoRepeatRunnable(SizeControl control) {
		this.control = control;
		delay = 400;
	}

	@Override
	public void run() {
		if (control.pressedAction != null) {
			switch (control.pressedAction) {
				case MAJOR_INCREMENT:
					control.step(5, true);
					break;
				case MAJOR_DECREMENT:
					control.stepDown(5, true);
					break;
				case MINOR_INCREMENT:
					control.step(5, false);
					break;
				case MINOR_DECREMENT:
					control.stepDown(5, false);
					break;
			}
			control.handler.postDelayed(this, delay);
		}
	}

}
