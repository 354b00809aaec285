/*
 * Binds a FieldSettingsFragment to its layout. Each required view is looked up by id and stored in
 * the matching field, and the five menu buttons also get click listeners that hold the target.
 * unbind nulls all seven fields, so the fragment no longer refers to the old views.
 */
package com.alririx.trac.settings;

import android.view.View;

import butterknife.ButterKnife;

import tech.sigro.navigator.R;

public class FieldSettingsFragment$$ViewBinder implements ButterKnife.ViewBinder<FieldSettingsFragment> {
  @Override public void bind(ButterKnife.Finder finder, final FieldSettingsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'contentWrapper'");
    target.contentWrapper = finder.castView(view, R.id.content_wrapper, "field 'contentWrapper'");
    view = finder.findRequiredView(source, R.id.field_list, "field 'fieldList'");
    target.fieldList = finder.castView(view, R.id.field_list, "field 'fieldList'");
    // The edit, cancel, delete, rename and create buttons are declared as plain View, so they are
    // assigned without castView; only contentWrapper and fieldList are cast.
    view = finder.findRequiredView(source, R.id.menu_edit, "field 'menuEdit' and method 'onMenuClick'");
    target.menuEdit = view;
    view.setOnClickListener(new OnMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_button_cancel, "field 'menuCancel' and method 'onMenuCancel'");
    target.menuCancel = view;
    view.setOnClickListener(new OnMenuCancelListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_button_delete, "field 'menuDelete' and method 'onMenuDelete'");
    target.menuDelete = view;
    view.setOnClickListener(new OnMenuDeleteListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_button_rename, "field 'menuRename' and method 'onMenuRename'");
    target.menuRename = view;
    view.setOnClickListener(new OnMenuRenameListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_button_create, "field 'menuCreate' and method 'onMenuCreate'");
    target.menuCreate = view;
    view.setOnClickListener(new OnMenuCreateListener(this, target));
  }

  /**
   * Click listeners set in bind are not removed here; only the stored references are cleared.
   */
  @Override public void unbind(FieldSettingsFragment target) {
    target.contentWrapper = null;
    target.fieldList = null;
    target.menuEdit = null;
    target.menuCancel = null;
    target.menuDelete = null;
    target.menuRename = null;
    target.menuCreate = null;
  }
}
