/*
 * Converter that returns, for each word item, the result of withPhonetic called with the label of
 * the article link captured at construction.
 */
package com.evrivo.branding.wordsfragments;

import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemConverter;
import com.evrivo.translation.ArticleLink;

final class GrammarWordItemMapper implements WordItemConverter {
    final ArticleLink translation;
    final WordsFragmentGrammar grammar;

    GrammarWordItemMapper(WordsFragmentGrammar grammar, ArticleLink translation) {
        this.grammar = grammar;
        this.translation = translation;
    }

    @Override
    public final WordItem convert(WordItem wordItem) {
        return wordItem.withPhonetic(translation.label);
    }
}
