/*
 * Takes translation output from the engine and feeds it into an ArticleHtmlBuilder set up with the
 * dictionary's styles. Event 0 starts a new article, or, when showAll is set, adds a divider so
 * that further parts join the same article. Each block goes to the builder as it arrives, and
 * getResult ends the build and returns its text. onFinished sets the closed flag.
 */
package com.evrivo.core;

import android.content.Context;

import com.evrivo.translation.ArticleHtmlBuilder;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.DividerBlock;
import com.evrivo.wrappers.engine.EngineCallback;

/**
 * Engine callback that renders the received translation blocks into an article.
 */
public class WordSearchSession implements EngineCallback {
    private final ArticleHtmlBuilder translator;
    private boolean showAll;
    private boolean closed;

    public WordSearchSession(Context context, Dictionary dict) {
        translator = new ArticleHtmlBuilder(context);

        // fill article formatting info
        translator.setStyles(dict.getStyleInfos());
        translator.setDictionaryOverride(dict);
    }

    public final WordItem getCurrentWord() {
        return translator.getCurrentWord();
    }

    // Implementation of EngineCallback

    @Override
    public final void onEvent(int event) {
        switch (event) {
            // Event codes other than 0 are ignored.
            case 0:
                if (showAll) {
                    translator.handleBlock(new DividerBlock());
                } else {
                    translator.startBuilding();
                }
                break;
        }
    }

    public final void setWord(WordItem word) {
        translator.renderWord(word);
    }

    public final void setShowAll(boolean showAllParts) {
        this.showAll = showAllParts;
    }

    @Override
    public boolean onTranslation(BaseBlock block) {
        translator.handleBlock(block);
        // Returns true for every block.
        return true;
    }

    @Override
    public final void onFinished() {
        closed = true;
    }

    public final String getResult() {
        // The build is ended before the result is read.
        translator.endBuilding();
        translator.getStyleBuilder();
        return translator.getResult();
    }

}
