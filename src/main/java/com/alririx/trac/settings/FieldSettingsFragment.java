/*
 * Lists the stored fields and drives a floating circle menu for creating, renaming and deleting
 * them. onViewCreated binds the views, attaches the adapter and a touch listener, shows a loading
 * state and requests the fields from storage through FieldListCallback. The menu is a state
 * machine held in menuState: the edit button opens it unselected, applyMenuState moves it by
 * selection count, and collapseMenu closes it. Each transition fades or slides only the buttons
 * that differ between the two states.
 */
package com.alririx.trac.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alririx.telemetry.FieldInfo;
import com.alririx.trac.AgroApplication;
import com.alririx.trac.controls.ConfirmationDialogFragment;
import com.alririx.trac.controls.ContentWrapper;
import com.alririx.trac.controls.InputDialogFragment;
import com.alririx.trac.storage.TrackStorage;
import com.alririx.trac.util.ViewAnimations;

import tech.sigro.navigator.R;

public class FieldSettingsFragment extends BaseSettingsFragment {
    FieldsAdapter adapter;
    /**
     * Taken from the application singleton when the fragment is constructed, before any view
     * exists.
     */
    TrackStorage fieldStore = AgroApplication.getInstance().getStorageManager();

    @Bind(R.id.content_wrapper) ContentWrapper contentWrapper;
    @Bind(R.id.field_list) RecyclerView fieldList;
    @Bind(R.id.menu_edit) View menuEdit;
    @Bind(R.id.menu_button_cancel) View menuCancel;
    @Bind(R.id.menu_button_delete) View menuDelete;
    @Bind(R.id.menu_button_rename) View menuRename;
    @Bind(R.id.menu_button_create) View menuCreate;
    /**
     * Records which menu buttons are showing; every transition method reads it to choose its
     * animations and then overwrites it.
     */
    private FieldMenuState menuState = FieldMenuState.CLOSED;
    private int menuOffset;

    @Override public int getTitleResId() {
        return R.string.fields;
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_settings_fields, container, false);
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        ButterKnife.bind(this, view);

        adapter = new FieldsAdapter(getContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        fieldList.setLayoutManager(layoutManager);
        fieldList.setAdapter(adapter);
        fieldList.addOnItemTouchListener(new FieldItemClickListener(this, getContext()));
        contentWrapper.showLoading(R.string.fields_loading_progress, true);

        fieldStore.loadFields(new FieldListCallback(this));

        menuState = FieldMenuState.CLOSED;
        // The step is button size plus margin, so 48 px + 8 px gives a 56 px step; the slide and
        // fade calls pass it together with a slot number.
        menuOffset = getResources().getDimensionPixelSize(R.dimen.circle_menu_button_size) +
                getResources().getDimensionPixelSize(R.dimen.circle_menu_button_margin);
        setupMenuLabels();
    }

    /**
     * Opening with nothing selected shows only the create button, in slot 1, and swaps the edit
     * button for cancel.
     */
    @OnClick(R.id.menu_edit) void onMenuClick() {
        menuState = FieldMenuState.OPEN_UNSELECTED;
        ViewAnimations.toggleFade(menuEdit);
        ViewAnimations.toggleFade(menuCancel);
        ViewAnimations.slideInOffset(menuCreate, 1, menuOffset, false);
    }

    /**
     * Cancel also clears the adapter selection so that the list highlight matches the closed menu.
     */
    @OnClick(R.id.menu_button_cancel) void onMenuCancel() {
        collapseMenu();
        adapter.clearSelection();
    }

    @OnClick(R.id.menu_button_create) void onMenuCreate() {
        final InputDialogFragment dlg = InputDialogFragment.newInstance(new NewFieldListener(this));
        dlg.show(getFragmentManager(), null);
    }

    /**
     * Rename acts only on the first selected position, and nothing happens when no field is
     * selected; the dialog starts filled with the current name.
     */
    @OnClick(R.id.menu_button_rename) void onMenuRename() {
        final int[] positions = adapter.getSelectedPositions();
        if (positions.length > 0) {
            final int position = positions[0];
            final FieldInfo info = adapter.getItem(position);

            final InputDialogFragment dlg = InputDialogFragment
                .newInstanceWithText(new RenameFieldListener(this, info, position), info.record.name);
            dlg.show(getFragmentManager(), null);
        }
    }

