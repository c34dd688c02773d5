/*
 * Handles taps on group rows of the cross-reference list: a group without children is reported to
 * the dialog's listener as the chosen word, and the dialog closes.
 */
package com.evrivo.branding.dialog;

import android.view.View;
import android.widget.ExpandableListView;

import com.evrivo.core.WordItem;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CrossRefDialog dialog;

    private GroupClickListener(CrossRefDialog dialog) {
        this.dialog = dialog;
    }

    GroupClickListener(CrossRefDialog dialog, byte ignored) {
        this(dialog);
    }

    /**
     * Returning false for cached groups, or when there is no listener, lets the list expand or
     * collapse the group itself.
     */
    public final boolean onGroupClick(ExpandableListView list, View view, int which, long id) {
        boolean result;
        if (dialog.listener != null) {
            WordItem item = (WordItem)list.getExpandableListAdapter().getGroup(which);
            if (!item.isCached()) {
                dialog.listener.onWordSelected(item);
                dialog.dismiss();
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }
}
