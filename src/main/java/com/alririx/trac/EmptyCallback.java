package com.alririx.trac;

/**
 * Callback for callers that don't need the result, the progress or the failure.
 */
public class EmptyCallback implements Callback {
    @Override
    public void onSuccess(final Object param) {
    }

    @Override
    public void onProgress(final float progress) {
    }

    @Override
    public void onFailure(final Throwable t) {
    }
}