    @OnClick(R.id.menu_button_delete) void onMenuDelete() {
        final ConfirmationDialogFragment dlg = ConfirmationDialogFragment.newInstance(R.string.delete_fields_confirmation,
            android.R.string.cancel, R.string.remove, 0, new DeleteFieldListener(this));
        dlg.show(getFragmentManager(), null);
    }

    @Override public void save() {
    }

    @Override public void load() {

    }

    final void showNoFields() {
        contentWrapper.showEmpty(R.string.fields_empty);
    }

    private void setupMenuLabels() {
        setMenuButton(menuCancel, R.string.cancel, R.drawable.clear_f_a_b);
        setMenuButton(menuCreate, R.string.create, R.drawable.new_f_a_b);
        setMenuButton(menuDelete, R.string.remove, R.drawable.btn_remove_circ);
        setMenuButton(menuRename, R.string.rename, R.drawable.rename_f_a_b);
    }

    private static void setMenuButton(View root, int labelResId, int imageResId) {
        ((TextView)root.findViewById(R.id.circle_menu_button_label)).setText(labelResId);
        ((ImageView)root.findViewById(R.id.circle_menu_button_image)).setImageResource(imageResId);
    }

    /**
     * Maps the number of selected fields to a state: 0 closes the menu, 1 opens single edit, and 2
     * or more opens multiple edit. Nothing runs when the state already matches, as when the
     * selection grows from 2 to 3.
     */
    void applyMenuState(int count) {
        switch (count) {
            case 0:
                if (menuState != FieldMenuState.CLOSED)
                    collapseMenu();
                break;

            case 1:
                if (menuState != FieldMenuState.OPEN_SINGLE_EDIT)
                    expandSingleEdit();
                break;

            default:
                if (menuState != FieldMenuState.OPEN_MULTIPLE_EDIT)
                    expandMultipleEdit();
                break;
        }
    }

    /**
     * Fades out whichever of create, rename and delete the current state shows, then swaps cancel
     * back to edit. Called while already closed, it would only toggle cancel and edit;
     * applyMenuState avoids that by checking the state first.
     */
    private void collapseMenu() {
        switch (menuState) {
            case OPEN_UNSELECTED:
                ViewAnimations.fadeOut(menuCreate, 1, menuOffset);
                break;
            case OPEN_SINGLE_EDIT:
                ViewAnimations.fadeOut(menuRename, 2, menuOffset);
                // falls through: the delete button is shown in both edit states
            case OPEN_MULTIPLE_EDIT:
                ViewAnimations.fadeOut(menuDelete, 1, menuOffset);
                break;
        }

        ViewAnimations.toggleFade(menuCancel);
        ViewAnimations.toggleFade(menuEdit);
        menuState = FieldMenuState.CLOSED;
    }

    /**
     * Slides rename into slot 2 and delete into slot 1, the same slots collapseMenu fades. From
     * closed it also swaps edit for cancel, and from unselected it toggles create. From multiple
     * edit only rename returns, because delete is already showing.
     */
    private void expandSingleEdit() {
        switch (menuState) {
            case CLOSED:
                ViewAnimations.slideInOffset(menuRename, 2, menuOffset, false);
                ViewAnimations.slideInOffset(menuDelete, 1, menuOffset, false);
                ViewAnimations.toggleFade(menuCancel);
                ViewAnimations.toggleFade(menuEdit);
                break;
            case OPEN_UNSELECTED:
                ViewAnimations.slideInOffset(menuRename, 2, menuOffset, true);
                ViewAnimations.slideInOffset(menuDelete, 1, menuOffset, true);
                ViewAnimations.toggleFade(menuCreate);
                break;
            case OPEN_MULTIPLE_EDIT:
                ViewAnimations.slideInOffset(menuRename, 2, menuOffset, true);
                break;
        }

        menuState = FieldMenuState.OPEN_SINGLE_EDIT;
    }

    /**
     * Only rename changes, by having its fade toggled, because rename acts on a single field;
     * delete and cancel stay as they are.
     */
    private void expandMultipleEdit() {
        ViewAnimations.toggleFade(menuRename);
        menuState = FieldMenuState.OPEN_MULTIPLE_EDIT;
    }
}
