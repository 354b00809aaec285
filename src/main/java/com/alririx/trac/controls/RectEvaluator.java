/*
 * Animates a rectangle by moving each of its four edges in a straight line from the start
 * rectangle to the end one, by the given fraction.
 */
package com.alririx.trac.controls;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

final class RectEvaluator implements TypeEvaluator {
  @Override
  public Object evaluate(float fraction, Object startValue, Object endValue) {
    return interpolateRect(fraction, (Rect) startValue, (Rect) endValue);
  }

  public Rect interpolateRect(float fraction, Rect start, Rect end) {
    return new Rect(
        interpolate(start.left, end.left, fraction),
        interpolate(start.top, end.top, fraction),
        interpolate(start.right, end.right, fraction),
        interpolate(start.bottom, end.bottom, fraction));
  }

  public int interpolate(int start, int end, float fraction) {
    // The cast truncates toward zero: start 10, end 15 and fraction 0.5 give 12.5, which becomes
    // 12.
    return (int) (start + fraction * (end - start));
  }
}
