package com.alririx.trac.controls;

/**
 * Deferred task that puts the content into its loading state with the given message.
 */
class ProgressVisibilityRunnable implements Runnable {
  final ContentWrapper content;
  final int messageId;

  ProgressVisibilityRunnable(ContentWrapper content, int messageId) {
    this.content = content;
    this.messageId = messageId;
  }

  @Override
  public void run() {
    content.showLoading(messageId, false);
  }
}
