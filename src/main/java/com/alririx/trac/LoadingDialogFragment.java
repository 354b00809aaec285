/*
 * Shows a non-cancelable progress dialog whose message is a string resource, built from arguments
 * set by the two factory methods. onCreateDialog inflates the layout, binds its views, applies the
 * indeterminate flag and the text, and shows the cancel button only when a cancel listener was
 * given. setProgress maps a fraction onto the bar once the views exist.
 */
package com.alririx.trac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class LoadingDialogFragment extends FullScreenDialogFragment {
    public static String TAG = LoadingDialogFragment.class.getSimpleName();
    @Bind(R.id.progress)
    ProgressBar progressBar;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.cancel)
    Button cancel;

    DialogInterface.OnClickListener cancelListener;

    /**
     * message is a string resource id, later passed to setText. The indeterminate flag falls back
     * to true when the argument is absent.
     */
    public static LoadingDialogFragment newInstance(int message, boolean indeterminate) {
        Bundle args = new Bundle(2);
        args.putInt("message", message);
        args.putBoolean("indeterminate", indeterminate);

        final LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LoadingDialogFragment newInstanceWithListener(int message, boolean indeterminate, DialogInterface.OnClickListener cancelListener) {
        Bundle args = new Bundle(2);
        args.putInt("message", message);
        args.putBoolean("indeterminate", indeterminate);

        final LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        // The listener is held in a field, not in the arguments bundle.
        fragment.cancelListener = cancelListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancelable is switched off on both the fragment and the built dialog, so back presses
        // and outside touches do not dismiss it.
        setCancelable(false);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(R.layout.fragment_dialog_progress, null);
        ButterKnife.bind(this, view);
        progressBar.setIndeterminate(getArguments().getBoolean("indeterminate", true));
        message.setText(getArguments().getInt("message"));
        // Without a listener, the cancel button keeps the visibility it has in the layout.
        if(cancelListener != null) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new NegativeClickListener(this));
        }
        return new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setView(view)
                .create();
    }

    public void setProgress(float progress) {
        // If this is called before onCreateDialog has bound the views, progressBar is still null
        // and the update is dropped.
        if (progressBar != null) {
            // Takes a fraction of the bar's maximum: 0.25 with a max of 100 gives 25. Values
            // outside 0..1 are passed on unclamped.
            progressBar.setProgress((int) (progress * progressBar.getMax()));
        }
    }
}
