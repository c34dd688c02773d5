package com.evrivo.deluxe.en.ru.spell_game;

// A word of the spelling list with its score
public final class SpellGameItem {
    public final SpellStatisticsEntry entry;

    public SpellGameItem(SpellStatisticsEntry entry) {
        this.entry = entry;
    }

    @Override
    public String toString() {
        int total = entry.correct + entry.wrong;
        return total == 0 ? entry.word : entry.word + "  " + (entry.correct * 100 / total) + "%";
    }
}
