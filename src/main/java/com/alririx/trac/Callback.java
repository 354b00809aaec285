/*
 * Generic listener for an asynchronous job's result, its progress fraction and its failure.
 */
package com.alririx.trac;

public interface Callback<T> {
    void onSuccess(final T param);

    void onProgress(final float progress);

    void onFailure(final Throwable t);
}
