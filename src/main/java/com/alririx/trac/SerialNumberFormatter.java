/*
 * Keeps the splash activity's serial number field as four-character blocks with dashes at
 * positions 4, 9 and 14. Deleting the single character at a dash position also removes the
 * character before it. afterTextChanged reinserts missing dashes, drops misplaced ones and appends
 * a dash as soon as a block fills.
 */
package com.alririx.trac;

import android.text.Editable;
import android.text.TextWatcher;

class SerialNumberFormatter implements TextWatcher {
    final SplashActivity activity;

    SerialNumberFormatter(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence p, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence p, final int start, final int before, final int count) {
        if (isDashPosition(start) && (before == 1) && (count == 0)) {
            activity.serialNumberEdit.getText().delete(start - 1, start);
        }
    }

    private boolean isDashPosition(final int pos) {
        return pos == 4 || pos == 9 || pos == 14;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        for (int i = 0; i < s.length(); i++) {
            if (isDashPosition(i)) {
                if (s.charAt(i) != '-') {
                    s.insert(i, "-");
                    }
            } else {
                if (s.charAt(i) == '-') {
                    s.delete(i, i + 1);
                }
            }
        }
        // E.g. typing the fourth character makes the length 4, so a dash follows at once.
        if (isDashPosition(s.length())) {
            s.append("-");
        }
    }
}
