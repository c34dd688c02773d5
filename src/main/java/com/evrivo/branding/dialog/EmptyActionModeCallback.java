/*
 * Refuses every contextual action mode: onCreateActionMode returns false, so Android aborts the
 * mode before any action menu appears. The other callbacks only complete the interface, and the
 * RegisterDialog it is built with is kept but not read here.
 */
package com.evrivo.branding.dialog;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class EmptyActionModeCallback implements ActionMode.Callback
{
    final RegisterDialog dialog;

    EmptyActionModeCallback(RegisterDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        // Returning false cancels creation, so prepare, item-click and destroy are not expected to
        // run for this mode.
        return false;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode)
    {
    }
}
