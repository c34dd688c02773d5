/*
 * Marks one variant view as chosen, stores its position as pendingIndex, and saves it in the
 * activity's preferences under the interface language key.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;

final class LanguageClickListener implements View.OnClickListener
{
    final SettingsGamesActivity activity;
    int position;

    LanguageClickListener(final SettingsGamesActivity activity, final int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(final View view)
    {
        // The tapped view turns green and every other variant view turns white, so only the tapped
        // one stays highlighted.
        view.setBackgroundColor(Color.parseColor("#B4E7C1"));
        for(int i = 0; i < activity.variantViews.size(); i++)
        {
            if(i != position)
                activity.variantViews.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        ((TextView) activity.findViewById(R.id.settings_change_own_vocabulary)).setEnabled(true);
        // Both languages are reset to the current product's pair, whichever variant is chosen.
        activity.primaryLanguage = LaunchApplication.getCurrentProduct().langFrom;
        activity.secondaryLanguage = LaunchApplication.getCurrentProduct().langTo;
        activity.pendingIndex = position;

        final SharedPreferences mSettings = activity.getPreferences(Context.MODE_PRIVATE);
        final SharedPreferences.Editor metaifoEditor = mSettings.edit();
        // The position is saved as a string, and commit writes it synchronously.
        metaifoEditor.putString(activity.interfaceLanguage, "" + position);
        metaifoEditor.commit();
    }
}
