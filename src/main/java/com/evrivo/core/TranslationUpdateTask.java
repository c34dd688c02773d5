/*
 * Runnable that the controller posts to its ResultHandler once an article's HTML is built. It
 * shows the HTML and the builder's extra info in the chosen view.
 */
package com.evrivo.core;

import com.evrivo.translation.AdditionalHtmlInfo;
import com.evrivo.translation.TranslationView;

final class TranslationUpdateTask implements Runnable {
   final WordLookupController owner;
   final String text;
   final AdditionalHtmlInfo result;
   final TranslationView translationView;

   TranslationUpdateTask(WordLookupController that, TranslationView first, String resultHtml, AdditionalHtmlInfo additionalInfo) {
      owner = that;
      translationView = first;
      text = resultHtml;
      result = additionalInfo;
   }
   
   @Override
   public final void run() {
      // The translator's current word is read when the task runs, not when it is built. A pinned
      // word goes through showWordWithCallback with its headword; any other word goes through
      // showContent.
      if (owner.translator.getCurrentWord().isPinned()) {
         translationView.showWordWithCallback(owner.translator.getCurrentWord(), owner.translator.getCurrentWord().getHeadword(), text, result);
      } else {
         translationView.showContent(text, result);
      }
   }
}
