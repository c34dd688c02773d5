package com.torvibex.dictionary;

/** What the preview screen of the block settings shows: a tip, or the article with the chosen blocks. */
enum HelpMode {
    TIPP,
    PREVIEW
}
