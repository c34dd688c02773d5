/*
 * Dialog helpers for the flashcard screens. showEmptyDialog shows FlashCardEmptyDialog with OK and
 * an import button; the dialog's message is the brand's empty-deck text.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogButton;
import com.evrivo.deluxe.en.ru.dialogs.TextDialogBuilder;

public final class FlashCardDialogs {

    // FlashCard. Список карточек пуст
    public static void showEmptyDialog(ActionBarActivity activity) {
        TextDialogBuilder b = new TextDialogBuilder();
        b.setButtons(DialogButton.OK,
                DialogButton.neutral(R.string.flashcard_import));
        (new FlashCardEmptyDialog()).showIn(activity, b);
    }

    public static class FlashCardEmptyDialog extends CommonDialogText {

        @Override
        protected final void setMessageView(TextView view) {
            // The message view is made visible before it is filled with the brand's empty-deck
            // text.
            view.setVisibility(View.VISIBLE);
            view.setText(BrandSpecs.getInstance().getEmptyFlashcardsText(getActivity()));
        }

        @Override
        protected final void onButtonPressed(int btnId) {
            // Only the neutral import button acts here, opening the flashcard screen through
            // ScreenNavigator; other buttons take no action in this method.
            switch (btnId) {
                case DialogInterface.BUTTON_NEUTRAL:
                    ScreenNavigator.postOrRun(null, getActivity(), Screen.FLASHCARD, true);
            }
        }
    }
}
