/*
 * Drives the multi-select contextual action bar of the settings list. Creating the mode stores it
 * on the fragment, inflates the delete and select-all menu, and puts the adapter into selection
 * mode. Each change to a checked row updates the title count and the select-all item. Destroying
 * the mode returns both adapter and fragment to NORMAL. Delete is run through BrandSpecs.runAction
 * as a DeleteRunnable, which finishes the mode itself.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
    final FCSettingsFragment fragment;

    /**
     * Menu of the current action mode, kept so that later check changes can update the select-all
     * item; it is null until onCreateActionMode runs.
     */
    private Menu menu;

    MultiChoiceModeListener(FCSettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                BrandSpecs.getInstance().runAction(fragment.getActivity(), new DeleteRunnable(this, mode));
                break;
            case R.id.select_all:
                // When every row is already checked, select-all ends the mode instead of checking
                // anything.
                if (fragment.listView.getCount() == fragment.listView.getCheckedItemCount()) {
                    mode.finish();
                    break;
                }
                // Only unchecked rows are set; rows already checked are left alone.
                for (int i = 0; i < fragment.listView.getCount(); i++){
                    if (!fragment.listView.isItemChecked(i)) {
                        fragment.listView.setItemChecked(i, true);
                    }
                }
        }
        // Returns true for any item id, so every click counts as handled.
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        fragment.actionMode = mode;
        this.menu = menu;
        fragment.getActivity().getMenuInflater().inflate(R.menu.flashcard_settings_contextual_action_bar, menu);

        int i = fragment.listView.getCheckedItemCount();
        updateTitle(mode, i);
        fragment.adapter.setMode(ListMode.ACTIONB_CONTEXTUAL_SELECTION);
        // The second argument is true while at least one row is unchecked; for example, 3 of 5
        // checked gives true.
        FCSettingsFragment.updateSelectAllItem(menu.findItem(R.id.select_all), fragment.listView.getCount() != i);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        fragment.actionMode = null;
        // Both the adapter and the fragment return to NORMAL, and the list is redrawn in that
        // mode.
        fragment.adapter.setMode(ListMode.NORMAL);
        fragment.setMode(ListMode.NORMAL);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        int i = fragment.listView.getCheckedItemCount();
        updateTitle(mode, i);
        if (menu != null) {
            FCSettingsFragment.updateSelectAllItem(menu.findItem(R.id.select_all), fragment.listView.getCount() != i);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateTitle(ActionMode actionMode, int checkedCount) {
        // The title is the delete label, then ": ", then the count, for example the label followed
        // by ": 3".
        actionMode.setTitle(fragment.getString(R.string.flashcard_ab_delete) + ": " + String.valueOf(checkedCount));
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Every prepare applies selection mode again to both adapter and fragment, then redraws
        // the list.
        fragment.adapter.setMode(ListMode.ACTIONB_CONTEXTUAL_SELECTION);
        fragment.setMode(ListMode.ACTIONB_CONTEXTUAL_SELECTION);
        fragment.adapter.notifyDataSetChanged();
        return true;
    }
}
