/*
 * Lists the script variants a dictionary word list can use and turns native integer alphabet codes
 * into them.
 */
package com.evrivo.wrappers.engine;

public enum Alphabet {
    EAlphabet_Standard,
    EAlphabet_Chin_Hierogliph,
    EAlphabet_Chin_Pinyin,
    EAlphabet_Japa_Kana,
    EAlphabet_Japa_Kanji,
    EAlphabet_Japa_Romanji,
    EAlphabet_Kore_Hangul,
    EAlphabet_Kore_Pinyin,
    EAlphabet_Unknown;

    /**
     * Codes 0 to 7 map to the constants in declaration order, so 3 gives EAlphabet_Japa_Kana; a
     * negative code or one above 7 returns EAlphabet_Unknown instead of failing.
     */
    public static Alphabet fromCode(final int alphabetType) {
        switch (alphabetType) {
            case 0:
                return EAlphabet_Standard;
            case 1:
                return EAlphabet_Chin_Hierogliph;
            case 2:
                return EAlphabet_Chin_Pinyin;
            case 3:
                return EAlphabet_Japa_Kana;
            case 4:
                return EAlphabet_Japa_Kanji;
            case 5:
                return EAlphabet_Japa_Romanji;
            case 6:
                return EAlphabet_Kore_Hangul;
            case 7:
                return EAlphabet_Kore_Pinyin;
            default:
                return EAlphabet_Unknown;
        }
    }
}
