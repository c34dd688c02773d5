/*
 * Handles the Yes button of the not-enough-words dialog. It opens the games settings screen for
 * the dialog's language pair, with the dialog's reversed flag and word limit and an empty list. It
 * records SETTINGS_GAMES as the pending request code and slides the new screen in from the left.
 * Then it closes the dialog.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.view.View;

import com.evrivo.deluxe.en.ru.ivs.IvsSettings;
import com.evrivo.deluxe.en.ru.pons_games.game_settings.ResultCodes;
import com.evrivo.deluxe.en.ru.pons_games.game_settings.SettingsGamesActivityGroups;

import java.util.ArrayList;

final class NeedWordsConfirmListener implements View.OnClickListener {
  final NeedWordsDialog dialog;
  
  final Activity activity;
  
  final IvsSettings languageBundle;
  
  final String firstLanguage;
  
  final String secondLanguage;
  
  NeedWordsConfirmListener(NeedWordsDialog dialog, Activity activity, IvsSettings languageBundle, String firstLanguage, String secondLanguage) {
    this.dialog = dialog;
    this.activity = activity;
    this.languageBundle = languageBundle;
    this.firstLanguage = firstLanguage;
    this.secondLanguage = secondLanguage;
  }
  
  @Override
  public final void onClick(View v) {
    NeedWordsDialog dialog = this.dialog;
    Activity activity = this.activity;
    IvsSettings languageBundle = this.languageBundle;
    // The empty list, languages, direction and limit are handed to
    // SettingsGamesActivityGroups.launch unchanged.
    SettingsGamesActivityGroups.launch(activity, new ArrayList<Integer>(), this.firstLanguage, this.secondLanguage, dialog.reversed, dialog.wordLimit);
    // Stored in Dialogs.requestCode so the code that receives the settings result can tell it came
    // from this dialog.
    Dialogs.requestCode = ResultCodes.SETTINGS_GAMES;
    // Must follow the launch, because overridePendingTransition applies to the most recently
    // started activity.
    activity.overridePendingTransition(R.anim.settings_slide_left_in, R.anim.settings_slide_left_out);
    dialog.dismiss();
  }
}
