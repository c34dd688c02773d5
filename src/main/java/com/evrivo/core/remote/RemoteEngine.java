/*
 * Collects the blocks that the native engine reports for one word into two builders at once: an
 * HTML article and a plain-text translation. The caller sets the word and lets the engine
 * translate, so that onEvent(0) starts both builders and onTranslation feeds each block to both.
 * The caller then reads renderHtml and getTranslationText and calls reset before the next word.
 * onFinished raises the flag that isNotRegistered reports.
 */
package com.evrivo.core.remote;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.WordItem;
import com.evrivo.translation.ArticleHtmlBuilder;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.html.HtmlBlockWriter;
import com.evrivo.translation.text.TextTranslationBuilder;
import com.evrivo.wrappers.engine.EngineCallback;

/**
 * RemoteEngine is simple adapter class to make rendering Dictionary independed
 * from event-driven core.
 */
public final class RemoteEngine implements EngineCallback {
  private ArticleHtmlBuilder translator;
  private TextTranslationBuilder dictionaryTranslation;
  private boolean notRegistered = false;

  public RemoteEngine(Context context, Dictionary dictionary) {
    this(context, dictionary, null);
  }

  public RemoteEngine(Context context, Dictionary dictionary, DictionaryManager dictionaryManager) {
    translator = new ArticleHtmlBuilder(context);
    if (dictionaryManager == null) {
      // Without an explicit manager, the style setup uses the builder's own.
      dictionaryManager = translator.getLanguage();
    }
    translator.setStylesFor(dictionary.getStyleInfos(), dictionaryManager);
    translator.setDictionaryOverride(dictionary);
    dictionaryTranslation = new TextTranslationBuilder(dictionary);
  }

  public final String renderHtml() {
    // Each call wraps the current block buffer in a new writer before finishing the build.
    HtmlBlockWriter renderer = new HtmlBlockWriter(translator, translator.getBlockBuffer());
    translator.setRenderer(renderer);
    translator.endBuilding();
    return translator.getResult();
  }

  @Override public final void onEvent(int event) {
    switch (event) {
      // Other event codes are ignored.
      case 0:
        translator.startBuilding();
        dictionaryTranslation.begin();
        break;
    }
  }

  public final void setCurrentWord(WordItem wordItem) {
    translator.renderWord(wordItem);
  }

  @Override public final boolean onTranslation(BaseBlock block) {
    translator.handleBlock(block);
    dictionaryTranslation.append(block);
    return true;
  }

  @Override public final void onFinished() {
    notRegistered = true;
  }

  public final String getTranslationText() {
    return dictionaryTranslation.getOutput().getText().toString();
  }

  public final void reset() {
    translator.reset();
    dictionaryTranslation.clear();
    // Clearing the flag lets the next word be checked anew.
    notRegistered = false;
  }

  public final boolean isNotRegistered() {
    return notRegistered;
  }
}
