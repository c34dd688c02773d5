package com.torvibex.dictionary;

/** The kinds of rows an entry list shows. */
enum EntryType {
    ITEMS,
    ITEM,
    WORD,
    ADD
}
