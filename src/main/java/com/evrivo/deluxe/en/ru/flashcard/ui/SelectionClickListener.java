/*
 * Handles the add-cards popup's info, select-all and done buttons by acting on the controller's
 * fields.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;

final class SelectionClickListener implements View.OnClickListener {

    final AddCardsController owner;

    SelectionClickListener(AddCardsController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View item) {
        switch (item.getId()) {
            case R.id.info:
                FCAddingCardsActivity.showInfoDialog(owner.fragment);
                break;
            case R.id.select_all:
                // If all cards are enabled they are all disabled, otherwise all are enabled;
                // passing the old value to the icon matches the constructor's !allCardsEnabled()
                // for the new state.
                boolean selectionEnabled = owner.box.allCardsEnabled();
                for (QuizCard c : owner.cards) {
                    c.getCard().setEnabled(!selectionEnabled);
                }
                owner.adapter.notifyDataSetChanged();
                AddCardsController.setSelectAllIcon(owner.selectAllIcon, selectionEnabled);
                break;
            case R.id.done:
                // Saves before the popup is dismissed.
                owner.saveAndRefresh();
                owner.viewController.dismiss();
                break;
        }
    }
}
