/*
 * Handles the delete confirmation dialog. When the neutral button is pressed, it removes every
 * selected field from the list and from the field store, shows the empty state if no fields
 * remain, and closes the edit menu. Any other button makes no changes.
 */
package com.alririx.trac.settings;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.controls.DialogButton;
import com.alririx.trac.controls.DialogButtonListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DeleteFieldListener implements DialogButtonListener {

    final FieldSettingsFragment fragment;

    DeleteFieldListener(FieldSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onButtonClicked(android.support.v4.app.DialogFragment dialog, DialogButton button) {
        if(button == DialogButton.NEUTRAL){
            int[] positions = fragment.adapter.getSelectedPositions();
            // Sorting ascending lets the loop read from the end: a selection of {4, 1, 2} becomes
            // {1, 2, 4}, and items are removed at 4, then 2, then 1.
            Arrays.sort(positions);
            int length = positions.length;
            List<FieldInfo> fieldsToDelete = new ArrayList<>();
            // Remove from the highest position down so earlier removals don't shift the rest
            for(int i=0; i<length; i++){
                int position = positions[length-1-i];
                fieldsToDelete.add(fragment.adapter.getItem(position));
                fragment.adapter.removeItem(position);
            }
            // The store is updated in one batch after all the adapter removals.
            fragment.fieldStore.deleteFields(fieldsToDelete);
            if(fragment.adapter.getItemCount() == 0){
                fragment.showNoFields();
            }
            fragment.onMenuCancel();
        }
        return true;
    }
}
