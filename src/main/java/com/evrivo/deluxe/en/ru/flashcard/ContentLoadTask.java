/*
 * Renders HTML for a list of quiz cards on a background thread, using the owning loader's
 * dictionary, and posts each result through the loader's handler as a FrontSideUpdater or
 * BackSideUpdater. run walks the cards in list order, picks the sides to render from each card's
 * loading state and the load mode, and stops once the owner's cancelled flag is set. buildHtml
 * renders one or more articles into a single page through a WordSearchSession. While it renders,
 * it swaps in this task's font size via Settings2 and restores the previous size afterwards.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordSearchSession;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBoxType;
import com.evrivo.deluxe.en.ru.flashcard.cards.Flashcard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.LoadingState;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.wrappers.engine.EngineCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ContentLoadTask implements Runnable {

    final FlashCardLoader owner;
    /**
     * LoadMode.FULL or LoadMode.PARTIAL; PARTIAL skips rendering the front side but still renders
     * the back.
     */
    final int mode;
    /**
     * Text size put into Settings2 only while buildHtml renders.
     */
    final int fontSize;
    /**
     * Passed to WordItem.withMerged for every rendered article.
     */
    final boolean quizMode;
    /**
     * Raw list of QuizCard, read back with casts in run.
     */
    final ArrayList cards;

    ContentLoadTask(FlashCardLoader loader, ArrayList list, int mode, int fontSize, boolean quizMode) {
        this.owner = loader;
        this.cards = list;
        this.mode = mode;
        this.fontSize = fontSize;
        this.quizMode = quizMode;
    }

    // Renders the given articles into one HTML page; an empty string is returned on failure.
    private String buildHtml(Article ... adArticles) {
        int i = 0;
        String res = "";

        // Null articles are dropped, so a call where one side is missing renders only the sides
        // that are present.
        List<Article> list = new ArrayList<Article>();

        for (Article article : adArticles) {
            if (!Article.isNull(article)) {
                list.add(article);
            }
        }

        // Saves the current size so it can be restored once rendering ends. The catch below only
        // leaves the labelled block, so the restore still runs after a rendering exception.
        final int cachedFontSize = Settings2.getTextSize();
        Settings2.setTextSize(this.fontSize);

        WordSearchSession session = new WordSearchSession(LaunchApplication.getInstance(), this.owner.dictionary);
        // If any article throws, the block is left before getResult, and the method returns ""
        // instead of a partial page.
        loading: {
            try {

                while (true) {
                    if (i < list.size()) {
                        Article ad = list.get(i);

                        // The article's list is selected and the path cleared before the word is
                        // looked up by its global index.
                        this.owner.dictionary.setCurrentListIndex(ad.listId);
                        this.owner.dictionary.clearCurrentPath();

                        WordItem word = this.owner.dictionary.getWordItemByGlobalIndex(ad.listId, ad.globalArticleId, true);
                        word.flushBuffer();
                        word.setVerified(false);
                        word.markFlagged();
                        word.clearBrandDefault();
                        word.withMerged(this.quizMode);
                        word.resetState();
                        word.disableExpandable();
                        word.getBuffer().setShowRunningHeads(false);
                        word.dirty = true;
                        session.setWord(word);
                        // Only the first article renders with showAll false. In a front-plus-back
                        // call, the front is i = 0 (false) and the back is i = 1 (true).
                        session.setShowAll(i > 0);
                        // The session is the engine's callback only around the translation, then
                        // detached so later engine work on the shared dictionary does not write
                        // into this session.
                        this.owner.dictionary.getEngine().setCallback(session);

                        this.owner.dictionary.areListsEnabled(this.owner.dictionary.getPathForIndex(ad.globalArticleId));
                        this.owner.dictionary.translateWordIndex(word.getListId());
                        this.owner.dictionary.getEngine().setCallback((EngineCallback) null);

                        i++;

                        continue;

                    }

                    break;

                }

            } catch (Exception e) {
                break loading;
            }

            // Reached only when every article was rendered without an exception.
            res = session.getResult();
        }
        Settings2.setTextSize(cachedFontSize);

        return res;
    }

    @Override
    public final void run() {
        Iterator iterator = this.cards.iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            QuizCard card = (QuizCard) iterator.next();
            // Cancellation is checked before and after reading the card; break exits the do-while
            // and ends the thread.
            if (this.owner.cancelled) break;

            CardBoxType type = card.getBox().getType();
            LoadingState loadingState = card.getLoadingState();
            Flashcard flashcard = card.getCard();

            if (this.owner.cancelled) break;

            // Both waiting and front-side states fall through into the back-side case, so such a
            // card gets its front and then its back rendered. LOADING_BACK_SIDE_HTML gets only the
            // back, and any other state is skipped.
            switch (loadingState) {
                case WAIT_FOR_LOADING_HTML:
                case LOADING_FRONT_SIDE_HTML: {

                    String html = "";
                    if (this.mode != LoadMode.PARTIAL) {
                        // Boxes with many cards per article render the flashcard's front article;
                        // other box types take their front HTML from BrandSpecs.
                        if (type == CardBoxType.MANY_CARDS_FOR_ARTICLE) {
                            html = this.buildHtml(flashcard.getFrontSide());
                        } else {
                            html = BrandSpecs.getInstance().passTextF(BrandSpecs.getInstance().buildFlashcardHtml(card, this.owner.dictionary));
                        }

                        this.owner.handler.post(new FrontSideUpdater(this, card, html));

                    }
                } case LOADING_BACK_SIDE_HTML: {
                // Returning here avoids the back-side render once cancelled.
                if (this.owner.cancelled) {
                    return;
                }

                // For many-cards boxes, the back page shows the front and back articles together,
                // front first. Other types render only the back article.
                String html = type == CardBoxType.MANY_CARDS_FOR_ARTICLE ? this.buildHtml(flashcard.getFrontSide(), flashcard.getBackSide()) : this.buildHtml(flashcard.getBackSide());

                this.owner.handler.post(new BackSideUpdater(this, card, html));
                break;
            }

                default: {
                }
            }
        } while (!this.owner.cancelled);
    }
}
