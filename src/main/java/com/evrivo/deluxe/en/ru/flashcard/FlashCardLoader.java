package com.evrivo.deluxe.en.ru.flashcard;

import android.os.Handler;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.deluxe.en.ru.flashcard.quiz.LoadingState;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the background thread that renders flashcard HTML and posts the results through its
 * Handler.
 */
final public class FlashCardLoader {

    private static FlashCardLoader instance = null;
    private Thread loaderThread;
    Dictionary dictionary;
    boolean cancelled;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so getInstance must be
     * called on a thread that has one. Results are posted there.
     */
    final Handler handler = new Handler();

    private final int fullSize = BrandSpecs.getInstance().getLayoutWidth();
    /**
     * Three quarters of the full width, e.g. 800 gives 600. Used for quiz rendering.
     */
    private final int partialSize = (int) (this.fullSize * 0.75f);

    private FlashCardLoader() {
    }

    /**
     * Always returns a new loader. A still-running one is cancelled and interrupted, so callers
     * holding the old instance keep a stopped loader.
     */
    public static FlashCardLoader getInstance() {
        if (FlashCardLoader.instance != null && FlashCardLoader.instance.loaderThread != null && FlashCardLoader.instance.loaderThread.isAlive()) {
            // Stop the current loader process and create a new process
            FlashCardLoader.instance.cancel();
            FlashCardLoader.instance.loaderThread.interrupt();
        }

        FlashCardLoader.instance = new FlashCardLoader();

        return FlashCardLoader.instance;
    }

    /**
     * Returns false while this loader's thread is alive or no dictionary exists. Cards already
     * COMPLETE are left out of the worker's list.
     */
    private boolean loadContent(List<QuizCard> box, int mode, int size, boolean quiz) {
        boolean ret = false;

        if (this.loaderThread == null || !this.loaderThread.isAlive()) {
            this.dictionary = LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().getDictionary();

            if (this.dictionary != null) {
                this.cancelled = false;
                ArrayList<QuizCard> loadList = new ArrayList<QuizCard>();

                for (QuizCard card : box) {
                    LoadingState state = card.getLoadingState();

                    if (LoadingState.COMPLETE != state) {
                        loadList.add(card);
                    }
                }

                this.loaderThread = new Thread(new ContentLoadTask(this, loadList, mode, size, quiz));
                // Lowest priority keeps rendering from competing with the thread that receives the
                // results.
                this.loaderThread.setPriority(Thread.MIN_PRIORITY);
                this.loaderThread.start();
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Load the back content of article cards for the quiz cards provided. Processing occurs
     * asynchronously.
     *
     * @param box The quiz cards.
     * @return True when an asynchronous load was invoked. False if a load is already in progress
     * or no dictionary is available.
     */
    public final boolean loadForQuiz(List<QuizCard> box) {
        return this.loadContent(box, LoadMode.PARTIAL, this.partialSize, true);
    }

    /**
     * Cancels the loading of content for Flashcards.
     */
    public final void cancel() {
        this.cancelled = true;
    }

    /**
     * Load the front and back content of article cards for the quiz cards provided. Processing
     * occurs asynchronously. For each quiz card, the content is loaded first for the front side,
     * then second for the back side of the card.
     *
     * @param cards The quiz cards.
     * @return True when an asynchronous load was invoked. False if a load is already in progress
     * or no dictionary is available.
     */
    public final boolean loadForLearn(List<QuizCard> cards) {
        return this.loadContent(cards, LoadMode.FULL, this.fullSize, false);
    }
}
