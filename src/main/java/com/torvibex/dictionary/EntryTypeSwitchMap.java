package com.torvibex.dictionary;

final class EntryTypeSwitchMap {
    static final int[] $SwitchMap$com$paragon$dictionary$EntryType = new int[EntryType.values().length];

    static {
        try {
            $SwitchMap$com$paragon$dictionary$EntryType[EntryType.ITEMS.ordinal()] = 1;
        } catch (NoSuchFieldError nf) {
        }
        try {
            $SwitchMap$com$paragon$dictionary$EntryType[EntryType.ITEM.ordinal()] = 2;
        } catch (NoSuchFieldError nf) {
        }
        try {
            $SwitchMap$com$paragon$dictionary$EntryType[EntryType.WORD.ordinal()] = 3;
        } catch (NoSuchFieldError nf) {
        }
        try {
            $SwitchMap$com$paragon$dictionary$EntryType[EntryType.ADD.ordinal()] = 4;
        } catch (NoSuchFieldError nf) {
        }
    }
}
