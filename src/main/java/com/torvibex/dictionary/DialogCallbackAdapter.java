/*
 * Restore-purchases callback that refreshes the launching listener's fragment when its
 * getDialogType hook is invoked.
 */
package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.NoOpRestoreListener;

final class DialogCallbackAdapter extends NoOpRestoreListener {
    final DialogLaunchClickListener parent;

    DialogCallbackAdapter(DialogLaunchClickListener this0) {
        super();
        parent = this0;
    }

    @Override
    public final void getDialogType() {
        parent.fragment.refresh();
    }
}
