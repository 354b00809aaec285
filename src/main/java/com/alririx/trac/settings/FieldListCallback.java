/*
 * Receives the stored field list; a null or empty list shows the empty state, otherwise the
 * content is revealed and the list is given to the adapter, and other callback events keep
 * EmptyCallback's handling.
 */
package com.alririx.trac.settings;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.EmptyCallback;

import java.util.List;

class FieldListCallback extends EmptyCallback<List<FieldInfo>> {

    final FieldSettingsFragment fragment;

    FieldListCallback(FieldSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FieldInfo> fields) {
        if (fields == null || fields.isEmpty()) {
            fragment.showNoFields();
        } else {
            fragment.contentWrapper.showContent();
            fragment.adapter.setItems(fields);
        }
    }
}
