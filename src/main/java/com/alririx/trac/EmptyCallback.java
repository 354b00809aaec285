/*
 * Callback whose three methods do nothing, for callers that ignore every outcome of a job.
 */
package com.alririx.trac;

public class EmptyCallback<T> implements Callback<T> {
    @Override
    public void onSuccess(final T param) {
    }

    @Override
    public void onProgress(final float progress) {
    }

    @Override
    public void onFailure(final Throwable t) {
    }
}
