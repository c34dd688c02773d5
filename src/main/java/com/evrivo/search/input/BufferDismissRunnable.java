/*
 * Dismisses the owner's message bar, clears that reference and unregisters the activity's pending
 * runnable. When no bar is set it does nothing, so a second run is harmless.
 */
package com.evrivo.search.input;

final class BufferDismissRunnable implements Runnable
{
    final BufferInputHandler owner;

    BufferDismissRunnable(BufferInputHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (owner.snackbar != null)
        {
            owner.snackbar.dismiss();
            owner.snackbar = null;
            owner.activity.setPendingRunnable(null);
        }
    }
}
