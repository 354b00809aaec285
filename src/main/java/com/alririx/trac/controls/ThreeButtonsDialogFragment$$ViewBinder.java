/*
 * Finds the negative, neutral and positive views, stores each in the fragment, and gives each its
 * own debounced listener. The negative and neutral listeners call the fragment's onClick. Subclass
 * binders call this bind first and then add their own views.
 */
package com.alririx.trac.controls;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tech.sigro.navigator.R;

public class ThreeButtonsDialogFragment$$ViewBinder<T extends ThreeButtonsDialogFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.negative, "field 'negative' and method 'onClick'");
    target.negative = view;
    view.setOnClickListener(new NegativeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.neutral, "field 'neutral' and method 'onClick'");
    target.neutral = view;
    view.setOnClickListener(new NeutralClickListener(this, target));
    view = finder.findRequiredView(source, R.id.positive, "field 'positive' and method 'onClick'");
    target.positive = view;
    view.setOnClickListener(new ThreeButtonsClickListener(this, target));
  }

  @Override public void unbind(T target) {
    // Only the three button fields are cleared here; subclass binders clear their own fields after
    // calling this.
    target.negative = null;
    target.neutral = null;
    target.positive = null;
  }
}
