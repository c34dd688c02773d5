/*
 * Reacts to the search field showing or hiding. It swaps the history navigation bar out and
 * resizes the shared action-bar container. On wide layouts it also adjusts the action-bar icon for
 * TranslationActivity and ShareActivity. The container and history bar it changes belong to the
 * SearchActionBarHolder passed in.
 */
package com.torvibex.dictionary;

import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;

final class ActionBarVisibilityListener implements VisibilityListener {
    final SearchActionBarHolder holder;
    /**
     * Set from isActionBarAvailable; true selects full-width expansion and enables the icon
     * handling below.
     */
    final boolean isWide;
    final ActionBarActivity activity;

    ActionBarVisibilityListener(SearchActionBarHolder searchActionBarHolder, boolean isActionBarAvailable, ActionBarActivity activity) {
        holder = searchActionBarHolder;
        isWide = isActionBarAvailable;
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChange(boolean isVisible) {
        // The history buttons hide while search is visible and come back when it closes.
        holder.historyBar.view.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        if (isVisible) {
            if (isWide) {
                activity.getSupportActionBar().setCustomView(holder.container, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            } else {
                // Narrow case: a fixed 365 dp width converted to pixels for this display.
                activity.getSupportActionBar().setCustomView(holder.container, new ActionBar.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 365.0f, activity.getResources().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            }
        } else {
            activity.getSupportActionBar().setCustomView(holder.container, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }
        // Everything below applies only when isWide is true.
        if (!isWide) {
            return;
        }
        if ((activity instanceof TranslationActivity) || (activity instanceof ShareActivity)) {
            // While searching, the icon becomes a transparent drawable; on close, each activity
            // type restores its own header through its own method.
            if (isVisible) {
                activity.getSupportActionBar().setIcon(R.drawable.transparent);
            } else if (activity instanceof TranslationActivity) {
                ((TranslationActivity) activity).updateActionBarIcon();
            } else if (activity instanceof ShareActivity) {
                ((ShareActivity) activity).showDictionaryFinder();
            }
        }
    }
}
