/*
 * Maps each EntryType ordinal to a case number: ITEMS 1, ITEM 2, WORD 3, ADD 4, and any other
 * constant stays 0.
 */
package com.torvibex.dictionary;

final class EntryTypeSwitchMap {
    static final int[] entryTypeMap = new int[EntryType.values().length];

    static {
        // Each assignment is guarded separately, so a constant that is missing at runtime leaves
        // its slot at 0 without stopping the rest.
        try {
            entryTypeMap[EntryType.ITEMS.ordinal()] = 1;
        } catch (NoSuchFieldError nf) {
        }
        try {
            entryTypeMap[EntryType.ITEM.ordinal()] = 2;
        } catch (NoSuchFieldError nf) {
        }
        try {
            entryTypeMap[EntryType.WORD.ordinal()] = 3;
        } catch (NoSuchFieldError nf) {
        }
        try {
            entryTypeMap[EntryType.ADD.ordinal()] = 4;
        } catch (NoSuchFieldError nf) {
        }
    }
}
