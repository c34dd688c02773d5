/*
 * Handles the confirm button of the clear-statistics dialog. It deletes the stored spelling
 * statistics for one language, empties the game list shown on screen and closes the game activity.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evrivo.core.persistent.SpellStatistics;
import com.evrivo.deluxe.en.ru.spell_game.SpellGameAdapter;
import com.evrivo.deluxe.en.ru.spell_game.SpellGameItem;

import java.util.List;

final class ClearStatisticsConfirmListener implements View.OnClickListener {
    final ClearStatisticsDialog dialog;
    final Activity              activity;
    final String                language;
    final ListView              listView;

    ClearStatisticsConfirmListener(ClearStatisticsDialog clearStatisticsDialog, Activity gameActivity,
            String gameLanguage, ListView gameListView) {
        dialog = clearStatisticsDialog;
        activity = gameActivity;
        language = gameLanguage;
        listView = gameListView;
    }

    @Override
    public final void onClick(View v) {
        // The statistics store is opened before the delete and closed right after it.
        SpellStatistics spellStatistics = new SpellStatistics(activity).open();
        spellStatistics.deleteLanguage(language);
        spellStatistics.close();
        // The list's adapter must be a SpellGameAdapter, otherwise this cast throws.
        SpellGameAdapter adapter = (SpellGameAdapter) listView.getAdapter();
        List<SpellGameItem> items = adapter.getItems();
        for (SpellGameItem item : items) {
            adapter.remove(item);
        }
        // The activity is finished without dismissing the dialog first.
        activity.finish();
    }
}
