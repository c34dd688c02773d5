/*
 * Asks for confirmation before a card is removed: on click it shows a dialog with buttons and the
 * remove text, then stores the cell's card in the dialog's arguments under QUIZ_CARD. The listener
 * is attached only outside ADD_CARDS mode, and clicks do nothing once the activity is gone.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;

final class RemoveClickListener implements View.OnClickListener {
    final FlashCardView owner;

    RemoveClickListener(FlashCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final FragmentActivity activity = owner.activityRef.get();
        if (activity != null) {
            final CommonDialogText deleteDialog = CommonDialogText.showWithButtons(activity, LaunchApplication.getAppResources().getString(R.string.flashcard_details_remove), DialogTag.REMOVE_CARD_DIALOG);
            final Bundle args = deleteDialog.getArguments();
            args.putSerializable("QUIZ_CARD", owner.card);
        }
    }
}
