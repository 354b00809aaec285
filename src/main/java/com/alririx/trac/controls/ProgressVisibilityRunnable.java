package com.alririx.trac.controls;

import tech.sigro.navigator.R;

/**
 * Deferred task that puts the content into its job-list loading state.
 */
class ProgressVisibilityRunnable implements Runnable {
  final ContentWrapper content;

  ProgressVisibilityRunnable(ContentWrapper content) {
    this.content = content;
  }

  @Override
  public void run() {
    content.showLoading(R.string.job_list_loading_progress, false);
  }
}
