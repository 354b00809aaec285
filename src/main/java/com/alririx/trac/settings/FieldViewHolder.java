/*
 * Holds one field row's name and area text views, bound through ButterKnife in the constructor,
 * plus the FieldsAdapter that created it.
 */
package com.alririx.trac.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import tech.sigro.navigator.R;

class FieldViewHolder extends RecyclerView.ViewHolder {
    final FieldsAdapter owner;
    @Bind(R.id.field_name) TextView name;
    @Bind(R.id.field_area) TextView area;

    public FieldViewHolder(FieldsAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        ButterKnife.bind(this, itemView);
    }
}
