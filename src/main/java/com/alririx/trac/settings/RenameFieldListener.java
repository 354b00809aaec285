/*
 * Applies the name typed into the rename dialog to a field captured together with its list
 * position. The record's name is changed in place, the row at that position is refreshed, the
 * field is saved to the store, and the edit menu is closed.
 */
package com.alririx.trac.settings;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.controls.TextInputCallback;

class RenameFieldListener implements TextInputCallback {

    final FieldSettingsFragment fragment;
    final FieldInfo fieldInfo;
    final int position;

    RenameFieldListener(FieldSettingsFragment fragment, FieldInfo fieldInfo, int position) {
        this.fragment = fragment;
        this.fieldInfo = fieldInfo;
        this.position = position;
    }

    @Override
    public void onTextEntered(String text) {
        fieldInfo.record.name = text;
        fragment.adapter.notifyItemChanged(position);
        fragment.fieldStore.saveField(fieldInfo);
        fragment.onMenuCancel();
    }
}
