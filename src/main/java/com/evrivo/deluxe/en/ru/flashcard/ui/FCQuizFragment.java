/*
 * Runs a flashcard quiz in a fragment. onCreateView builds a QuizSession, either new from the
 * flashcard engine's cards or rebuilt from a saved bundle, and starts a fade-in that reports to
 * fadeListener when it ends. Each card's front HTML is requested through this fragment as
 * HtmlListener and shown in the first WebView by onHtmlLoaded. Answer buttons record the result,
 * save the engine and advance through showNextCard. When the session runs out of cards, statistics
 * HTML is shown and state becomes COMPLETE. The helper listener classes get the fragment and share
 * its package-visible fields, such as currentCard, waitingForFlip and the two WebViews.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.flashcard.FlashCardLoader;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBoxType;
import com.evrivo.deluxe.en.ru.flashcard.quiz.CardState;
import com.evrivo.deluxe.en.ru.flashcard.quiz.HtmlListener;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizSession;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizState;
import com.evrivo.deluxe.en.ru.flashcard.quiz.Side;
import com.evrivo.widget.FlipAnimation;

public class FCQuizFragment extends Fragment implements View.OnClickListener, HtmlListener
{
    /**
     * Loads sounds for the session's cards. It is cancelled when state is saved, and cancelled and
     * replaced when the quiz is repeated.
     */
    private FlashCardLoader soundPlayer;

    MenuItem soundMenuItem;
    private MenuItem deleteMenuItem;
    /**
     * Kept so onCreateOptionsMenu can apply it again to a newly inflated menu. setDeleteEnabled
     * only changes it while a delete item exists.
     */
    private boolean deleteEnabled;
    QuizSession quizSession;
    QuizCard currentCard;
    WordItem currentWord;
    PanelController cardStateView;
    String cardHtml;
    View progressBar;
    Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * IN_PROGRESS or COMPLETE. It is saved in the bundle, and onConfigurationChanged only acts
     * while it is not COMPLETE.
     */
    QuizProgress state;
    Animation fadeLongAnimation;
    Bundle savedState;
    private Handler handler = new Handler();
    /**
     * Posted 500 ms after a front side that is not ready yet, and removed again by hideProgress
     * and by the next showCard.
     */
    private Runnable progressRunnable = new QuizShowRunnable(this);
    View cardFrame;
    private boolean cardReady;
    private android.view.animation.Animation.AnimationListener fadeListener = new CardAnimationEndListener(this);
    WebView cardWebViewOne;
    WebView cardWebViewTwo;
    View quizPanelBullets;
    private View rootView;
    QuizBullets cardController;
    /**
     * One bridge per WebView, keyed by the view's hashCode, so calling setupWebView again on the
     * same view reuses its bridge instead of making a new one.
     */
    private SparseArrayCompat<WebBridge> jsInterfaces = new SparseArrayCompat<WebBridge>();
    Animation.AnimationListener nextCardListener = new NextCardAnimationListener(this);

    /**
     * Turns on JavaScript and exposes the WebView's bridge to page scripts under the name
     * "Android".
     */
    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    private void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        if (null == jsInterfaces.get(webView.hashCode()))
            jsInterfaces.put(webView.hashCode(), new WebBridge(this, webView));
        webView.addJavascriptInterface(jsInterfaces.get(webView.hashCode()), "Android");
    }
    
    /**
     * This fragment is passed as the listener, so the front HTML later arrives in onHtmlLoaded. A
     * false return means the HTML is not ready, so a delayed progress runnable is scheduled. A
     * true return schedules nothing.
     */
    private void showCard(QuizCard card) {
        cardReady = card.requestFrontHtml(this);
        if (!cardReady) {
            // Removing first leaves at most one pending progress runnable, even if showCard is
            // called twice within 500 ms.
            handler.removeCallbacks(progressRunnable);
            waitingForFlip = false;
            handler.postDelayed(progressRunnable, 500);
            setDeleteEnabled(false);
        }
    }

    // Starts the quiz from the beginning, or resumes the card that was active before recreation
    static void restoreQuiz(FCQuizFragment fragment, Bundle bundle) {
        // A null bundle means a fresh start. Otherwise the first WebView is made the visible one
        // and the saved card is shown in the step its state records.
        if (bundle == null) {
            fragment.showNextCard();
        } else {
            fragment.cardWebViewOne.setVisibility(View.VISIBLE);
            fragment.cardWebViewTwo.setVisibility(View.INVISIBLE);
            if (fragment.quizSession.getCards().isEmpty()) {
                fragment.showNextCard();
            } else {
                fragment.currentCard = fragment.quizSession.currentCard();
                switch (fragment.currentCard.getState()) {
                    // Both the waiting and the front states reload the front side, because nothing
                    // shown before recreation survives.
                    case WAIT_FOR_SHOW:
                    case SHOWING_FRONT_SIDE:
                        fragment.showCard(fragment.currentCard);
                        break;
                    case SHOWING_BACK_SIDE:
                        fragment.showBackSide();
                        break;
                    // Returns early: showNextCard already sets currentWord and the sound menu, so
                    // the lines below would act on a stale card.
                    case COMPLETE:
                        fragment.showNextCard();
                        return;
                    default:
                        break;
                }
                // currentWord is not kept in the bundle, so it is looked up again from the
                // restored card.
                fragment.currentWord = fragment.nextWordItem();
                fragment.updateSoundMenu(true);
                fragment.cardStateView.show(fragment.currentCard.getState(), fragment.fadeInAnimation);
            }
        }
    }
    
    /**
     * Set by startWaitingForFlip and cleared by showCard and hideProgress. While it is true,
     * hideProgress also fades the progress bar out.
     */
    boolean waitingForFlip;
    /**
     * Records the answer on the quiz card and the statistics on its card: show time, try count,
     * and right-answer count only when result is true. It marks the card COMPLETE and saves the
     * engine before moving on, so each answer is persisted even if the quiz is left at once.
     */
    private void answerCard(boolean result) {
        currentCard.setAnswer(result);
        currentCard.getCard().setLastShowTime(System.currentTimeMillis());
        currentCard.getCard().incTryCount();
        if (result) {
            currentCard.getCard().incRightAnsCount();
        }
        currentCard.setState(CardState.COMPLETE);
        cardStateView.getPanel().setVisibility(View.INVISIBLE);
        setDeleteEnabled(false);
        LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().save();
        showNextCard();
    }

    private void updateBranding() {
        ThemeSelector selector = BrandSpecs.getInstance().getThemeOverride();
        if (null != selector)
            selector.applyThemeColor(true, rootView);
    }

    /**
     * The sound item appears only when visible is true, a word is known, its position is not -1,
     * it has sound, the brand's primary check is off and the word is not locked. It does nothing
     * before the menu is created.
     */
    final void updateSoundMenu(boolean visible) {
        if (soundMenuItem != null)
        soundMenuItem.setVisible(visible
                && currentWord != null
                && currentWord.getPosition() != -1
                && currentWord.hasSound()
                && !BrandSpecs.getInstance().isPrimaryCheck() && !currentWord.isLocked());
    }

    /**
     * Always returns true, so a caller can set the flag within a boolean expression.
     */
    static boolean startWaitingForFlip(FCQuizFragment fragment) {
        fragment.waitingForFlip = true;
        return true;
    }

    final void showNextCard() {
        // The flip animation uses fillAfter, so the frame would stay rotated without clearing it.
        // The two WebViews are reset to show the first one.
        cardFrame.clearAnimation();
        cardWebViewTwo.setVisibility(View.INVISIBLE);
        cardWebViewOne.setVisibility(View.VISIBLE);
        if (quizSession.hasNext()) {
            currentCard = quizSession.nextCard();
            currentWord = nextWordItem();
            updateSoundMenu(true);
            showCard(currentCard);
        } else {
            cardController.animateBullets(null);
            currentCard = null;
            currentWord = null;
            updateSoundMenu(false);
            // An empty session hides the state panel. A finished non-empty one shows the COMPLETE
            // panel over the statistics.
            if (quizSession.getCards().isEmpty()) {
                cardStateView.getPanel().setVisibility(View.INVISIBLE);
            } else {
                cardStateView.show(CardState.COMPLETE, fadeInAnimation);
            }
            setDeleteEnabled(false);
            state = QuizProgress.COMPLETE;
            QuizSession localQuizSession = quizSession;
            // Removes the CardReadyListener set for the last front side before the statistics page
            // is loaded into the same view.
            cardWebViewOne.setWebViewClient(null);
            cardHtml = localQuizSession.getStatisticsHtml();
            cardWebViewOne.loadDataWithBaseURL("shdd:/card", cardHtml, "text/html", "utf-8", null);
            cardWebViewOne.startAnimation(fadeLongAnimation);
        }
    }

    /**
     * Does nothing before onCreateOptionsMenu has found the delete item, so calls made earlier are
     * not remembered either.
     */
    final void setDeleteEnabled(boolean deleteEnabled) {
        if (deleteMenuItem != null){
            this.deleteEnabled = deleteEnabled;
            deleteMenuItem.setEnabled(deleteEnabled);
            deleteMenuItem.setIcon(ResourceUtils.resolveResourceId(getActivity(), deleteEnabled ? R.drawable.icn_delete : R.drawable.icn_delete_dis));
        }
    }

    /**
     * Needs a non-null currentCard. For MANY_CARDS_FOR_ARTICLE boxes the article comes from the
     * card's front side, and for other box types from the box's parent article. The dictionary
     * then switches to that article's list and looks up its headword and global id.
     */
    final WordItem nextWordItem() {
        Article article;
        if (CardBoxType.MANY_CARDS_FOR_ARTICLE == currentCard.getBox().getType())
            article = currentCard.getCard().getFrontSide();
        else
            article = currentCard.getBox().getParentArticle();
        return LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().getDictionary().setCurrentListIndex(article.listId).findWordItemWithFlags(article.headword, article.globalArticleId, false, true);
    }

    /**
     * The back HTML goes to a BackSideListener, not to onHtmlLoaded.
     */
    final void showBackSide() {
        cardController.animateBullets(null);
        currentCard.requestBackHtml(new BackSideListener(this));
    }

    /**
     * The fade-out plays only when a flip was being waited for. Otherwise the bar is just hidden.
     */
    final void hideProgress() {
        handler.removeCallbacks(progressRunnable);
        progressBar.setVisibility(View.INVISIBLE);
        if (waitingForFlip) {
            waitingForFlip = false;
            progressBar.startAnimation(fadeOutAnimation);
        }        
    }

    public final QuizProgress getState()
    {
        return state;
    }

    /**
     * Only the front side loads anything. One CardReadyListener serves as the WebView client, the
     * bullet animation listener and the receiver of the back HTML, which is requested right after
     * the front is shown. For every side, the second WebView gets a new CardWebViewClient.
     */
    @Override
    public final void onHtmlLoaded(String html, Side side, QuizCard card){
        
        hideProgress();
        if (Side.FRONT.equals(side)) {
            CardReadyListener listener = new CardReadyListener(this);
            cardWebViewOne.setWebViewClient(listener);
            final String uri = "shdd:/card";
            cardHtml = html;
            cardWebViewOne.loadDataWithBaseURL(uri, html, "text/html", "utf-8", null);
            card.setState(CardState.SHOWING_FRONT_SIDE);
            cardController.animateBullets(listener);
            card.requestBackHtml(listener);
        }
        cardWebViewTwo.setWebViewClient(new CardWebViewClient(this));
    }

    @Override
    public void onClick(View view) {
        // No button does anything unless the trial check passes.
        if (!FCMainActivity.isTrialAllowed((ActionBarActivity)getActivity()))
            return;
        switch (view.getId()) {
            case R.id.btn_negative_quiz:
                answerCard(false);
                break;

            case R.id.btn_positive_quiz:
                answerCard(true);
                break;

            case R.id.btn_turn_card_quiz:
                // The first half of a flip turns from 0 to 90 degrees around the frame's center.
                // Depth is 0.7 of the width, so a 400 px wide frame gives centerX 200 and depth
                // 280.
                float centerX = cardFrame.getWidth() / 2.0f;
                float centerY = cardFrame.getHeight() / 2.0f;
                float depth = cardFrame.getWidth() * 0.7f;
                FlipAnimation rotation =
                    new FlipAnimation(0, 90, centerX, centerY, depth, true);
                rotation.setDuration(300);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new AccelerateInterpolator());
                rotation.setAnimationListener(new QuizAnimationListener(this));
                cardFrame.startAnimation(rotation);
                setDeleteEnabled(false);
                break;

            // Repeats the quiz. A new QuizSession is built from the old one, a new panel and new
            // bullets are made, the card view is blanked, sounds are reloaded and the same fade-in
            // as onCreateView is started.
            case R.id.btn_repeat_quiz:
                savedState = null;
                cardStateView = new PanelController(this, rootView);
                cardStateView.show(CardState.WAIT_FOR_SHOW);
                cardStateView.getPanel().setVisibility(View.INVISIBLE);
                quizSession = new QuizSession(quizSession);
                state = QuizProgress.IN_PROGRESS;
                cardController = new QuizBullets(rootView, quizSession);
                cardWebViewOne.loadDataWithBaseURL("shdd:/card", "", "text/html", "utf-8", null);
                if (soundPlayer != null)
                    soundPlayer.cancel();
                soundPlayer = FlashCardLoader.getInstance();
                soundPlayer.loadForLearn(quizSession.getCards());
                cardFrame.setVisibility(View.INVISIBLE);
                fadeInAnimation.setAnimationListener(fadeListener);
                quizPanelBullets.setVisibility(View.INVISIBLE);
                quizPanelBullets.startAnimation(fadeInAnimation);
                cardFrame.startAnimation(fadeInAnimation);
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no card yet, the fade-in end is replayed by hand. With the back side showing, the
        // views are reset and the back is requested again. A card on its front side is left as it
        // is.
        if (!QuizProgress.COMPLETE.equals(state)) {
            if (null == currentCard) fadeListener.onAnimationEnd(fadeInAnimation);
            else {
                if (currentCard.getState() == CardState.SHOWING_BACK_SIDE) {
                    cardWebViewOne.setVisibility(View.VISIBLE);
                    cardWebViewTwo.setVisibility(View.INVISIBLE);
                    cardFrame.clearAnimation();
                    showBackSide();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() instanceof MainNavDrawerActivity){
            // While the navigation drawer is open, no quiz items are added, and the two item
            // fields keep their earlier values.
            if (((MainNavDrawerActivity)getActivity()).getDrawerController() != null && ((MainNavDrawerActivity)getActivity()).getDrawerController().isOpen()){
                return;
            }
        }
        inflater.inflate(R.menu.flashcard_quiz, menu);
        soundMenuItem = menu.findItem(R.id.sound);
        deleteMenuItem = menu.findItem(R.id.delete);
        // Applies the remembered delete state to the newly found item.
        setDeleteEnabled(deleteEnabled);
        updateSoundMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        setHasOptionsMenu(true);
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeLongAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeLongAnimation.setDuration(getResources().getInteger(R.integer.flashcard_long_fade_duration));
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        rootView = inflater.inflate(R.layout.mflashcard_exercise_view, container, false);
        quizPanelBullets = rootView.findViewById(R.id.quiz_panel_bullets);
        progressBar = rootView.findViewById(R.id.progressBar);
        cardStateView = new PanelController(this, rootView);
        cardStateView.show(CardState.WAIT_FOR_SHOW);
        cardStateView.getPanel().setVisibility(View.INVISIBLE);
        cardFrame = rootView.findViewById(R.id.card_frame);
        final int webViewBackground = getResources().getColor(R.color.fc_card_webview_background);
        cardWebViewOne = (WebView)rootView.findViewById(R.id.card_webview_one);
        setupWebView(cardWebViewOne);
        cardWebViewOne.setBackgroundColor(webViewBackground);
        cardWebViewOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        cardWebViewTwo = (WebView)rootView.findViewById(R.id.card_webview_two);
        setupWebView(cardWebViewTwo);
        cardWebViewTwo.setBackgroundColor(webViewBackground);
        cardWebViewTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        savedState = savedInstanceState;
        // A null bundle starts a new session from every engine card. Otherwise the quiz state, the
        // box ids and the progress are read back under the keys that onSaveInstanceState writes.
        if (null == savedState) {
            quizSession = new QuizSession(LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().getCards());
            state = QuizProgress.IN_PROGRESS;
        } else {
            QuizState localQuizState = (QuizState)savedState.getSerializable("STATE_KEY_QUIZ");
            long[] cardBoxIds = savedState.getLongArray("STATE_KEY_CARD_BOX_IDS");
            quizSession = new QuizSession(localQuizState, LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().findCards(cardBoxIds));
            state = (QuizProgress)savedState.getSerializable("STATE_KEY_FRAGMENT_STATE");
        }
        cardController = new QuizBullets(rootView, quizSession);
        // Both views start blank under the same base URL that is used for cards.
        cardWebViewOne.loadDataWithBaseURL("shdd:/card", "", "text/html", "utf-8", null);
        cardWebViewTwo.loadDataWithBaseURL("shdd:/card", "", "text/html", "utf-8", null);
        soundPlayer = FlashCardLoader.getInstance();
        soundPlayer.loadForLearn(quizSession.getCards());
        cardFrame.setVisibility(View.INVISIBLE);
        // The same animation object fades in both the bullets and the card frame, and its end is
        // reported to fadeListener.
        fadeInAnimation.setAnimationListener(fadeListener);
        quizPanelBullets.setVisibility(View.INVISIBLE);
        quizPanelBullets.startAnimation(fadeInAnimation);
        cardFrame.startAnimation(fadeInAnimation);
        updateBranding();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.sound) {
            // The sound item opens the current word in the session, which is where its sound is
            // available.
            LaunchApplication.getInstance().getOrCreateSession().openWord(currentWord);
        } else if (item.getItemId() == R.id.delete) {
            // Delete is handed to BrandSpecs.runAction with a NextCardRunnable for this fragment.
            BrandSpecs.getInstance().runAction(getActivity(), new NextCardRunnable(this));
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Export and import groups are hidden on every menu preparation during the quiz.
        menu.setGroupVisible(R.id.export_group, false);
        menu.setGroupVisible(R.id.import_group, false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Pending sound loading is stopped before state is written.
        soundPlayer.cancel();
        super.onSaveInstanceState(outState);
        outState.putSerializable("STATE_KEY_QUIZ", quizSession.saveState());
        outState.putSerializable("STATE_KEY_FRAGMENT_STATE", state);
        // Box local ids are stored in session order, and onCreateView passes them to findCards to
        // rebuild the card list.
        long[] cardIds = new long[quizSession.getCards().size()];
        int index = 0;
        for(final QuizCard card : quizSession.getCards()) {
            cardIds[index++] = card.getBox().getLocalId();
        }
        outState.putLongArray("STATE_KEY_CARD_BOX_IDS", cardIds);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateBranding();
    }
}
