package com.evrivo.deluxe.en.ru.spell_game;

// What a word toggle adds the word to: the spelling list or the favourites
public final class SpellGameMode {
    public static final int SPELL = 0;
    public static final int FAVORITES = 1;
    public static final int DEFAULT = SPELL;
}
