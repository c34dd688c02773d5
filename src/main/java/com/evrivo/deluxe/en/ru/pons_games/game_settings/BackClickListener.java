/*
 * Handles the back control on the game settings screen. Unless a game launch is pending, it opens
 * the catalog group screen at the root and records that the catalog was opened.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;

import java.util.ArrayList;

final class BackClickListener implements View.OnClickListener
{
    final SettingsGamesActivity activity;

    BackClickListener(final SettingsGamesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // previewFlag stays set for a second after a game item is tapped, and during that time
        // back does nothing.
        if(!activity.previewFlag)
        {
            SettingsGamesActivityGroups.launch(activity, new ArrayList<Integer>(), activity.primaryLanguage, activity.secondaryLanguage, SettingsGamesActivity.previewEnabled, activity.pendingIndex);
            SettingsGamesActivity.layoutVariant = ResultCodes.OPEN_CATALOG;
            activity.overridePendingTransition(R.anim.settings_slide_left_in, R.anim.settings_slide_left_out);
        }
    }
}
