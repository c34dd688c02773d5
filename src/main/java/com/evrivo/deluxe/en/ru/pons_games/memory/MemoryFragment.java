/*
 * Runs a memory card game: each entry's question and answer are dealt face down onto random cells
 * of a grid, and the player turns up two cards looking for a pair. onClick updates the stage and
 * each card's CardTag and queues cards to turn. The shared flip, flip-back and fly-away animations
 * report to onAnimationEnd, which swaps faces, tests the pair and removes matches. Input stays off
 * from an animation's start until its chain ends. Layout and progress are saved by grid position
 * and rebuilt in the same order, and once every card is matched the win screen replaces the
 * fragment.
 */
package com.evrivo.deluxe.en.ru.pons_games.memory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.pons_games.GameFragment;
import com.evrivo.deluxe.en.ru.pons_games.YouWinFragment;
import com.evrivo.deluxe.en.ru.pons_games.alphabet_soup.AlphabetSoupFragment;
import com.evrivo.deluxe.en.ru.pons_games.profitest.ProfitestFragment;
import com.evrivo.deluxe.en.ru.pons_games.snake.SnakeFragment;
import com.evrivo.deluxe.en.ru.pons_games.wordcombination.WordcombinatorFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class MemoryFragment extends GameFragment implements View.OnClickListener, Animation.AnimationListener {

    private static final String TAG = MemoryFragment.class.getSimpleName();

    /**
     * Parallel arrays: questions[i] pairs with answers[i]. After loading from the fragment
     * arguments, either string may carry a prefix appended in parentheses.
     */
    private String[] questions;
    private String[] answers;
    private String question;
    private String answer;
    private int cardCount;

    /**
     * Grid positions in cardViews of each entry's question card and answer card, saved so a
     * restored game puts each text back in the same cell.
     */
    private int[] questionIndexes;
    private int[] answerIndexes;

    /**
     * Grid shape set in loadGameData; onViewCreated builds rowCount rows of cardsPerRow cards.
     */
    private int cardsPerRow;
    private int rowCount;

    /**
     * First half of a card turn, package-visible so CardClickListener can start it; its end swaps
     * the card faces and starts flipBackAnimation.
     */
    Animation flipAnimation;
    private Animation flipBackAnimation;
    private Animation flyAwayAnimation;

    /**
     * Game classes by number; the win screen is given the class name at index 0, which is this
     * fragment's class.
     */
    Class[] gameClasses;

    /**
     * Maps each question card view to its answer card view, filled when dealing or restoring.
     */
    private Map<View, View> pairs;

    private ArrayList<String> prefixes;
    private ArrayList<Boolean> wayTranslations;

    /**
     * Current GameStage value, package-visible because CardClickListener resets it.
     */
    int state;

    /**
     * Face-up unmatched cards: firstOpenedView is set in ONE_CARD_OPENED and TWO_CARDS_OPENED,
     * secondOpenedView only in TWO_CARDS_OPENED, and both are null again once the cards close or
     * fly away.
     */
    View firstOpenedView;
    View secondOpenedView;

    /**
     * Action bar height in pixels, subtracted from the screen side when sizing card text.
     */
    private float actionBarSize;

    /**
     * Every card cell in row-major order, so cell (r, c) sits at r * cardsPerRow + c; all saved
     * indexes refer to this order.
     */
    private List<View> cardViews = new LinkedList<View>();

    /**
     * Screen sides in pixels regardless of orientation, so text sizing starts from the same
     * numbers in portrait and landscape.
     */
    private int shorterSide;
    private int longerSide;

    /**
     * Kept across onCreateView calls and reused instead of inflating again.
     */
    private View rootView;

    /**
     * False from the start of any card animation until its chain finishes; both click listeners
     * ignore taps while it is false.
     */
    boolean inputEnabled = true;

    Random random = new Random();

    /**
     * cardCount is still 0 here because no data is loaded yet; the map grows as pairs are added.
     */
    public MemoryFragment() {
        state = GameStage.NO_CARD_OPENED;
        pairs = new HashMap<View, View>(cardCount);
    }

    /**
     * All three animations have this fragment as listener, so any of them starting blocks taps.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        inputEnabled = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Midpoint of a turn: each queued card shows the face its opened flag calls for, plays the
        // second half, and the queue is cleared. Returning here keeps input off until
        // flipBackAnimation ends.
        if(animation == flipAnimation) {

            if(flipBackView1 != null) {
                updateCardVisibility((CardTag) flipBackView1.getTag());
                flipBackView1.startAnimation(flipBackAnimation);
            }

            if(flipBackView2 != null) {
                updateCardVisibility((CardTag) flipBackView2.getTag());
                flipBackView2.startAnimation(flipBackAnimation);
            }

            if(flipBackView3 != null) {
                updateCardVisibility((CardTag) flipBackView3.getTag());
                flipBackView3.startAnimation(flipBackAnimation);
            }

            flipBackView1 = null;
            flipBackView2 = null;
            flipBackView3 = null;
            return;
        }

        // The second half ended with two cards up. They match if either card is mapped to the
        // other in pairs, or if their texts form the question and answer of some entry. The text
        // test also matches cards dealt for different entries whose texts are identical.
        if(animation == flipBackAnimation && state == GameStage.TWO_CARDS_OPENED) {

            CardTag card1 = (CardTag)firstOpenedView.getTag();
            CardTag card2 = (CardTag)secondOpenedView.getTag();

            if(firstOpenedView != null && secondOpenedView != null &&
                    ( firstOpenedView == pairs.get(secondOpenedView) || secondOpenedView == pairs.get(firstOpenedView) ||  isPair(firstOpenedView,secondOpenedView)) ) {
                card1.matched = true;
                card2.matched = true;

                // ignore touches for a second while the pair flies away
                gameActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // WindowFlagClearer removes the flag after 1000 ms; returning here also skips the
                // inputEnabled reset, so taps stay off until flyAwayAnimation ends.
                new Handler().postDelayed(new WindowFlagClearer(this),1000);

                firstOpenedView.startAnimation(flyAwayAnimation);
                secondOpenedView.startAnimation(flyAwayAnimation);
                return;
            }

        }

        // The matched pair has left. Both cards become INVISIBLE, which keeps their cells so the
        // grid does not shift, and the game either ends or goes back to no card open.
        if(animation == flyAwayAnimation) {

            firstOpenedView.setVisibility(View.INVISIBLE);
            secondOpenedView.setVisibility(View.INVISIBLE);
            firstOpenedView = null;
            secondOpenedView = null;

            if(allCardsRemoved()) {
                state = GameStage.GAME_OVER;
                // The win screen gets game number 0 and the canonical name of gameClasses[0], this
                // fragment's class.
                YouWinFragment fragment = new YouWinFragment();
                Bundle args = new Bundle();
                int game_number = 0;
                args.putInt("game_number", game_number);
                args.putString("gameClass", gameClasses[game_number].getCanonicalName());
                fragment.setArguments(args);
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_pons_game, fragment)
                        .commit();
            }
            else {
                state = GameStage.NO_CARD_OPENED;

            }
        }

        // Reached after a flip-back without a match and after a fly-away. A mismatched pair stays
        // face up in TWO_CARDS_OPENED until the next tap.
        inputEnabled = true;

    }

    // Cards whose shown texts are the question and the answer of the same entry
    private boolean isPair(View first, View second) {
        // Scans every entry and returns false when answers is empty. The texts come from each
        // card's front TextView, so the comparison uses the text as displayed.
        for(int i = 0; i < answers.length; i++) {
            CharSequence firstText = ((TextView)((CardTag)first.getTag()).view.findViewById(R.id.card_front_view)).getText();
            CharSequence secondText = ((TextView)((CardTag)second.getTag()).view.findViewById(R.id.card_front_view)).getText();
            if((firstText.equals(answers[i]) && secondText.equals(questions[i]))
                    || (firstText.equals(questions[i]) && secondText.equals(answers[i]))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws random cells until one not yet in usedViews turns up, then records it there. A free
     * cell must exist; with every cell used the loop never returns.
     */
    private View pickUnusedCard(List<View> usedViews) {
        while(true) {
            int index = random.nextInt(cardViews.size());
            View view = cardViews.get(index);
            if(!usedViews.contains(view)) {
                usedViews.add(view);
                return view;
            }
        }
    }

    /**
     * Needs at least 2 * cardCount cells. A phone grid has cardCount rows of 2 and a tablet grid
     * cardCount / 2 rows of 4, so 6 entries give 12 cells either way.
     */
    private void dealCards() {

        pairs.clear();

        questionIndexes = new int[cardCount];
        answerIndexes = new int[cardCount];

        List<View> usedViews = new LinkedList<View>();
        for(int i = 0; i < cardCount; i++) {

            View questionView = pickUnusedCard(usedViews);
            View answerView = pickUnusedCard(usedViews);

            bindCard(i, questionView, questions[i]);
            bindCard(i, answerView, answers[i]);

            // Positions are kept so onSaveInstanceState can store the layout and
            // onConfigurationChanged can find each text's cell.
            questionIndexes[i] = cardViews.indexOf(questionView);
            answerIndexes[i] = cardViews.indexOf(answerView);

            pairs.put(questionView, answerView);
        }
    }

    /**
     * Each card gets a fresh tag, so it starts closed and unmatched; its text is fitted for the
     * current orientation.
     */
    private void bindCard(int index, View cardView, String text) {

        CardTag tag = new CardTag(index, text, cardView);
        cardView.setTag(tag);

        TextView textView = (TextView)cardView.findViewById(R.id.card_front_view);
        Configuration config = gameActivity.getResources().getConfiguration();
        fitCardText(textView, text, config);
    }

    /**
     * Reads the entries from the fragment arguments or from saved state, which use the same keys.
     */
    private void loadGameData(Bundle args) {
        questions = (String[])args.getSerializable("questions");
        answers = (String[])args.getSerializable("answers");
        wayTranslations = (ArrayList<Boolean>)args.getSerializable("waytranslations");
        prefixes = (ArrayList<String>)args.getSerializable("prefixes");
        // Prefixes are appended only when reading the fragment arguments, because saved state
        // already holds the suffixed strings and a second pass would double them. A non-empty
        // prefix goes on the answer when the entry's way flag is false, otherwise on the question;
        // for example, answer "house" with prefix "x" becomes "house (x)".
        for(int i = 0; args == getArguments() && i < answers.length; i++){
            if(!prefixes.get(i).equals("")){
                if(wayTranslations.get(i) == false)	answers[i] = answers[i].trim() + " ("+prefixes.get(i)+")";else
                    questions[i] = questions[i].trim() + " ("+prefixes.get(i)+")";;
            }
        }

        cardCount = questions.length;

        // Phone: 2 cards across and one row per entry. Tablet: 4 across and half as many rows,
        // which gives two cells per entry when cardCount is even.
        cardsPerRow = LayoutUtils.isTablet() ? 4 : 2;
        rowCount = LayoutUtils.isTablet() ? cardCount / 2 : cardCount;

    }

    /**
     * Inserts line breaks at spaces, sets a text size from the usable screen height and chooses
     * single-line mode. wordNum counts words for the height check.
     */
    private void fitCardText(TextView textTextView, String text, Configuration config) {
        int wordNum = 0;

        /* Take care of line breaks */
        if (!LayoutUtils.isTablet() && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Phone in landscape: the text keeps its spaces and is forced onto one line below.
            wordNum = 1;

        } else {

            int longestWordLength = 0;

            if(text.contains(" ")) {

                String[] words = text.split(" ");
                wordNum = words.length;

                for(int j = 0; j < words.length; j++) {
                    if(longestWordLength < words[j].length()) {
                        longestWordLength = words[j].length();
                    }
                }

                // Each pass replaces the first space where canBreakLineAt allows a break, until
                // none is left. For "the quick brown fox jumps", the space at 9 becomes a newline
                // first, then the one at 19 (10 characters past the last break), giving "the
                // quick", "brown fox" and "jumps".
                while(true) {

                    boolean hasSpace = false;

                    for(int i = 0; i < text.length(); i++) {
                        if(text.charAt(i) == ' ' && canBreakLineAt(text, i)) {
                            hasSpace = true;
                            break;
                        }
                    }

                    if(!hasSpace)
                        break;

                    /* Replace a single space character with the newline character */
                    for(int pos = 0; pos < text.length(); pos++) {
                        if(text.charAt(pos) == ' ' && canBreakLineAt(text, pos)){
                            char[] textChArr = text.toCharArray();
                            textChArr[pos] = '\n';
                            text = String.valueOf(textChArr);
                            break;
                        }
                    }

                }
            } else {
                wordNum = 1;
            }
        }

        textTextView.setText(text);

        // Portrait divides the usable height by 40 and landscape by 23. With a 1920 px longer side
        // and a 168 px action bar, portrait size is 1752 / 40 = 43.8 px.
        if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
            textTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (longerSide - actionBarSize) / 40.0f);
        else
            textTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (shorterSide - actionBarSize) / 23.0f);


        // topLimit is a fifth of the usable height, 350.4 px in the example above. One line is
        // forced when one word per line at 1.1 times line height would exceed it, for example 7
        // words at 51 px give 392.7 px. It is also forced for a single word or on a phone in
        // landscape.
        double lineHeight = textTextView.getLineHeight();
        double topLimit = config.orientation == Configuration.ORIENTATION_PORTRAIT ? longerSide : shorterSide;
        topLimit = (topLimit - actionBarSize) / 5.0f;

        if(lineHeight * wordNum * 1.1 > topLimit || wordNum == 1 || (config.orientation == Configuration.ORIENTATION_LANDSCAPE && !LayoutUtils.isTablet()))
            textTextView.setSingleLine(true);
        else
            textTextView.setSingleLine(false);

    }

    /**
     * A break is allowed only at position 8 or later. When a newline already comes before pos, the
     * break must also be more than 9 characters after the text's last newline, searched from the
     * end.
     */
    private static boolean canBreakLineAt(String text, int pos) {

        boolean doesEnoughSpaceBCBef = pos < 8 ? false : true;

        if (doesEnoughSpaceBCBef && text.substring(0, pos).contains("\n")) {

            for (int i = text.length() - 1; i >= 0; i--) {
                if (text.charAt(i) == '\n') {
                    if(pos - i <= 9 || pos == i)
                        doesEnoughSpaceBCBef = false;
                    break;
                }
            }
        }

        return doesEnoughSpaceBCBef;
    }

    /**
     * Matched cards are left as they are. An open card shows only its front; a closed card shows
     * its back and frame and hides the front.
     */
    private static void updateCardVisibility(CardTag tag) {

        if(tag.matched) {
            return;
        }

        View cardBackView = tag.view.findViewById(R.id.card_back_view);
        View cardFrameView = tag.view.findViewById(R.id.card_back_frame_view);
        View cardFrontView = tag.view.findViewById(R.id.card_front_view);

        if(tag.opened) {
            cardBackView.setVisibility(View.INVISIBLE);
            cardFrameView.setVisibility(View.INVISIBLE);
            cardFrontView.setVisibility(View.VISIBLE);
        }
        else {
            cardBackView.setVisibility(View.VISIBLE);
            cardFrameView.setVisibility(View.VISIBLE);
            cardFrontView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs cardViews rebuilt in the saved order and cardCount loaded from the same bundle. It
     * rebinds each entry's texts to their saved cells, reopens saved open cards, hides removed
     * cards, and goes straight to the win screen if every card was already removed.
     */
    private void restoreState(Bundle savedInstanceState) {

        pairs.clear();

        questionIndexes = new int[cardCount];
        answerIndexes = new int[cardCount];

        questionIndexes = savedInstanceState.getIntArray("questionIndexes");
        answerIndexes = savedInstanceState.getIntArray("answerIndexes");

        for(int i = 0; i < cardCount; i++) {

            View questionView = cardViews.get(questionIndexes[i]);
            View answerView = cardViews.get(answerIndexes[i]);

            bindCard(i, questionView, questions[i]);
            bindCard(i, answerView, answers[i]);

            pairs.put(questionView, answerView);
        }

        int[] openedViewsIndexes = savedInstanceState.getIntArray("openedViewsIndexes");

        for(int i = 0; i < openedViewsIndexes.length; i++) {

            View openedView = cardViews.get(openedViewsIndexes[i]);
            CardTag openedCardTag = (CardTag)openedView.getTag();
            openedCardTag.opened = true;
            updateCardVisibility(openedCardTag);
        }

        state = GameStage.NO_CARD_OPENED;

        // Open cells were saved in grid order, so firstOpenedView is the earlier cell, not
        // necessarily the card tapped first.
        if(openedViewsIndexes.length == 1) {
            state = GameStage.ONE_CARD_OPENED;
            firstOpenedView = cardViews.get(openedViewsIndexes[0]);
        }
        else if(openedViewsIndexes.length == 2) {
            state = GameStage.TWO_CARDS_OPENED;
            firstOpenedView = cardViews.get(openedViewsIndexes[0]);
            secondOpenedView = cardViews.get(openedViewsIndexes[1]);
        }

        int[] removedViewsIndexes = savedInstanceState.getIntArray("removedViewsIndexes");

        // Removed cards are marked matched so updateCardVisibility leaves them alone and
        // allCardsRemoved counts them.
        for(int i = 0; i < removedViewsIndexes.length; i++) {
            CardTag removedCardTag = (CardTag)cardViews.get(removedViewsIndexes[i]).getTag();
            removedCardTag.matched = true;
            cardViews.get(removedViewsIndexes[i]).setVisibility(View.INVISIBLE);
        }

        if(allCardsRemoved()) {
            state = GameStage.GAME_OVER;
            YouWinFragment fragment = new YouWinFragment();
            Bundle args = new Bundle();
            args.putString("question", question);
            args.putString("answer",answer);
            args.putSerializable("questions", questions);
            args.putSerializable("answers", answers);
            int game_number = 0;
            args.putInt("game_number", game_number);
            args.putString("gameClass", gameClasses[game_number].getCanonicalName());
            fragment.setArguments(args);
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_pons_game, fragment)
                    .commit();
        }

    }

    /**
     * True when every cell's tag is matched, and also when there are no cells. Each cell must
     * already carry a tag.
     */
    private boolean allCardsRemoved() {

        for(View cardView : cardViews) {
            CardTag cardTag = (CardTag)cardView.getTag();
            if(!cardTag.matched) {
                return false;
            }
        }
        return true;
    }

    /**
     * Grid positions of matched cards in ascending grid order, saved under removedViewsIndexes.
     */
    private int[] collectRemovedIndexes() {

        Vector<Integer> removedViewsIndexes = new Vector<Integer>();

        for(View cardView : cardViews) {
            CardTag cardTag = (CardTag)cardView.getTag();
            if(cardTag.matched) {
                removedViewsIndexes.add(cardViews.indexOf(cardView));
            }
        }

        int[] removedIndexesArr = new int[removedViewsIndexes.size()];

        for(int i = 0; i < removedIndexesArr.length; i++) {
            removedIndexesArr[i] = removedViewsIndexes.get(i);
        }
        return removedIndexesArr;
    }

    /**
     * Loads the animations and registers this fragment on all three, so onAnimationStart and
     * onAnimationEnd drive the game. Saved state takes precedence over arguments; with neither,
     * the entry arrays stay null and cardCount stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        flipAnimation = AnimationUtils.loadAnimation(gameActivity, R.anim.memory_flip_animation_1);
        flipBackAnimation = AnimationUtils.loadAnimation(gameActivity, R.anim.memory_flip_animation_2);
        flyAwayAnimation = AnimationUtils.loadAnimation(gameActivity, R.anim.memory_fly_away_animation);

        flipAnimation.setAnimationListener(this);
        flipBackAnimation.setAnimationListener(this);
        flyAwayAnimation.setAnimationListener(this);

        if(savedInstanceState != null) {
            loadGameData(savedInstanceState);
        }
        else {
            Bundle args = this.getArguments();
            if(args != null) {
                loadGameData(args);
            }
        }
        gameClasses = new Class[5];
        gameClasses[0] = MemoryFragment.class;
        gameClasses[1] = WordcombinatorFragment.class;
        gameClasses[2] = SnakeFragment.class;
        gameClasses[3] = AlphabetSoupFragment.class;
        gameClasses[4] = ProfitestFragment.class;
    }

    /**
     * A reused root is first detached from its old parent, since a view can have only one parent.
     * The action bar height is resolved from the theme in pixels, or stays 0 if the theme does not
     * define it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(rootView != null) {
            ViewParent parent = rootView.getParent();
            if(parent != null && parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(rootView);
            }
        }
        else {
            rootView = gameActivity.getLayoutInflater().inflate(R.layout.memory_layout, container, false);
        }

        TypedValue tv = new TypedValue();
        actionBarSize = 0;
        if (gameActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        // Taps on the background go to CardClickListener, which turns a face-up pair back down.
        rootView.setOnClickListener(new CardClickListener(this));

        // The sides are swapped if needed so longerSide is the larger; a 1080 x 1920 screen gives
        // 1920 and 1080 in either orientation.
        longerSide = gameActivity.getResources().getDisplayMetrics().heightPixels;
        shorterSide = gameActivity.getResources().getDisplayMetrics().widthPixels;
        if(longerSide < shorterSide) {
            int tmp = longerSide;
            longerSide = shorterSide;
            shorterSide = tmp;
        }

        return rootView;
    }

    /**
     * Builds rowCount equal-weight rows of cardsPerRow cards, with this fragment as each card's
     * click listener, then restores the saved layout or deals new cards.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardViews.clear();
        ViewGroup root = (ViewGroup)rootView;
        root.setClipChildren(false);

        // Create card rows
        for(int r = 0; r < rowCount; r++) {
            LinearLayout row = new LinearLayout(gameActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            row.setGravity(Gravity.CENTER);
            // Touches are not split among a row's cards, so a second finger cannot tap another
            // card in the same row at the same time.
            row.setMotionEventSplittingEnabled(false);

            for(int c = 0; c < cardsPerRow; c++) {
                View cardView = gameActivity.getLayoutInflater().inflate(R.layout.memory_card_view, row, false);
                cardViews.add(cardView);
                cardView.setOnClickListener(this);
                row.addView(cardView);
            }

            root.addView(row);
        }

        // Saved state without card positions counts as a new game and gets fresh cards.
        if(savedInstanceState != null && savedInstanceState.containsKey("questionIndexes")) {
            restoreState(savedInstanceState);
        }
        else {
            dealCards();
        }
    }

    /**
     * Saves the entry strings with prefixes already appended, their flags, each question's and
     * answer's cell, the cells of face-up unmatched cards and the cells of removed cards;
     * restoreState reads these keys back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("questions", questions);
        outState.putSerializable("answers", answers);
        outState.putSerializable("prefixes", prefixes);
        outState.putSerializable("waytranslations", wayTranslations);
        outState.putIntArray("questionIndexes", questionIndexes);
        outState.putIntArray("answerIndexes", answerIndexes);

        Vector<Integer> openedViewsIndexes = new Vector<Integer>();

        for(View cardView : cardViews) {
            CardTag cardTag = (CardTag)cardView.getTag();
            if(cardTag.opened && !cardTag.matched) {
                openedViewsIndexes.add(cardViews.indexOf(cardView));
            }
        }

        int[] openedIndexesArr = new int[openedViewsIndexes.size()];

        for(int i = 0; i < openedIndexesArr.length; i++) {
            openedIndexesArr[i] = openedViewsIndexes.get(i);
        }

        outState.putIntArray("openedViewsIndexes", openedIndexesArr);
        outState.putIntArray("removedViewsIndexes", collectRemovedIndexes());
    }

    /**
     * Cards queued for the current turn. onClick and CardClickListener fill them and start
     * flipAnimation on each; the end of that animation sets each queued card's face from its
     * opened flag and clears all three.
     */
    View flipBackView1;
    View flipBackView2;
    View flipBackView3;

    /**
     * Stage machine for card taps. With no card open, the tap opens a card. With one open, tapping
     * that card closes it and tapping another opens it as the second. With two open, any tap
     * closes both and opens nothing, and in GAME_OVER nothing is queued.
     */
    @Override
    public void onClick(View clickedView) {

        if(!inputEnabled) {
            return;
        }

        // The queue is reset on each tap: slot 1 holds a card turning face up, slots 2 and 3 hold
        // cards turning face down.
        flipBackView1 = null;
        flipBackView2 = null;
        flipBackView3 = null;

        CardTag clickedCardTag = (CardTag)clickedView.getTag();

        if(state == GameStage.NO_CARD_OPENED) {
            clickedCardTag.opened = true;
            firstOpenedView = clickedView;
            flipBackView1 = clickedView;
            state = GameStage.ONE_CARD_OPENED;
        }
        else if(state == GameStage.ONE_CARD_OPENED) {

            if(clickedCardTag.opened) {
                clickedCardTag.opened = false;
                firstOpenedView = null;
                flipBackView2 = clickedView;
                state = GameStage.NO_CARD_OPENED;
            }
            else {
                clickedCardTag.opened = true;
                secondOpenedView = clickedView;
                flipBackView1 = clickedView;
                state = GameStage.TWO_CARDS_OPENED;
            }
        }

        else if(state == GameStage.TWO_CARDS_OPENED) {
            if(clickedCardTag.opened) {

                ((CardTag)firstOpenedView.getTag()).opened = false;
                ((CardTag)secondOpenedView.getTag()).opened = false;

                flipBackView2 = firstOpenedView;
                flipBackView3 = secondOpenedView;
                firstOpenedView = null;
                secondOpenedView = null;
                state = GameStage.NO_CARD_OPENED;

            }
            else {

                ((CardTag)firstOpenedView.getTag()).opened = false;
                ((CardTag)secondOpenedView.getTag()).opened = false;

                flipBackView2 = firstOpenedView;
                flipBackView3 = secondOpenedView;
                firstOpenedView = null;
                secondOpenedView = null;

                clickedCardTag.opened = false;
                flipBackView1 = null;

                state = GameStage.NO_CARD_OPENED;
            }
        }

        // Each queued card starts the shared flip, and onAnimationStart then disables input until
        // the chain ends.
        if(flipBackView1 != null)
            flipBackView1.startAnimation(flipAnimation);

        if(flipBackView2 != null)
            flipBackView2.startAnimation(flipAnimation);

        if(flipBackView3 != null)
            flipBackView3.startAnimation(flipAnimation);

    }

    /**
     * Refits every card's text for the new orientation through the saved cells, recomputing line
     * breaks from the stored strings.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for(int i = 0; i < cardCount; i++) {
            View questionView = cardViews.get(questionIndexes[i]).findViewById(R.id.card_front_view);
            View answerView = cardViews.get(answerIndexes[i]).findViewById(R.id.card_front_view);
            fitCardText((TextView)questionView, questions[i], newConfig);
            fitCardText((TextView)answerView, answers[i], newConfig);
        }
    }

}
