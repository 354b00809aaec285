/*
 * Turns a tap on a field row into a selection toggle, then updates the field menu for the new
 * number of selected rows so the menu options follow how many fields are chosen.
 */
package com.alririx.trac.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alririx.trac.controls.RecyclerItemClickListener;

class FieldItemClickListener extends RecyclerItemClickListener {

    final FieldSettingsFragment fragment;

    FieldItemClickListener(FieldSettingsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        fragment.adapter.toggleSelection(position);
        fragment.applyMenuState(fragment.adapter.getSelectedCount());
    }
}
