/*
 * Creates a field from the name typed into the input dialog, gives it a random UUID and a fresh
 * record, saves it to the store and appends it to the list.
 */
package com.alririx.trac.settings;

import com.alririx.telemetry.FieldInfo;
import com.alririx.telemetry.FieldRecordInfo;
import com.alririx.trac.controls.TextInputCallback;

import java.util.UUID;

class NewFieldListener implements TextInputCallback {

    final FieldSettingsFragment fragment;

    NewFieldListener(FieldSettingsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onTextEntered(String text) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.uuid = UUID.randomUUID().toString();
        fieldInfo.record = new FieldRecordInfo();
        fieldInfo.record.name = text;
        fragment.fieldStore.saveField(fieldInfo);
        fragment.adapter.addItem(fieldInfo);
        // A count of one means the list was empty before this add, so the content view replaces
        // the empty state only for the first field.
        if(fragment.adapter.getItemCount() == 1){
            fragment.contentWrapper.showContent();
        }
    }
}
