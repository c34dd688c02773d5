/*
 * Action for the message bar: dismisses it but leaves owner.snackbar and the activity's pending
 * runnable set.
 */
package com.evrivo.search.input;

import android.view.View;

final class BufferRetryClickListener implements View.OnClickListener
{
    final BufferInputHandler owner;

    BufferRetryClickListener(BufferInputHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.snackbar.dismiss();
    }
}
