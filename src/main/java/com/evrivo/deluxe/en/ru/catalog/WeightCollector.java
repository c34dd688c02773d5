/*
 * Receives each spell statistics row in the range WordSampler.loadWeights asks for. For each row
 * it appends a pair of the row id and a sampling weight to the shared results list.
 */
package com.evrivo.deluxe.en.ru.catalog;

import android.util.Pair;

import com.evrivo.core.Dictionary;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.core.persistent.SpellRowVisitor;
import com.evrivo.deluxe.en.ru.spell_game.SpellStatisticsEntry;

import java.util.ArrayList;

final class WeightCollector implements SpellRowVisitor {
    final WordSampler sampler;
    final FavoritesTable favorites;
    final Dictionary dictionary;
    final HistoryTable learned;
    final ArrayList results;

    WeightCollector(WordSampler sampler,
                    FavoritesTable favorites,
                    Dictionary dictionary,
                    HistoryTable learned,
                    ArrayList results) {
        this.sampler = sampler;
        this.favorites = favorites;
        this.dictionary = dictionary;
        this.learned = learned;
        this.results = results;
    }

    @Override public final void onEntry(SpellStatisticsEntry spellEntry) {
        float weight;

        // Weight is 1 - 0.9 * (correct - 3 * wrong) / (correct + wrong). So 4 right and 0 wrong
        // give 0.1, 3 right and 1 wrong give 1, and 0 right and 2 wrong give 3.7; untried words
        // get 1.
        if (spellEntry.correct + spellEntry.wrong == 0) {
            weight = 1;
        } else {
            weight = (float)(1 - (0.9 * (spellEntry.correct - (3 * spellEntry.wrong)) / (spellEntry.correct + spellEntry.wrong)));
        }

        // Favorites multiply by 25 and learned words add 14 more, so both give 39 and learned
        // alone gives 15.
        int multiplier = 1;

        if (favorites.isFavorite(dictionary.findWordItemWithFlags(spellEntry.word, -1, false, false))) {
            multiplier = 25;
        }

        if (learned.isLearned(dictionary.findWordItemWithFlags(spellEntry.word, -1, false, false))) {
            multiplier += 14;
        }

        results.add(new Pair<Integer, Float>(spellEntry.id, weight * multiplier));
    }
}
