/*
 * Starts a game when its item is tapped, after checking the app mode and whether the saved
 * selection holds enough words. The first item is open in every mode, while the others need full
 * or promo mode. previewFlag blocks repeat taps until ClickResetTask clears it a second later.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.NeedWordsDialog;
import com.evrivo.deluxe.en.ru.PurchaseDialog;
import com.evrivo.deluxe.en.ru.catalog.DictionaryEntry;
import com.evrivo.deluxe.en.ru.pons_games.GameActivity;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

import java.util.List;

import org.json.JSONArray;

final class GamesItemClickListener implements AdapterView.OnItemClickListener
{
    final SettingsGamesActivity activity;

    GamesItemClickListener(final SettingsGamesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        if (position == 0 || LaunchApplication.isFullMode() || LaunchApplication.isPromoMode())
        {
            if(!activity.previewFlag)
            {
                activity.previewFlag = true;

                // The saved selection is read from disk and expanded to word entries on every tap.
                final Pair<JSONArray, JSONArray> pair = CatalogHelper.loadSettingsData(activity.interfaceLanguage, activity.primaryLanguage, activity.secondaryLanguage);
                final List<DictionaryEntry> entries = CatalogHelper.buildVisibleEntries(pair.first, pair.second, activity.primaryLanguage, activity.secondaryLanguage);

                // Games at positions 0 and 1 need at least threshold words (12 on tablets, 6
                // otherwise); later games need at least one. Example: on a phone, position 1 with
                // 5 words fails and shows NeedWordsDialog, while position 3 with 1 word passes.
                final int threshold = LayoutUtils.isTablet() ? 12 : 6;
                final boolean enougs = ((position != 0 && position != 1) || entries.size() >= threshold) && (position <= 1 || entries.size() != 0);

                if(enougs)
                {
                    final Intent intent = new Intent(activity, GameActivity.class);
                    final Bundle bundle = new Bundle();
                    // gameClasses is indexed by list position, so its order must match the list
                    // items.
                    bundle.putString("gameClass", activity.gameClasses[position].getCanonicalName());
                    // primaryLanguage is stored under "changedLangTo" and secondaryLanguage under
                    // "changedLangFrom".
                    bundle.putString("changedLangTo", activity.primaryLanguage);
                    bundle.putString("changedLangFrom", activity.secondaryLanguage);
                    bundle.putBoolean("stateproduct", SettingsGamesActivity.previewEnabled);
                    bundle.putInt("typeofsample", activity.pendingIndex);
                    intent.putExtras(bundle);
                    intent.putExtra("curgamenum", position);
                    activity.startActivity(intent);
                }
                else
                {
                    final Dialog needWordsDialog = new NeedWordsDialog(activity, activity.primaryLanguage, activity.secondaryLanguage, SettingsGamesActivity.previewEnabled, position, activity.pendingIndex);
                    needWordsDialog.setCancelable(true);
                    needWordsDialog.show();
                }

                // The reset is posted whether or not a game started, so the flag also clears after
                // the dialog is shown.
                new Handler().postDelayed(new ClickResetTask(this), 1000);
            }
        }
        else {
            final Dialog promoDialog = new PurchaseDialog(activity);
            promoDialog.setCancelable(true);
            promoDialog.show();
        }
    }
}
