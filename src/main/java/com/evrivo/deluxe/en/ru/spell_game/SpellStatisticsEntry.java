package com.evrivo.deluxe.en.ru.spell_game;

// One row of the spelling statistics: a word, its answers and whether it is in the spelling list
public final class SpellStatisticsEntry {
    public final int id;
    public final String word;
    public final int correct;
    public final int wrong;
    public final boolean selected;

    public SpellStatisticsEntry(int id, String word, int correct, int wrong, boolean selected) {
        this.id = id;
        this.word = word;
        this.correct = correct;
        this.wrong = wrong;
        this.selected = selected;
    }
}
