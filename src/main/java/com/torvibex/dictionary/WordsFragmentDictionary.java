package com.torvibex.dictionary;
public abstract class WordsFragmentDictionary extends WordsFragment {
}
