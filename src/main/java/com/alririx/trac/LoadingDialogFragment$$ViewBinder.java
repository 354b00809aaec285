/*
 * Looks up the three views of a LoadingDialogFragment in the given source, stores them in the
 * fragment's fields and nulls them again on unbind. findRequiredView fails with the quoted field
 * description if an id is missing, so the dialog layout must contain the progress, message and
 * cancel ids.
 */
package com.alririx.trac;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class LoadingDialogFragment$$ViewBinder implements ButterKnife.ViewBinder<LoadingDialogFragment> {
    @Override
    public void bind(ButterKnife.Finder finder, LoadingDialogFragment fragment, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
        fragment.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.message, "field 'message'");
        fragment.message = finder.castView(view, R.id.message, "field 'message'");
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
        fragment.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    }

    @Override
    public void unbind(LoadingDialogFragment fragment) {
        fragment.progressBar = null;
        fragment.message = null;
        fragment.cancel = null;
    }
}
