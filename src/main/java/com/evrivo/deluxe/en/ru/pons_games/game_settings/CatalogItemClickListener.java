/*
 * Handles a tap on a category row's arrow. It reloads the row's level, offers the purchase dialog
 * for a locked entry, and otherwise replaces the current screen with the settings screen for the
 * child level.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.PurchaseDialog;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog.DictionaryEntry;
import com.evrivo.deluxe.en.ru.catalog.GameEngineLoader;

import java.util.ArrayList;
import java.util.List;

final class CatalogItemClickListener implements View.OnClickListener
{
    int position;
    View row;

    final CatalogAdapter adapter;

    CatalogItemClickListener(final CatalogAdapter adapter, final int position, final View row)
    {
        this.adapter = adapter;
        this.position = position;
        this.row = row;
    }

    @Override
    public void onClick(final View v)
    {
        // The level is reloaded from the catalog rather than taken from the adapter, and position
        // indexes into that reloaded list.
        final GameEngineLoader catalog = GameEngineLoader.openForLanguages(adapter.langFrom, adapter.langTo);
        final List<DictionaryEntry> entries = new ArrayList<DictionaryEntry>();
        entries.addAll(catalog.loadEntries(adapter.parentPath));
        if (!adapter.productUnlocked && entries.get(position).isLocked()) {
            final Dialog promoDialog = new PurchaseDialog((ActionBarActivity) adapter.context);
            promoDialog.setCancelable(true);
            promoDialog.show();
        } else {
            // Only the first entry is checked, so a level counts as a category level when it
            // starts with a category.
            if(!entries.get(0).isWordEntry()) {
                // parentPath is the adapter's own list, so it is extended in place before being
                // passed to the new screen.
                adapter.parentPath.add(position);
                final Intent i = SettingsGamesActivityGroups.createIntent(adapter.context, adapter.parentPath, adapter.langFrom, adapter.langTo, adapter.productUnlocked, adapter.sampleType);
                i.putExtra("nameheader", entries.get(position).getWord());
                ((Activity) adapter.context).finish();
                adapter.context.startActivity(i);
                // Recorded in the shared static field after the child screen has been started.
                CatalogAdapter.navigationState = NavigationState.FORWARD;
                ((Activity) adapter.context).overridePendingTransition(R.anim.settings_slide_left_in, R.anim.settings_slide_left_out);
            }
        }
    }
}
