/*
 * Handles the confirm click of a popup by starting a CleanupTask over the selected set in the
 * fragment's activity and then dismissing the popup.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.view.View;

import com.evrivo.widget.popup.PopupPanel;

import java.util.HashSet;

final class DeleteSelectedClickListener implements View.OnClickListener {
    final CatalogoFragment fragment;
    final HashSet selected;
    final PopupPanel dialog;

    DeleteSelectedClickListener(final CatalogoFragment fragment, final HashSet selected, final PopupPanel dialog) {
        this.fragment = fragment;
        this.selected = selected;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        (new CleanupTask(fragment.activity, selected)).execute(new Context[0]);
        dialog.dismiss();
    }
}
