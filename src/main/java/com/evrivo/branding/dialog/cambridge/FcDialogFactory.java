/*
 * Builds the DialogMessages for each DialogType from string resources, looked up by id with
 * getString2 or by name with getStringValue. DELETE_ALL_CARDS and FORCE_STOP_QUIZ get a primary
 * text with yes/no buttons, EMPTY_FAVOURITES gets a primary text, three numbered lines and OK, and
 * CANT_START_QUIZ gets primary and secondary text with OK. HOW_MAKE_CARDS and NO_CARDS_ADDED get
 * primary and secondary text, shared numbered lines, and OK on tablets or OK plus No otherwise.
 * Optional parts reach DialogMessages only when present.
 */
package com.evrivo.branding.dialog.cambridge;

import android.text.TextUtils;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class FcDialogFactory {

    /**
     * Same as createDialogWithData with no payload attached.
     */
    public static DialogMessages createDialog(DialogType type) {
        return createDialogWithData(type, null);
    }

    public static DialogMessages createDialogWithData(DialogType type, Object data) {
        String primaryText = null;
        String secondaryText = null;
        CharSequence[] numerations = null;
        // Stays empty only through the default branch, in which case setButtons is skipped.
        Collection<DialogButton> buttons = new ArrayList<>();

        switch (type) {
            case DELETE_ALL_CARDS:
                primaryText = ResourceUtils.getString2(R.string.flashcard_main_delete_all_dialog);
                buttons = createYesNoButtons();
                break;
            case FORCE_STOP_QUIZ:
                primaryText = ResourceUtils.getString2(R.string.flashcard_main_quit_test_dialog);
                buttons = createYesNoButtons();
                break;
            case EMPTY_FAVOURITES:
                primaryText = ResourceUtils.getStringValue("dlg_fav_msg_primary_empty");
                numerations = new CharSequence[] {ResourceUtils.getStringValue("dlg_fav_msg_num_0"),
                        ResourceUtils.getStringValue("dlg_fav_msg_num_1"),
                        ResourceUtils.getStringValue("dlg_fav_msg_num_2")};
                buttons = createOkButtons();
                break;
            case CANT_START_QUIZ:
                primaryText = ResourceUtils.getStringValue("dlg_fc_msg_primary_cant_start_quiz");
                secondaryText = ResourceUtils.getStringValue("dlg_fc_msg_secondary_cant_start_quiz");
                buttons = createOkButtons();
                break;
            case HOW_MAKE_CARDS:
                primaryText = ResourceUtils.getStringValue("dlg_fc_msg_primary_how_make_cards");
                secondaryText = ResourceUtils.getStringValue("dlg_fc_msg_secondary_how_make_cards");
                numerations = getNumerations();
                // Tablets get a single OK button; other devices get OK and No.
                buttons = LayoutUtils.isTablet() ? createOkButtons() : createOkNoButtons();
                break;
            case NO_CARDS_ADDED:
                primaryText = ResourceUtils.getStringValue("dlg_fc_msg_primary_no_cards_added");
                secondaryText = ResourceUtils.getStringValue("dlg_fc_msg_secondary_no_cards_added");
                numerations = getNumerations();
                buttons = LayoutUtils.isTablet() ? createOkButtons() : createOkNoButtons();
                break;
            // Each current DialogType has its own case, so none of them reaches this branch.
            default:
                break;
        }

        DialogMessages dialogMessages = new DialogMessages(type, primaryText);
        // Null or empty secondary text is not set, so CambridgeFCDialog hides that view.
        if (!TextUtils.isEmpty(secondaryText))
            dialogMessages.setSecondaryText(secondaryText);
        if (null != numerations)
            dialogMessages.setNumerations(numerations);
        // An empty list leaves the buttons null instead of storing an empty collection.
        if (!buttons.isEmpty())
            dialogMessages.setButtons(buttons);
        if (null != data)
            dialogMessages.setData(data);
        return dialogMessages;
    }

    /**
     * Three numbered lines shared by HOW_MAKE_CARDS and NO_CARDS_ADDED, the exact count
     * setNumerations requires.
     */
    private static CharSequence[] getNumerations() {
        return new CharSequence[] {ResourceUtils.getStringValue("dlg_fc_msg_num_0"),
                ResourceUtils.getStringValue("dlg_fc_msg_num_1"), ResourceUtils.getStringValue("dlg_fc_msg_num_2")};
    }

    private static Collection<DialogButton> createOkButtons() {
        // One OK button of type 250, which CambridgeFCDialog binds to btn_ok.
        return Collections.singletonList(new DialogButton(250, ResourceUtils.getStringValue("dlg_fc_msg_ok")));
    }

    private static Collection<DialogButton> createYesNoButtons() {
        Collection<DialogButton> buttons = new ArrayList<>();
        buttons.add(new DialogButton(250, ResourceUtils.getString2(R.string.yes)));
        buttons.add(new DialogButton(251, ResourceUtils.getString2(R.string.no)));
        // Yes (250) comes before No (251); the unmodifiable wrapper and the ArrayList inside it
        // are both serializable, as storing in the fragment's arguments needs.
        return Collections.unmodifiableCollection(buttons);
    }

    private static Collection<DialogButton> createOkNoButtons() {
        Collection<DialogButton> buttons = new ArrayList<>();
        buttons.add(new DialogButton(250, ResourceUtils.getStringValue("dlg_fc_msg_ok")));
        buttons.add(new DialogButton(251, ResourceUtils.getStringValue("dlg_fc_msg_no")));
        return Collections.unmodifiableCollection(buttons);
    }

}
