/*
 * Runs a word game on a 5 by 5 grid of letter cells joined by thin connector views: a question is
 * shown, the answer's letters sit on a path of adjacent cells whose coordinates go in answerRows
 * and answerColumns, and every other cell gets a random letter from an alphabet picked by
 * language. A touch on a cell starts a platform drag, each cell the drag enters extends the
 * selection through the connector map, and at drag end the collected text is compared with the
 * answer to play a win or fail animation. onAnimationEnd then resets the grid or swaps in a win
 * fragment. onCreate must run before onViewCreated, because the grid layout uses the screen sides
 * it measures, and onConfigurationChanged rebuilds every grid view while keeping cell texts and
 * answer positions.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog.GameEngineLoader;
import com.evrivo.deluxe.en.ru.pons_games.GameFragment;
import com.evrivo.deluxe.en.ru.games.GameLayout;
import com.evrivo.deluxe.en.ru.pons_games.OrientationLocker;
import com.evrivo.deluxe.en.ru.pons_games.YouWinFragment;
import com.evrivo.deluxe.en.ru.pons_games.alphabet_soup.AlphabetSoupFragment;
import com.evrivo.deluxe.en.ru.pons_games.memory.MemoryFragment;
import com.evrivo.deluxe.en.ru.pons_games.profitest.ProfitestFragment;
import com.evrivo.deluxe.en.ru.pons_games.wordcombination.WordcombinatorFragment;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static com.evrivo.deluxe.en.ru.pons_games.snake.CellState.CELL_FAILED;
import static com.evrivo.deluxe.en.ru.pons_games.snake.CellState.CELL_SELECTED;
import static com.evrivo.deluxe.en.ru.pons_games.snake.CellState.CELL_UNSELECTED;
import static com.evrivo.deluxe.en.ru.pons_games.snake.CellState.CELL_WIN;

/**
 * Drag listening and View.startDrag exist only from the API level named in the annotation, so the
 * drag-driven selection needs it.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SnakeFragment extends GameFragment implements View.OnClickListener, View.OnDragListener, View.OnTouchListener, Animation.AnimationListener {

    private static final String TAG = SnakeFragment.class.getSimpleName();

    /**
     * The grid is fixed at 5 by 5, and the cell and connector arrays below are sized from these
     * two values.
     */
    private final int gridRows = 5;
    private final int gridColumns = 5;
    /**
     * Cell text height in pixels is cellSize times roughly two thirds: a 96 px cell gets 64 px
     * letters.
     */
    private final float textScale = 0.66666666666666666666666666666666666666666666666666666667f;

    /**
     * Screen sides in pixels, whatever the orientation; onCreate swaps them so screenLongSide is
     * never the smaller one.
     */
    int screenShortSide;
    int screenLongSide;
    /**
     * Width the grid and answer lines are laid out in. onCreate sets it to the full display width,
     * and onConfigurationChanged sets it to the current side minus two winMargins.
     */
    int usableWidth;
    //Class of Fragment for NewGameButton
    Class[] fragmentClasses = {
            MemoryFragment.class,
            WordcombinatorFragment.class,
            SnakeFragment.class,
            AlphabetSoupFragment.class,
            ProfitestFragment.class
    };

    /**
     * Source of the filler letters for cells outside the answer.
     */
    Random random = new Random();

    /**
     * onAnimationEnd tells these two apart by identity, so the same loaded instances must be the
     * ones started in onDrag.
     */
    private Animation winAnimation;
    private Animation failAnimation;

    //GameLayout view
    GameLayout gameLayout;
    //Size of the one cell
    private int cellSize;
    /**
     * Pixel gap between neighbouring cells, filled by a connector; the grid pitch is cellSize plus
     * this value.
     */
    private int connectorLength;
    private int connectorThickness;
    /**
     * X shift that centres the grid, from computeLeftOffset; every cell and connector x in
     * buildGrid adds it.
     */
    private int gridLeftOffset;
    //Grid cell views
    View[][] cellViews = new View[gridRows][gridColumns];
    //Map of views which will be place between cell views
    private HashMap<Pair<View, View>, View> connectorViews = new HashMap<Pair<View, View>, View>(gridRows * gridColumns);
    /**
     * horizontalConnectors[i][j] joins cell (i,j) to (i,j+1), and verticalConnectors[i][j] joins
     * (i,j) to (i+1,j); buildConnectorMap relies on this indexing.
     */
    private View[][] horizontalConnectors = new View[gridRows][gridColumns - 1];
    private View[][] verticalConnectors = new View[gridRows - 1][gridColumns];
    //Index of current question. Used to restore its number correctly
    private int questionNumber;
    //Bottom panel view
    private LinearLayout bottomPanel;
    //Question string
    private String question;
    //Answer string
    String answer;
    //Array of all possible questions
    private String[] questions;
    //Array of all possible answers. Index of the answer is the same as
    //index of its question in questions array
    private String[] answers;
    //Cells holding the answer letters
    LinkedList<View> answerCells;
    /**
     * True while a win or fail animation plays; it blocks new drags in onTouch and showSolution.
     */
    private boolean animating;
    /**
     * Inflated once and reused by onCreateView, so views and listeners set on it survive view
     * recreation.
     */
    private View rootView;
    private GameEngineLoader engineLoader;
    /**
     * Filler letter sets read from string resources in onViewCreated; fillRandomLetters picks one
     * per language.
     */
    private char[] alphabetEn;
    private char[] alphabetDe;
    private char[] alphabetFr;
    private char[] alphabetEs;
    /**
     * Margin in pixels from a dimension resource, taken off both sides of the usable width.
     */
    int winMargin;
    /**
     * Grid row and column of each answer letter, indexed by letter position. They are sized to the
     * answer length before placement, saved in state, and used to rebuild answerCells after the
     * grid views are recreated.
     */
    int[] answerRows;
    int[] answerColumns;
    //String of selected letters. Collected on drag action
    private StringBuffer selectedText = new StringBuffer(20);
    //Collection of selected cells
    private LinkedList<View> selectedCells = new LinkedList<View>();
    /**
     * Both buttons come from rootView in onCreateView, so they exist before onViewCreated and
     * onConfigurationChanged use them.
     */
    private View solutionButton;
    View restartButton;
    private boolean gameOver = false;
    /**
     * Kept so the listener can be removed before a new one is added and again on detach.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Per-question direction flags restored from state; restoreState reads the entry for the
     * current question, fillRandomLetters reads entry 0.
     */
    private ArrayList<Boolean> wayTranslations = new ArrayList<Boolean>();
    /**
     * Language codes read from the activity intent in restoreState; they choose the engine in
     * fillRandomLetters and the "to " stripping rule.
     */
    private String changedLangFrom;
    private String changedLangTo;
    MenuItem solutionItem;
    MenuItem newGameItem;

    /**
     * Clears gameLayout and inflates all cells and connectors, placing each by top and left
     * margins on a grid of pitch cellSize + connectorLength. With cellSize 96, connectorLength 20
     * and offset 30, cell (1,2) lands at x = 30 + 2*116 = 262, y = 116, and the connector to its
     * left at x = 242. Cell texts are not set here, so callers restore or fill them afterwards.
     */
    private View buildGrid() {
        gameLayout.removeAllViews();
        LayoutInflater l = gameActivity.getLayoutInflater();
        // Uses the current cellSize and connectorLength, so updateSizes must have run first.
        gridLeftOffset = computeLeftOffset(gameActivity.getResources().getConfiguration());
        TextView cell;
        View connector;
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridColumns; j++) {
                //Inflate cell view
                cell = (TextView) l.inflate(R.layout.snake_cell, gameLayout, false);
                //Set up cell parameters
                setCellState(cell, CELL_UNSELECTED);
                //Setup callbacks
                cell.setOnTouchListener(this);
                cell.setOnDragListener(this);
                //Save grid view item at its respective place
                cellViews[i][j] = cell;
                //Setup cell view size
                setLayoutSize(cell, cellSize, cellSize);
                //Setup cell view position
                setPosition(cell,
                        gridLeftOffset + j * (cellSize + connectorLength),
                        i * (cellSize + connectorLength));
                // Each cell after the first in a row gets a horizontal connector ending at its
                // left edge and centred on its height.
                if (j > 0) {
                    //Inflate horizontal connector
                    connector = l.inflate(R.layout.snake_horizontal_connector, gameLayout, false);
                    // Stored at j - 1 because a row of 5 cells has only 4 gaps.
                    horizontalConnectors[i][j - 1] = connector;
                    gameLayout.addView(connector);
                    //Setup connector view size and position
                    setLayoutSize(connector, connectorLength, connectorThickness);
                    setPosition(connector,
                            gridLeftOffset + j * (cellSize + connectorLength) - connectorLength,
                            i * (cellSize + connectorLength) + cellSize / 2 - connectorThickness / 2);
                }
                // Added after its left connector, so a cell draws above any overlap with the
                // connector.
                gameLayout.addView(cell);
            }
            // After each row but the first, one vertical connector per column fills the gap above
            // that row, centred on the cell width.
            if (i > 0) {
                for (int j = 0; j < gridColumns; j++) {
                    //Inflate vertical connector
                    connector = l.inflate(R.layout.snake_vertical_connector, gameLayout, false);
                    gameLayout.addView(connector);
                    //Setup connector view size and position
                    setLayoutSize(connector, connectorThickness, connectorLength);
                    setPosition(connector,
                            gridLeftOffset + j * (cellSize + connectorLength) + cellSize / 2 - connectorThickness / 2,
                            i * (cellSize + connectorLength) - connectorLength);
                    // Stored at i - 1 so verticalConnectors[r][j] is the gap below row r.
                    verticalConnectors[i - 1][j] = connector;
                }
            }
        }
        return rootView;
    }

    /**
     * Static access point so other classes in this package can reach views in this fragment's
     * rootView.
     */
    static View findView(SnakeFragment fragment, int id) {
        return fragment.findView(id);
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    //Calculate size of the grid cell and connectors
    private void updateSizes(Configuration newConfig) {
        // In portrait the cell is 8/50 of usableWidth; in landscape it is 3/50 on tablets and
        // 0.38/6 on phones. A portrait width of 1080 gives 8640 / 50 = 172 px by integer division.
        cellSize = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ?
                usableWidth * 8 / 50
                : LayoutUtils.isTablet() ?
                usableWidth * 3 / 50 : (int) (usableWidth * 0.38 / 6);
        // Connector length and thickness are fixed dimensions, while cellSize scales with the
        // screen.
        connectorLength = getResources().getDimensionPixelSize(R.dimen.snake_connector_len);
        connectorThickness = getResources().getDimensionPixelSize(R.dimen.snake_connector_thick);
        // The question text uses the letter size, shrunk to three quarters once the question
        // passes 15 characters.
        TextView tv = (TextView) findView(R.id.question_text_view);
        tv.setTextSize(COMPLEX_UNIT_PX, (cellSize * textScale));
        if (question.length() > 15) {
            tv.setTextSize(COMPLEX_UNIT_PX, (float) ((cellSize * textScale) * 3 / 4));
        }
        tv.setText(question);
    }

    /**
     * Loads the question lists and state from a bundle, either saved instance state or fragment
     * arguments. With saved state the stored question index is kept; otherwise a random index is
     * drawn. The language codes always come from the activity intent extras, which must hold both
     * keys.
     */
    private void restoreState(Bundle state, boolean haveViewHierarchy) {
        gameOver = state.getBoolean("isGameOver");
        answers = (String[]) state.getSerializable("answers");
        questions = (String[]) state.getSerializable("questions");
        wayTranslations = (ArrayList<Boolean>) state.getSerializable("waytranslations");
        changedLangTo = gameActivity.getIntent().getExtras().getString("changedLangTo");
        changedLangFrom = gameActivity.getIntent().getExtras().getString("changedLangFrom");
        // Math.random() is below 1, so the drawn index lies in 0 to answers.length - 1.
        questionNumber = haveViewHierarchy ? state.getInt("quest_num") :
                (int) (Math.random() * answers.length);
        question = questions[questionNumber];
        answer = answers[questionNumber];
        // When English is one of the languages and this question's direction flag is false, a
        // leading "to " is dropped: "to run" becomes "run", the word that has to be found in the
        // grid.
        if ((changedLangFrom.equals("en") || changedLangTo.equals("en")) && !wayTranslations.get(questionNumber) && answer.startsWith("to ")) {
            answer = answer.substring("to ".length());
        }
    }

    /**
     * Reveals the answer. Letters are written into the answer cells, and each cell is marked as
     * won 200 ms after the one before, together with the connector from the previous cell. Then
     * every non-blank cell is moved to its place in the word lines. With 5 letters the marks fire
     * at 0 to 800 ms, the moves and FragmentActionRunnable at 1000 ms, and RestoreLayoutRunnable
     * at 200 * 11 = 2200 ms.
     */
    private void showSolution(View c) {
        if (animating || answerCells == null) return;
        for (int i = 0; i < answerCells.size(); i++) {
            ((TextView) answerCells.get(i)).setText(String.valueOf(answer.charAt(i)));
        }
        // The new game action view is looked up in the activity and hidden for the reveal.
        gameActivity.findViewById(R.id.action_new_game).setVisibility(View.INVISIBLE);
        if (solutionItem != null)
            solutionItem.setVisible(false);
        for (int i = 0; i < answerCells.size(); i++) {
            TextView cell = (TextView) answerCells.get(i);
            // Here FrameLayout.LayoutParams carry positions, not sizes: width holds x and height
            // holds y, for both the current spot and the computeLetterParams target.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cell.getLeft(), cell.getTop());
            FrameLayout.LayoutParams latestParams = computeLetterParams(i);
            // From the second letter on, the connector is looked up by the ordered pair (previous,
            // current); buildConnectorMap stores both orders, so the answer path may run in any
            // direction.
            if (i > 0) {
                TextView prevCell = (TextView) answerCells.get(i - 1);
                View connector = connectorViews.get(new Pair<View, View>(prevCell, cell));
                new Handler().postDelayed(new MarkTwoCellsWinRunnable(this, cell, connector), 200 * i);
            } else {
                new Handler().postDelayed(new MarkCellWinRunnable(this, cell), 200 * i);
            }
            // Blank cells, the spaces of a multi-word answer, are marked but not moved.
            if (!cell.getText().equals(" ")) {
                int delay = 200 * answerCells.size();
                new Handler().postDelayed(new AnimateCellRunnable(this, cell, params, latestParams), delay);
            }
        }
        new Handler().postDelayed(new FragmentActionRunnable(this), 200 * answerCells.size());
        // Orientation is locked so a rotation cannot rebuild the grid while the delayed runnables
        // still hold the cell views.
        OrientationLocker locker = new OrientationLocker(gameActivity);
        locker.lockOrientation();
        // newGameItem is only assigned on non-tablets in onCreateOptionsMenu, which is why this
        // call is limited to them.
        if (!LayoutUtils.isTablet())
            newGameItem.setVisible(false);
        c.postDelayed(new RestoreLayoutRunnable(this), 200 * (answerCells.size() + 6));
        // Setting gameOver also disables the solution button and hides the restart button until
        // the restore runnable runs.
        gameOver = true;
        setSolvedState(gameOver);
    }

    /**
     * Places a view by its top and left margins, which act as absolute coordinates inside
     * gameLayout; views whose params are not margin params stay where they are.
     */
    private static void setPosition(View v, int x, int y) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(x, y, 0, 0);
    }

    /**
     * Paints the current selection with one state. A single cell is painted alone; otherwise each
     * consecutive pair paints both cells and the connector between them, so inner cells are set
     * twice with the same value. An empty selection paints nothing, since the loop bound is -1.
     */
    private void setSelectionState(CellState state) {
        if (selectedCells.size() == 1) {
            setCellState(selectedCells.getLast(), state);
        } else {
            View v1, v2;
            for (int i = 0; i < selectedCells.size() - 1; i++) {
                v1 = selectedCells.get(i);
                v2 = selectedCells.get(i + 1);
                setCellState(v1, state);
                setCellState(v2, state);
                View connector = connectorViews.get(new Pair<View, View>(v1, v2));
                if (connector != null)
                    setCellState(connector, state);
            }
        }
    }

    /**
     * When gameOver is true the solution button is removed, the restart button hidden and
     * disabled, and gameLayout told to intercept touches so cells get no more drags. When false,
     * only the solution button is re-enabled.
     */
    private void setSolvedState(boolean gameOver) {
        solutionButton.setEnabled(!gameOver);
        if (gameOver) {
            solutionButton.setVisibility(View.GONE);
            restartButton.setVisibility(View.INVISIBLE);
            restartButton.setEnabled(false);
            gameLayout.interceptTouches = gameOver;
        }
    }

    /**
     * Centres the grid: the grid width is 5 cells plus 4 gaps. With a 1080 px side, winMargin 20,
     * cellSize 172 and connectorLength 20, the grid is 5*192 - 20 = 940 px, so the offset is (1080
     * - 40 - 940) / 2 = 50.
     */
    private int computeLeftOffset(Configuration newConfig) {
        int displaySize = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                ? screenShortSide
                : screenLongSide;
        return (displaySize - winMargin * 2 - (gridColumns * (cellSize + connectorLength) - connectorLength)) / 2;
    }

    /**
     * Maps every pair of orthogonally adjacent cells, in both orders, to the connector between
     * them: 20 horizontal and 20 vertical gaps give 80 keys. Pair compares by its members and
     * views compare by identity, so a lookup with a fresh Pair finds the entry. A diagonal or
     * distant pair has no key, and onDrag treats the null result as a move it cannot make.
     */
    private void buildConnectorMap() {
        // Cleared first because buildGrid made new cell views and the old keys would never match
        // again.
        connectorViews.clear();
        View c1, c2, connector;
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridColumns; j++) {
                c1 = this.cellViews[i][j];
                if (j < gridColumns - 1) {
                    c2 = this.cellViews[i][j + 1];
                    //TODO: Dont use asc arrangement of next pairs
                    connectorViews.put(new Pair<View, View>(c1, c2), horizontalConnectors[i][j]);
                    connectorViews.put(new Pair<View, View>(c2, c1), horizontalConnectors[i][j]);
                }
                if (i < gridRows - 1) {
                    c2 = this.cellViews[i + 1][j];
                    connectorViews.put(new Pair<View, View>(c1, c2), verticalConnectors[i][j]);
                    connectorViews.put(new Pair<View, View>(c2, c1), verticalConnectors[i][j]);
                }
            }
        }
    }

    /**
     * Only phones have solutionItem. There, landscape moves the solution into the action bar and
     * hides the bottom panel, and portrait does the reverse. Without a menu, as on tablets, the
     * bottom panel always stays visible.
     */
    private void updateMenuVisibility(int orientation) {
        if (solutionItem != null) {
            solutionItem.setVisible(orientation == Configuration.ORIENTATION_LANDSCAPE && !gameOver);
            findView(R.id.bottom_panel).setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? (View.GONE) : View.VISIBLE);
        } else {
            findView(R.id.bottom_panel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes the existing params object in place without calling setLayoutParams, so the view
     * must already have params, as views inflated against gameLayout do.
     */
    private static void setLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;
    }

    /**
     * The background drawable's level selects the look for a state. The view is also made visible,
     * so a connector hidden earlier reappears when a state is set on it.
     */
    static void setCellState(View c, CellState state) {
        //TODO: make method of view so it is not necessary to pass it anywhere
        //And cast it to the LayerDrawable
        c.setVisibility(View.VISIBLE);
        c.getBackground().setLevel(state.getValue());
    }

    private FrameLayout.LayoutParams computeLetterParams(int word) {
        int y = 0;
        int i = 0;
        int scale = 0;
        String[] ar = answer.split(" ");
        // scale ends as the index just past the space that follows word i - 1, so word i - 1 holds
        // the letter.
        while (word > scale - 1) {
            scale = scale + ar[i].length() + 1;
            i++;
        }
        word = word - (scale - ar[i - 1].length() - 1);
        word = word % (ar[i - 1].length() + 1);
        int line = i - 1;
        // The first line starts 2, 1.5, 1 or 0.5 row pitches down for 1 to 4 words, so the block
        // sits near the middle of the 5-row grid; five or more words start at 0.
        switch (ar.length) {
            case 1: {
                y = (cellSize + connectorLength) * 2;
                break;
            }
            case 2: {
                y = (cellSize + connectorLength) * 3 / 2;
                break;
            }
            case 3: {
                y = (cellSize + connectorLength);
                break;
            }
            case 4: {
                y = (cellSize + connectorLength) * 1 / 2;
                break;
            }
        }
        int x;
        // A line narrower than usableWidth is centred: with pitch 192, a 5-letter word and
        // usableWidth 1040, the line is 940 px and starts at (1040 - 960 + 20) / 2 = 50. Wider
        // lines start at one twentieth of usableWidth.
        if (ar[i - 1].length() * (cellSize + connectorLength) - connectorLength < usableWidth) {
            x = word * (cellSize + connectorLength) + (usableWidth - ar[i - 1].length() * (cellSize + connectorLength) + connectorLength) / 2;
        } else {
            x = usableWidth / 20 + word * (cellSize + connectorLength);
        }
        y = y + line * (cellSize + connectorLength);
        return new FrameLayout.LayoutParams(x, y);
    }

    /**
     * Opens the native dictionary engine for the current language pair to learn which language the
     * answer is in, then puts a random letter from that language's set into every cell that is not
     * an answer cell. answerCells must already be placed, or answer letters would be overwritten.
     */
    private void fillRandomLetters() {
        engineLoader = GameEngineLoader.openForLanguages(changedLangTo, changedLangFrom);
        JNIEngine nativeEngine = new JNIEngine();
        try {
            // The game data is an asset inside the APK; the engine opens the APK file at the
            // asset's start offset.
            AssetFileDescriptor fd = gameActivity.getAssets().openFd("games/" + engineLoader.getCurrentGamePath());
            nativeEngine.open(AppUtils.getApkPath(gameActivity), fd.getStartOffset(), 0);
            fd.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Language codes come back from the engine byte-swapped, so DictionaryUtils.swapBytes
        // reorders them before lookup.
        Language name = Language.fromCode(DictionaryUtils.swapBytes(nativeEngine.getLanguageFrom()));
        Language transl = Language.fromCode(DictionaryUtils.swapBytes(nativeEngine.nativeEngine.getLanguageTo(nativeEngine.nativeEngine.getId())));
        nativeEngine.close();
        // The first direction flag picks the source language when true and the target language
        // when false; any code without its own set falls back to English.
        String _lang = wayTranslations.get(0) ? name.code : transl.code;
        char[] chars;
        switch (_lang) {
            case "en":
                chars = alphabetEn;
                break;
            case "de":
                chars = alphabetDe;
                break;
            case "es":
                chars = alphabetEs;
                break;
            case "fr":
                chars = alphabetFr;
                break;
            default:
                chars = alphabetEn;
                break;
        }
        TextView cell;
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridColumns; j++) {
                cell = (TextView) cellViews[i][j];
                if (!answerCells.contains(cell)) {
                    int letterIndex = random.nextInt(chars.length);
                    cell.setText(new String(chars, letterIndex, 1));
                }
            }
        }
    }

    /**
     * On phones the bottom panel is shown in portrait with layout weight 1 and removed in
     * landscape with weight 0.5.
     */
    private void updateBottomLayout(Configuration newConfig) {
        bottomPanel = (LinearLayout) findView(R.id.bot_pan);
        bottomPanel.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        ((LinearLayout.LayoutParams) bottomPanel.getLayoutParams()).weight = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0.5f;
    }

    /**
     * Hides every connector, used after a failed drag so the grid shows no path.
     */
    final void hideConnectors() {
        for (View connector : connectorViews.values())
            connector.setVisibility(View.INVISIBLE);
    }

    /**
     * Blank answer cells, the spaces between words, are removed from layout so only letters remain
     * in the word lines.
     */
    final void hideBlankCells() {
        for (View cell : answerCells) {
            TextView letter = (TextView) cell.findViewById(R.id.cell_text_view);
            if (letter.getText().equals(" "))
                cell.setVisibility(View.GONE);
        }
    }

    //Fade out every cell that is not part of the answer
    final void fadeOutOtherCells() {
        // One animation instance with a 500 ms duration fades all non-answer cells together; after
        // the same 500 ms HideUnselectedCellsRunnable runs.
        Animation fadeOut = AnimationUtils.loadAnimation(gameActivity, R.anim.snake_fadeout_animation);
        fadeOut.setStartOffset(0L);
        fadeOut.setDuration(500L);
        for (View[] row : cellViews)
            for (View cell : row)
                if (!answerCells.contains(cell))
                    cell.startAnimation(fadeOut);
        new Handler().postDelayed(new HideUnselectedCellsRunnable(this), 500L);
    }

    /**
     * Shared end handler for both animations. After a fail every cell goes back to unselected and
     * all connectors are hidden, ready for a new drag. After a win this fragment is replaced by a
     * YouWinFragment told the game number and the class to start again, entry 2 of
     * fragmentClasses, which is this class.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Brings back the solution button hidden by onAnimationStart and re-opens onTouch for
        // drags.
        solutionButton.setVisibility(View.VISIBLE);
        animating = false;
        if (failAnimation == animation) {
            for (View[] cellsRow : cellViews)
                for (View cell : cellsRow)
                    setCellState(cell, CELL_UNSELECTED);
            hideConnectors();
        } else if (winAnimation == animation) {
            YouWinFragment f = new YouWinFragment();
            Bundle args = new Bundle();
            args.putInt("game_number", 2);
            args.putString("gameClass", fragmentClasses[2].getCanonicalName());
            restartButton.setVisibility(View.INVISIBLE);
            restartButton.setEnabled(true);
            f.setArguments(args);
            android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_pons_game, f).commit();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The solution button is hidden while any cell animates, so the answer cannot be revealed
     * halfway through.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        solutionButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Only the solution button uses this listener; other ids fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.solution_button:
                showSolution(v);
                break;
        }
    }

    /**
     * Rebuilds the whole grid for the new orientation. Sizes and offset are recomputed, cell texts
     * copied, the grid and connector map rebuilt, texts put back, and answerCells rebuilt from the
     * stored coordinates because the old views are gone. A finished game is laid out again in word
     * lines.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // usableWidth becomes the side now across the screen minus both win margins.
        usableWidth = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? screenShortSide : screenLongSide;
        usableWidth -= winMargin * 2;
        //Update view sizes and margins
        updateSizes(newConfig);
        gridLeftOffset = computeLeftOffset(newConfig);
        if (!LayoutUtils.isTablet()) {
            updateBottomLayout(newConfig);
        }
        updateMenuVisibility(newConfig.orientation);
        solutionButton.setOnClickListener(this);
        gameLayout.removeAllViews();
        // Texts are copied before buildGrid, which throws the old cell views away.
        String[][] texts = new String[gridRows][gridColumns];
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridColumns; j++) {
                texts[i][j] = ((TextView) cellViews[i][j]).getText().toString();
            }
        }
        buildGrid();
        buildConnectorMap();
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridColumns; j++) {
                ((TextView) cellViews[i][j]).setText(texts[i][j]);
            }
        }
        // The list is refilled in place from answerRows and answerColumns so it refers to the new
        // cell views.
        answerCells.clear();
        TextView cell;
        for (int i = 0; i < answerRows.length; i++) {
            cell = (TextView) cellViews[answerRows[i]][answerColumns[i]];
            answerCells.add(cell);
        }
        //Change text size
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridColumns; j++) {
                ((TextView) cellViews[i][j]).setTextSize(COMPLEX_UNIT_PX, cellSize * textScale);
            }
        }
        setSolvedState(gameOver);
        // The restart button gets NewGameButtonClickListener here, while onViewCreated installs
        // NewGameClickListener.
        restartButton.setOnClickListener(new NewGameButtonClickListener(this));
        if (gameOver) {
            for (View[] row : cellViews) {
                for (View e : row) {
                    if (!answerCells.contains(e)) {
                        e.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Each answer cell is placed straight at its word-line position from
            // computeLetterParams, width as left margin and height as top margin, with no
            // animation.
            for (int i = 0; i < answerCells.size(); i++) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) answerCells.get(i).getLayoutParams();
                FrameLayout.LayoutParams latestParams = computeLetterParams(i);
                params.leftMargin = latestParams.width;
                params.topMargin = latestParams.height;
                answerCells.get(i).setLayoutParams(params);
                setCellState(answerCells.get(i), CELL_WIN);
            }
            restartButton.setVisibility(View.VISIBLE);
            restartButton.setEnabled(true);
            hideBlankCells();
            View content = gameActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            final HorizontalScrollView gameScroll = (HorizontalScrollView) findView(R.id.game_scroll);
            // scale becomes the longest word's letter count. Seven letters with cell 96 and
            // connector 20 need 7*96 + 6*20 = 792 px, and if that does not fit in usableWidth
            // minus two more win margins, the right scroll arrow is shown.
            int scale = 0;
            if (answer.contains(" ")) {
                String[] ar = answer.split(" ");
                for (int i = 0; i < ar.length; i++) {
                    if (scale < ar[i].length())
                        scale = ar[i].length();
                }
            } else {
                scale = answer.length();
            }
            if (scale * cellSize + (scale - 1) * connectorLength < usableWidth - winMargin * 2) {
                findView(R.id.goRight).setVisibility(View.INVISIBLE);
                findView(R.id.goLeft).setVisibility(View.INVISIBLE);
            } else {
                findView(R.id.goRight).setVisibility(View.VISIBLE);
                findView(R.id.goLeft).setVisibility(View.INVISIBLE);
            }
            // The old listener is removed first so rotations do not stack scroll listeners on the
            // content view.
            content.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollListener = new ScrollArrowsListener(this, gameScroll);
            content.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Loads both animations with this fragment as listener and restores the question from saved
     * state or from arguments. It then measures the screen: height from the real display size, or
     * the older getHeight where that method is missing, and width from display metrics. The result
     * is stored as long and short sides.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        failAnimation = AnimationUtils.loadAnimation(gameActivity, R.anim.snake_fail_animation);
        failAnimation.setAnimationListener(this);
        winAnimation = AnimationUtils.loadAnimation(gameActivity, R.anim.snake_win_animation);
        winAnimation.setAnimationListener(this);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, true);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                restoreState(args, false);
            }
        }
        // A fragment created with neither saved state nor arguments has no question to show, so
        // creation fails here.
        if (question == null || answer == null) {
            throw new IllegalArgumentException("Fragment arguments are not set.");
        }
        winMargin = (int) gameActivity.getResources().getDimension(R.dimen.game_snake_winmargin);
        WindowManager wm = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int width;
        int height;
        try {
            display.getRealSize(size);
            height = size.y;
        } catch (NoSuchMethodError e) {
            height = display.getHeight();  // deprecated
        }
        width = gameActivity.getResources().getDisplayMetrics().widthPixels;
        screenLongSide = height;
        screenShortSide = width;
        // XOR swap so screenLongSide holds the larger value: a width of 2340 and height of 1080
        // become long 2340 and short 1080.
        if (screenLongSide < screenShortSide) {
            screenLongSide ^= screenShortSide;
            screenShortSide ^= screenLongSide;
            screenLongSide ^= screenShortSide;
        }
        // The full width with no margins taken off; onConfigurationChanged is where margins are
        // subtracted.
        usableWidth = gameActivity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Tablets get no menu, so solutionItem and newGameItem stay null there and the bottom panel
     * carries the controls.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (LayoutUtils.isTablet()) return;
        inflater.inflate(R.menu.snake_actions, menu);
        solutionItem = menu.findItem(R.id.action_solution);
        newGameItem = menu.findItem(R.id.action_new_game);
    }

    /**
     * rootView is reused across view recreation. A view can have only one parent, so it is first
     * detached from any previous container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup)
                ((ViewGroup) parent).removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.snake_main, container, false);
        }
        solutionButton = findView(R.id.solution_button);
        restartButton = findView(R.id.button_restart_profi);
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Removes the scroll listener from the activity's content view so it does not outlive this
     * fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        gameActivity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    /**
     * Builds the selection as the drag passes over cells; every drag event is accepted by
     * returning true.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        final int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DROP:
                break;
            // Entering a cell appends it when it is orthogonally next to the last selected cell.
            // Re-entering the second-to-last cell steps back one cell. Re-entering any other
            // selected cell, or entering a non-adjacent one, leaves the selection unchanged.
            case DragEvent.ACTION_DRAG_ENTERED:
                if (selectedCells.contains(v)) {
                    //Step back from the last cell to the second last
                    if (selectedCells.size() > 1 && v == selectedCells.get(selectedCells.size() - 2)) {
                        setCellState(selectedCells.get(selectedCells.size() - 1), CELL_UNSELECTED);
                        connectorViews.get(new Pair<View, View>(v, selectedCells.get(selectedCells.size() - 1))).setVisibility(View.INVISIBLE);
                        selectedCells.remove(selectedCells.size() - 1);
                        selectedText.deleteCharAt(selectedText.length() - 1);
                    } else {
                        //There is nothing to do yet
                        return true;
                    }
                }
                // The first cell of a drag has no predecessor and is selected without a connector.
                if (selectedCells.size() > 0) {
                    View from = selectedCells.getLast();
                    View vconnector = connectorViews.get(new Pair<View, View>(from, v));
                    if (vconnector == null) {
                        return true;
                    }
                    vconnector.setVisibility(View.VISIBLE);
                    setCellState(vconnector, CELL_SELECTED);
                }
                setCellState(v, CELL_SELECTED);
                selectedText.append(((TextView) v).getText());
                selectedCells.add(v);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            // The drop-end decides the round: the selected text is compared with the answer
            // ignoring case. Spaces in a multi-word answer live in cells too, so the path must
            // pass through them.
            case DragEvent.ACTION_DRAG_ENDED:
                Animation anim;
                if (answer.toLowerCase().equals(selectedText.toString().toLowerCase())) {
                    anim = winAnimation;
                    //TODO: Maybe make some gems flying effect
                    setSelectionState(CELL_WIN);
                    //Fill-in the cells
                    for (int i = 0; i < answerCells.size(); i++) {
                        TextView cell = (TextView) answerCells.get(i);
                        cell.setText(String.valueOf(answer.charAt(i)));
                    }
                } else {
                    anim = failAnimation;
                    setSelectionState(CELL_FAILED);
                }
                // Every selected cell plays the chosen animation, and animating stays true until
                // onAnimationEnd clears it.
                for (View e : selectedCells) {
                    animating = true;
                    e.startAnimation(anim);
                }
                break;
        }
        return true;
    }

    /**
     * The action-bar solution item does the same as the bottom panel's solution button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_solution)
            showSolution(solutionButton);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs whenever the menu is rebuilt, keeping the solution item and bottom panel in step with
     * the current orientation.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        updateMenuVisibility(getResources().getConfiguration().orientation);
    }

    /**
     * Saves everything onViewCreated and restoreState read back: the question lists, game-over
     * flag, answer coordinates, direction flags, question index and a 5 by 5 snapshot of cell
     * texts.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("question", question);
        outState.putString("answer", answer);
        outState.putSerializable("questions", questions);
        outState.putSerializable("answers", answers);
        outState.putBoolean("isGameOver", gameOver);
        outState.putIntArray("answerColumns", answerColumns);
        outState.putIntArray("answerRows", answerRows);
        outState.putSerializable("waytranslations", wayTranslations);
        outState.putSerializable("quest_num", questionNumber);
        String[][] texts = new String[gridRows][gridColumns];
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridColumns; j++) {
                texts[i][j] = ((TextView) cellViews[i][j]).getText().toString();
            }
        }
        outState.putSerializable("cellsText", texts);
    }

    /**
     * A press on a cell while nothing animates clears the previous selection and starts a drag
     * that carries no data; the cells' drag listeners then see the pointer move. Other touch
     * actions are not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!animating && event.getAction() == MotionEvent.ACTION_DOWN) {
            View.DragShadowBuilder shadowBuilder = new EmptyDragShadowBuilder(this, v);
            selectedText.setLength(0);
            selectedCells.clear();
            v.startDrag(null, shadowBuilder, null, 0);
            return true;
        }
        return false;
    }

    /**
     * Builds the grid once the view exists: sizes, alphabets, cells and connector map, then letter
     * sizes. It then restores cell texts and answer cells from saved state, or places a new answer
     * and fills the rest. This order matters, because updateSizes needs the question text view and
     * buildGrid needs cellSize.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gameLayout = (GameLayout) findView(R.id.game_layout);
        solutionButton.setOnClickListener(this);
        updateSizes(getResources().getConfiguration());
        alphabetEn = gameActivity.getResources().getString(R.string.alphabetEn).toCharArray();
        alphabetDe = gameActivity.getResources().getString(R.string.alphabetDe).toCharArray();
        alphabetFr = gameActivity.getResources().getString(R.string.alphabetFr).toCharArray();
        alphabetEs = gameActivity.getResources().getString(R.string.alphabetEs).toCharArray();
        buildGrid();
        buildConnectorMap();

        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridColumns; j++) {
                ((TextView) cellViews[i][j]).setTextSize(COMPLEX_UNIT_PX, cellSize * textScale);
            }
        }
        // The isGameOver key marks state written by onSaveInstanceState; without it the grid is
        // treated as a new game.
        if (savedInstanceState != null && savedInstanceState.containsKey("isGameOver")) {
            //Restore cells text
            String[][] texts = (String[][]) savedInstanceState.getSerializable("cellsText");
            for (int i = 0; i < gridRows; i++) {
                for (int j = 0; j < gridColumns; j++) {
                    ((TextView) cellViews[i][j]).setText(texts[i][j]);
                }
            }
            // Answer cells are looked up again by stored coordinates, since the views are new.
            LinkedList<View> restoredCells = new LinkedList<View>();
            answerRows = savedInstanceState.getIntArray("answerRows");
            answerColumns = savedInstanceState.getIntArray("answerColumns");
            assert answerRows.length == answerColumns.length : "wrong state restored";
            for (int i = 0; i < answerRows.length; i++) {
                restoredCells.add(((TextView) cellViews[answerRows[i]][answerColumns[i]]));
            }
            answerCells = restoredCells;
        } else {
            // Arrays sized to the answer length, one slot per letter, before the word is placed on
            // the grid.
            answerRows = new int[answer.length()];
            answerColumns = new int[answer.length()];
            //Place the letters to crossword grid
            answerCells = WordPlacer.placeWordRandomly(new WordPlacer(this));
            // Runs after answerCells is assigned, since it skips those cells.
            fillRandomLetters();
        }
        setSolvedState(gameOver);
        restartButton.setOnClickListener(new NewGameClickListener(this));
        // A restored finished game shows only the answer cells, placed in their word lines and
        // marked as won, with the restart button available.
        if (gameOver) {
            for (View[] row : cellViews)
                for (View e : row)
                    if (!answerCells.contains(e))
                        e.setVisibility(View.INVISIBLE);
            for (int i = 0; i < answerCells.size(); i++) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) answerCells.get(i).getLayoutParams();
                FrameLayout.LayoutParams latestParams = computeLetterParams(i);
                params.leftMargin = latestParams.width;
                params.topMargin = latestParams.height;
                answerCells.get(i).setLayoutParams(params);
                setCellState(answerCells.get(i), CELL_WIN);
            }
            restartButton.setVisibility(View.VISIBLE);
            restartButton.setEnabled(true);
        }
        View content = gameActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        HorizontalScrollView gameScroll = (HorizontalScrollView) findView(R.id.game_scroll);
        // Both arrows hidden when the game layout is narrower than usableWidth; otherwise only the
        // right arrow is shown, as at the start of the scroll.
        if (gameLayout.getWidth() < usableWidth) {
            findView(R.id.goRight).setVisibility(View.INVISIBLE);
            findView(R.id.goLeft).setVisibility(View.INVISIBLE);
        } else {
            findView(R.id.goRight).setVisibility(View.VISIBLE);
            findView(R.id.goLeft).setVisibility(View.INVISIBLE);
        }
        // Added without removing an earlier listener; onConfigurationChanged and onDetach remove
        // the one held in scrollListener.
        scrollListener = new OrientedScrollArrowsListener(this, gameScroll);
        content.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        ((TextView) view.findViewById(R.id.pons_restart_textview)).setText(getResources().getString(R.string.restart_pons_game));
        // Phones size the bottom panel for the current orientation; tablets keep the layout's own
        // settings.
        if (!LayoutUtils.isTablet()) {
            updateBottomLayout(getActivity().getResources().getConfiguration());
        }
    }
}
