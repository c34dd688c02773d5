/*
 * Handles taps on child rows of the cross-reference list: the tapped word item is read back from
 * the list's adapter, handed to the dialog's listener, and the dialog is dismissed.
 */
package com.evrivo.branding.dialog;

import android.view.View;
import android.widget.ExpandableListView;

import com.evrivo.core.WordItem;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final CrossRefDialog dialog;

    private ChildClickListener(CrossRefDialog dialog) {
        this.dialog = dialog;
    }

    ChildClickListener(CrossRefDialog dialog, byte ignored) {
        this(dialog);
    }

    /**
     * Always returns true, so the click counts as handled even when the dialog has no listener and
     * nothing else happens.
     */
    public final boolean onChildClick(ExpandableListView list, View view, int group, int child, long id) {
        if (dialog.listener != null) {
            WordItem item = (WordItem)list.getExpandableListAdapter().getChild(group, child);
            dialog.listener.onWordSelected(item);
            this.dialog.dismiss();
        }

        return true;
    }
}
