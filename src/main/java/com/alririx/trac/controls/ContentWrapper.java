/*
 * Switches one view between three states: child 0 is the caller's content layout, child 1 shows
 * loading and child 2 shows an empty message. Construction reads the content layout from a styled
 * attribute, inflates the overlay layout, inserts the content at index 0 and only then binds the
 * fields. A delayed loading request is stored as the view's tag, so showContent and showEmpty can
 * cancel it before it fires.
 */
package com.alririx.trac.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alririx.trac.StyleableAttrs;

import tech.sigro.navigator.R;

public class ContentWrapper extends ViewFlipper {

    @Bind(R.id.loading_progress)
    ProgressBar loadingProgress;

    @Bind(R.id.loading_text)
    TextView loadingText;

    @Bind(R.id.empty_text)
    TextView emptyText;

    private int contentLayoutResId;

    public ContentWrapper(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ContentWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, StyleableAttrs.ContentWrapper);
            // Without the attribute, R.layout.dummy becomes the content.
            contentLayoutResId = a.getResourceId(0, R.layout.dummy);
        } finally {
            if (a != null)
                a.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.view_content_wrapper, this, true);
        // Index 0 puts the content ahead of the overlay children, which makes the child indexes 1
        // and 2 used below point at the overlay views.
        addView(LayoutInflater.from(context).inflate(contentLayoutResId, this, false), 0);
        // Binding comes last, once every child view exists.
        ButterKnife.bind(this);
    }

    public void setLoadingProgress(float progress) {
        // Progress is a fraction; 0.5 becomes 50.
        loadingProgress.setProgress((int) (progress * 100));
    }

    public void showLoading(int messageId, boolean withDelay) {
        if (withDelay) {
            // this will prevent showing 'loading' overlay for a very short time
            ProgressVisibilityRunnable action = new ProgressVisibilityRunnable(this, messageId);
            // The runnable is kept in the tag so that a later showContent or showEmpty can remove
            // it.
            setTag(action);
            postDelayed(action, 150);
        } else {
            setDisplayedChild(1);
            loadingText.setText(messageId);
        }
    }

    public void showContent() {
        // Cancelling first stops a pending delayed loading from flipping the view back to loading
        // after the content is shown.
        removeCallbacks((Runnable) getTag());
        setDisplayedChild(0);
    }

    public void showEmpty(int messageId) {
        removeCallbacks((Runnable) getTag());
        setDisplayedChild(2);
        emptyText.setText(messageId);
    }
}
