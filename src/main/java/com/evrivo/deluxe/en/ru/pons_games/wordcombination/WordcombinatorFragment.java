/*
 * Runs a word-matching game in which each question cell is paired with an answer cell by dragging
 * one onto a cell of the opposite kind; a connector view marks each pair, and answerMap records
 * the correct answer for every question. The lifecycle runs in order: onCreate measures the screen
 * and loads the word arrays, onViewCreated builds the cells (fresh in buildBoard or from the saved
 * bundle), and relayoutBoard then positions them. Touch, drag and click handlers move cells
 * between the unmatched and connected vectors through connectPair and disconnectCell, and every
 * such change ends in relayoutBoard. Portrait screens and phones use two columns: connected pairs
 * stack on top and unmatched cells follow below. Landscape tablets use a grid of two blocks of six
 * rows, tracked by the head and tail vectors. The check button colours pairs as won or failed, and
 * the solution button animates every answer beside its question.
 */
package com.evrivo.deluxe.en.ru.pons_games.wordcombination;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.pons_games.GameFragment;
import com.evrivo.deluxe.en.ru.games.GameLayout;
import com.evrivo.deluxe.en.ru.pons_games.OrientationLocker;
import com.evrivo.deluxe.en.ru.pons_games.alphabet_soup.AlphabetSoupFragment;
import com.evrivo.deluxe.en.ru.pons_games.memory.MemoryFragment;
import com.evrivo.deluxe.en.ru.pons_games.profitest.ProfitestFragment;
import com.evrivo.deluxe.en.ru.pons_games.snake.SnakeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * The unmatched and connected vectors of each side partition that side's cells.
 * connectedQuestionCells, connectedAnswerCells and connectors line up by index, so index i holds
 * one pair and the connector drawn for it in column mode.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WordcombinatorFragment extends GameFragment implements View.OnClickListener,
        View.OnDragListener, View.OnTouchListener {

    /**
     * Filled once when the board is built or restored, and never changed by the player's moves.
     * The check button marks a pair correct only when the connected answer is the very view stored
     * here for its question.
     */
    Map<View, View> answerMap = new HashMap<>(this.cellCount);

    /**
     * A cell moves out of here into the connected vector of its side in connectPair, and back here
     * (appended at the end) in disconnectCell.
     */
    private Vector<View> unmatchedQuestionCells = new Vector<>(this.cellCount);
    private Vector<View> unmatchedAnswerCells = new Vector<>(this.cellCount);
    /**
     * Element i pairs with element i of connectedAnswerCells. Both vectors are always added to and
     * removed from together, so their sizes match.
     */
    Vector<View> connectedQuestionCells = new Vector<>(this.cellCount);
    Vector<View> connectedAnswerCells = new Vector<>(this.cellCount);
    /**
     * One connector per row, created alongside each question cell. In column mode connector i
     * belongs to connected pair i; in the landscape grid relayout, connector i belongs to grid
     * slot i instead.
     */
    private Vector<View> connectors = new Vector<>(this.cellCount);

    /**
     * Index k holds the cell showing questions[k], so a question's position in this vector is its
     * index into the questions array; onSaveInstanceState relies on this.
     */
    private Vector<View> questionOrderCells = new Vector<>(this.cellCount);

    /**
     * The state each cell should show once any drag highlight is gone. The drawable level can
     * differ from it for a moment during a drag, and ACTION_DRAG_EXITED reapplies the value from
     * here.
     */
    Map<View, CellState> cellStates = new HashMap<>(this.cellCount * 2);

    /**
     * Cells created with an index below 6, forming the first grid block. In landscape on a tablet,
     * the order of these vectors is the on-screen row order inside the block.
     */
    private Vector<View> questionHeadCells = new Vector<>(this.cellCount);
    private Vector<View> answerHeadCells = new Vector<>(this.cellCount);
    private Vector<View> questionHeadConnectors = new Vector<>(this.cellCount);

    /**
     * Cells created with an index of 6 or more, forming the second grid block; position in these
     * vectors is again the row within that block.
     */
    private Vector<View> questionTailCells = new Vector<>(this.cellCount);
    private Vector<View> answerTailCells = new Vector<>(this.cellCount);
    private Vector<View> questionTailConnectors = new Vector<>(this.cellCount);

    /**
     * Pixel sizes. The connector sizes come from dimension resources in onCreate, and the cell
     * sizes are computed from the screen sides in layoutBoard.
     */
    private int connectorLength;
    private int connectorThickness;
    private int cellHeight;
    private int cellWidth;

    /**
     * Loaded in onCreate and played on both cells of each wrong pair when the board is checked.
     */
    private Animation failAnimation;
    private int rowSpacing;
    /**
     * Every cell in creation order; the win branch of the check button walks these to remove touch
     * listeners.
     */
    private ArrayList<View> allAnswerCells = new ArrayList<>();
    ArrayList<View> allConnectors = new ArrayList<>();
    private ArrayList<View> allQuestionCells = new ArrayList<>();
    /**
     * Set by the solution button and saved across recreation. It changes how relayoutBoard
     * rebuilds the grid vectors and how onConfigurationChanged reacts.
     */
    private boolean gameOver = false;
    /**
     * Index-aligned: answers[i] is the correct match for questions[i]. restoreState may append a
     * parenthesised prefix to one of the two.
     */
    private String[] questions;
    private String[] answers;
    /**
     * Derived from questions.length in restoreState; every build loop runs this many rows.
     */
    private int cellCount;

    /**
     * One entry per word pair. restoreState uses them to decide which side gets the prefix suffix.
     */
    private ArrayList<Boolean> wayTranslations;
    private ArrayList<String> prefixes;
    /**
     * The display's longer and shorter pixel dimensions, sorted in onCreate so that cell sizes do
     * not depend on the current rotation.
     */
    private int longSide;
    private int shortSide;
    private Random random = new Random();
    /**
     * The cell whose drag is in progress. onTouch sets it, and it is cleared after a drop or when
     * the drag ends.
     */
    private View draggedView;

    private View checkButton;

    private View solutionButton;

    View restartButton;

    /**
     * Inflated only on the first onCreateView and reused afterwards; findCellView looks up every
     * control inside it.
     */
    private View rootView;
    /**
     * The container holding every cell and connector. setControlsEnabled switches its
     * interceptTouches flag.
     */
    GameLayout gameLayout;

    /* Row indexes of the dragged cell and the target cell,
     * used while handling a drop.
     */
    private int fromIndex;
    private int toIndex;
    /**
     * The fragment classes of the game set, including this one.
     */
    Class[] gameClasses = {
            MemoryFragment.class,
            WordcombinatorFragment.class,
            SnakeFragment.class,
            AlphabetSoupFragment.class,
            ProfitestFragment.class,
    };

    /**
     * Depends on rootView, so it works only after onCreateView has run; onViewCreated is the first
     * caller.
     */
    private View findCellView(int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * This method disables/enables the various cells that are capable of
     * accepting dragging actions depending on the starting cell.
     *
     * It's possible to shave off some time by incorporating the current
     * dragged view better in the lists to avoid scanning them everywhere... but
     * this is probably fine too.
     */
    void refreshDragListeners() {
        // Every listener is cleared first, so after this method only the side opposite to the
        // dragged cell can receive drops, and the dragged cell's own side stops listening.
        for (View questionViews : unmatchedQuestionCells) {
            questionViews.setOnDragListener(null);
        }

        for (View answerViews : unmatchedAnswerCells) {
            answerViews.setOnDragListener(null);
        }

        for (View questionViews : connectedQuestionCells) {
            questionViews.setOnDragListener(null);
        }

        for (View answerViews : connectedAnswerCells) {
            answerViews.setOnDragListener(null);
        }

        // The drag source decides which side listens. A question source arms all answer cells and
        // an answer source arms all question cells. A draggedView in neither side's vectors, such
        // as null, leaves every cell without a listener.
        if (unmatchedQuestionCells.contains(draggedView)
                || connectedQuestionCells.contains(draggedView)) {
            for (View answerViews : unmatchedAnswerCells) {
                answerViews.setOnDragListener(this);
            }

            for (View answerViews : connectedAnswerCells) {
                answerViews.setOnDragListener(this);
            }
        } else if (unmatchedAnswerCells.contains(draggedView)
                || connectedAnswerCells.contains(draggedView)) {
            for (View questionViews : unmatchedQuestionCells) {
                questionViews.setOnDragListener(this);
            }

            for (View questionViews : connectedQuestionCells) {
                questionViews.setOnDragListener(this);
            }
        }
    }

    /**
     * Lay out the board for the current configuration.
     */
    void layoutBoard(Configuration currentConfig) {
        // Tablets use a quarter of the short side for width, with height at 5% of the long side in
        // portrait and 6% in landscape. Phones use a third of the short side and 9%. Example: a
        // 1080x1920 phone gets cellWidth 360 and cellHeight (int)(1920*0.09)=172.
        if (LayoutUtils.isTablet()) {
            if (currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                cellWidth = (int) (shortSide * 0.25);
                cellHeight = (int) (longSide * 0.05);
            } else {
                cellWidth = (int) (shortSide * 0.25);
                cellHeight = (int) (longSide * 0.06);
            }

        } else {
            cellWidth = (int) (shortSide / 3);
            cellHeight = (int) (longSide * 0.09);
        }
        // sizeGameLayout reads the cellWidth and cellHeight just computed, so it has to follow
        // them. Callers then need relayoutBoard, because this method only resizes cells and sets
        // no positions.
        sizeGameLayout(currentConfig);

        for (int cellNum = 0; cellNum < connectedAnswerCells.size(); cellNum++) {
            View answerView = connectedAnswerCells.get(cellNum);
            setLayoutSize(answerView, cellWidth, cellHeight);
        }

        for (int cellNum = 0; cellNum < unmatchedAnswerCells.size(); cellNum++) {
            View answerView = unmatchedAnswerCells.get(cellNum);
            setLayoutSize(answerView, cellWidth, cellHeight);
        }

        for (int cellNum = 0; cellNum < connectedQuestionCells.size(); cellNum++) {
            View questionView = connectedQuestionCells.get(cellNum);
            setLayoutSize(questionView, cellWidth, cellHeight);
        }

        for (int cellNum = 0; cellNum < unmatchedQuestionCells.size(); cellNum++) {
            View questionView = unmatchedQuestionCells.get(cellNum);
            setLayoutSize(questionView, cellWidth, cellHeight);
        }
    }

    /**
     * Restores the state of the Fragment/Activity using the values in the
     * bundle. <p> This restores the non-view state such as {@link #questions},
     * the number of cells, etc... for restoring the View state after the views
     * have been created, see the {@link #onViewCreated(View, Bundle)}.
     *
     * @param savedInstanceState The bundle to restore the state from.
     */
    private void restoreState(Bundle savedInstanceState) {
        // The keys must match those written in onSaveInstanceState. onCreate also passes the
        // fragment arguments here, so arguments must use the same keys. A missing isGameOver reads
        // as false.
        gameOver = savedInstanceState.getBoolean("isGameOver");
        answers = (String[]) savedInstanceState.getSerializable("answers");
        questions = (String[]) savedInstanceState.getSerializable("questions");
        // The loop indexes questions, prefixes and wayTranslations by answer position, so all four
        // must have at least answers.length entries.
        cellCount = questions.length;
        wayTranslations = (ArrayList<Boolean>) savedInstanceState.getSerializable("waytranslations");
        prefixes = (ArrayList<String>) savedInstanceState.getSerializable("prefixes");

        for (int cellNum = 0; cellNum < answers.length; cellNum++) {
            // An empty prefix adds nothing. Otherwise " (prefix)" goes onto the answer when the
            // entry's wayTranslation is false, and onto the question when it is true.
            if (!prefixes.get(cellNum).equals("")) {
                String suffix = " (" + prefixes.get(cellNum) + ")";
                // The Boolean is unboxed for the comparison, so a null entry would throw
                // NullPointerException.
                if (wayTranslations.get(cellNum) == false) {
                    // The endsWith check keeps a second restore, such as arguments followed by
                    // saved state, from appending the suffix twice. Example: answer "cat" with
                    // prefix "x" becomes "cat (x)" once, and stays that way when restored again.
                    if (!answers[cellNum].endsWith(suffix)) answers[cellNum] = answers[cellNum] + suffix;
                } else {
                    if (!questions[cellNum].endsWith(suffix)) questions[cellNum] = questions[cellNum] + suffix;
                }
            }
        }
    }

    private void hideConnectorFor(View cellView) {
        // Only connected cells have a connector; for an unmatched cell this is a no-op. Alpha 0
        // keeps the connector in the layout but invisible.
        View connectorView = getConnectorFor(cellView);
        if (connectorView != null) connectorView.setAlpha(0);
    }

    /**
     * x is cellWidth plus a block offset of (cellNum/6)*(2*cellWidth+3*connectorLength), and y
     * centres the bar on row cellNum%6. Example: cellWidth 300, connectorLength 40, cellHeight 96,
     * rowSpacing 10, thickness 4, cellNum 7 gives x=1020 and y=106+46=152.
     */
    private void layoutHorizontalConnector(View connector, int cellNum) {
        setLayoutSize(connector, connectorLength, connectorThickness);
        setMargins2(connector,
                (cellWidth * 1) + (cellNum / 6) * ((cellWidth * 2) + connectorLength + (connectorLength * 2)),
                (cellNum % 6) * (cellHeight + rowSpacing) + ((cellHeight / 2) - (connectorThickness / 2)));
    }

    private static void setLayoutSize(View cellView, int width, int height) {
        // The existing params object is changed in place without a layout request. The change
        // shows on the next layout pass, which relayoutBoard triggers through requestLayout.
        ViewGroup.LayoutParams linkConsts = cellView.getLayoutParams();
        linkConsts.height = height;
        linkConsts.width = width;
    }

    private void connectPair(View v1, View v2) {
        // The arguments may come in either order; the branches below work out which view is the
        // question. Passing the same view twice is rejected, and a null simply aborts.
        if (v1 == v2)
            throw new IllegalArgumentException();

        if (v1 == null || v2 == null)
            return;

        // Both cells first drop any existing pairing, which sends their old partners back to
        // unmatched. After this, each cell is unmatched if its kind is known.
        disconnectCell(v1);
        disconnectCell(v2);

        // Two cells of the same kind fit neither branch, so they end up merely disconnected. For a
        // valid pair, adding to both connected vectors at once gives the pair a shared index, and
        // with it connector index.
        if (unmatchedQuestionCells.contains(v1) &&
                unmatchedAnswerCells.contains(v2)) {
            unmatchedQuestionCells.remove(v1);
            unmatchedAnswerCells.remove(v2);

            connectedQuestionCells.add(v1);
            connectedAnswerCells.add(v2);

            // With at least one pair connected there is something to check.
            checkButton.setEnabled(true);
            relayoutBoard(gameActivity.getResources().getConfiguration());
        } else if (unmatchedQuestionCells.contains(v2) &&
                unmatchedAnswerCells.contains(v1)) {
            unmatchedQuestionCells.remove(v2);
            unmatchedAnswerCells.remove(v1);

            connectedQuestionCells.add(v2);
            connectedAnswerCells.add(v1);

            checkButton.setEnabled(true);
            relayoutBoard(gameActivity.getResources().getConfiguration());
        }
    }

    private static void applyCellState(View view, CellState cellState) {
        // Null views are ignored. Alpha 1 undoes the alpha 0 set when a drag starts or a connector
        // is hidden. The state's value becomes the background drawable level, which picks the look
        // from the cell's drawable resource.
        if (view != null) {
            view.setAlpha(1);
            final int stateVal = cellState.getValue();
            view.getBackground().setLevel(stateVal);
        }
    }

    private void buildBoard(FrameLayout gameLayout) {
        // Clears views left in the container; the cell vectors are only appended to here.
        gameLayout.removeAllViews();
        // Each pass creates one question cell, its row's connector and one answer cell. The answer
        // cells are left empty and receive texts in shuffled order below.
        for (int cellNum = 0; cellNum < cellCount; cellNum++) {
            TextView cell = (TextView) this.gameActivity.getLayoutInflater().inflate(
                    R.layout.wordcombinator_cell,
                    gameLayout,
                    false);
            int mode = this.getResources().getConfiguration().orientation;

            // Add the top task parts in the left column.
            if (mode == Configuration.ORIENTATION_PORTRAIT) {
                layoutLeftColumnCell(cell, cellNum);
            } else {
                layoutGridCell(cell, cellNum);
            }

            gameLayout.addView(cell);

            // Because questions are created in array order, the position in questionOrderCells
            // equals the question index.
            allQuestionCells.add(cell);
            unmatchedQuestionCells.add(cell);
            if (cellNum < 6) {
                questionHeadCells.add(cell);
            } else {
                questionTailCells.add(cell);
            }

            questionOrderCells.add(cell);
            cellStates.put(cell, CellState.CELL_UNSELECTED);

            cell.setOnTouchListener(this);
            cell.setOnDragListener(this);

            // Add the connector
            View connector = this.gameActivity.getLayoutInflater().inflate(
                    R.layout.wordcombinator_horizontal_connector,
                    gameLayout,
                    false);

            if (mode == Configuration.ORIENTATION_PORTRAIT) {
                layoutVerticalConnector(connector, cellNum);
            } else {
                layoutHorizontalConnector(connector, cellNum);
            }

            gameLayout.addView(connector);

            connectors.add(connector);
            allConnectors.add(connector);

            if (cellNum < 6) {
                questionHeadConnectors.add(connector);
            } else {
                questionTailConnectors.add(connector);
            }

            // Add the right task part in the right column.
            cell = (TextView) this.gameActivity.getLayoutInflater().inflate(
                    R.layout.wordcombinator_cell,
                    gameLayout,
                    false);

            if (mode == Configuration.ORIENTATION_PORTRAIT) {
                layoutRightColumnCell(cell, cellNum);
            } else {
                layoutRightGridCell(cell, cellNum);
            }

            gameLayout.addView(cell);

            unmatchedAnswerCells.add(cell);
            cellStates.put(cell, CellState.CELL_UNSELECTED);

            cell.setOnTouchListener(this);
            cell.setOnDragListener(this);

            allAnswerCells.add(cell);

            if (cellNum < 6) {
                answerHeadCells.add(cell);
            } else {
                answerTailCells.add(cell);
            }
        }

        // Phones always, and tablets in portrait, place answers in any slot. For each question,
        // random slots are drawn until one is found that is not already a value in answerMap, so
        // every answer lands in a distinct slot.
        if (this.gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ||
                !LayoutUtils.isTablet()) {
            for (int cellNum = 0; cellNum < cellCount; cellNum++) {
            TextView cell = (TextView) unmatchedQuestionCells.get(cellNum);
            cell.setText(questions[cellNum]);
            TextView answerCell;
            int index;

                do {
                    // Drawn uniformly over all slots, and rejected while the slot is taken.
                    // Example with 3 cells: if slots 0 and 2 are taken, draws repeat until 1 comes
                    // up.
                    index = random.nextInt(cellCount);
                    answerCell = (TextView) unmatchedAnswerCells.get(index);
                } while (answerMap.containsValue(answerCell));

                answerCell.setText(answers[cellNum]);
                answerMap.put(cell, answerCell);
            }
        } else {
            // In the landscape tablet grid, the first half of the questions take answer slots
            // below 6 and the rest take slots from 6 up. Each correct answer therefore sits in the
            // same block as its question.
            for (int i = 0; i < cellCount/2; i++) {
                TextView cell = (TextView) unmatchedQuestionCells.get(i);
                cell.setText(questions[i]);
                int index;
                TextView answerCell;

                do {
                    index = random.nextInt(cellCount);
                    // Draws outside the head block are discarded, as are draws of taken slots; the
                    // loop exits only through break.
                    if (index < 6) {
                        answerCell = (TextView) unmatchedAnswerCells.get(index);
                        if (!answerMap.containsValue(answerCell)) {
                            answerCell.setText(answers[i]);
                            answerMap.put(cell, answerCell);
                            break;
                        }
                    }
                } while (true);
            }

            for (int i = cellCount/2; i < cellCount; i++) {
                TextView cell = (TextView) unmatchedQuestionCells.get(i);
                cell.setText(questions[i]);
                int index;
                TextView answerCell;

                do {
                    index = random.nextInt(cellCount);
                    // Mirrors the head loop for the second block: only slots 6 and above are
                    // accepted.
                    if (index > 5) {
                        answerCell = (TextView) unmatchedAnswerCells.get(index);
                        if (!answerMap.containsValue(answerCell)) {
                            answerCell.setText(answers[i]);
                            answerMap.put(cell, answerCell);
                            break;
                        }
                    }
                } while (true);
            }
        }
    }

    static void showAllConnectors(WordcombinatorFragment fragment) {
        // Package-level static access to the private connectors list; this one makes every
        // connector visible.
        for (View connector : fragment.connectors) {
            connector.setAlpha(1);
        }
    }

    static void requestRelayout(WordcombinatorFragment fragment, Configuration currentConfig) {
        // Static package-level entry to the private relayoutBoard.
        fragment.relayoutBoard(currentConfig);
    }

    // A dragged cell gets back the look of its recorded state
    static void runViewAction(WordcombinatorFragment fragment, View view) {
        applyCellState(view, fragment.cellStates.get(view));
    }

    static void disconnectCellOf(WordcombinatorFragment fragment, View view) {
        // Static package-level entry to the private disconnectCell.
        fragment.disconnectCell(view);
    }

    static void applyStateToAll(WordcombinatorFragment fragment, CellState cellState) {
        // answerMap covers every question and its answer, so this reaches every cell and records
        // the state in cellStates. Connectors are only repainted, since they have no recorded
        // state.
        for (View question : fragment.answerMap.keySet()) {
            applyCellState(question, cellState);
            fragment.cellStates.put(question, cellState);
        }
        for (View answer : fragment.answerMap.values()) {
            applyCellState(answer, cellState);
            fragment.cellStates.put(answer, cellState);
        }
        for (View connector : fragment.connectors) {
            applyCellState(connector, cellState);
        }
    }

    /**
     * The parameter shadows the field. True disables the check and solution buttons and hides them
     * along with the restart button; false only re-enables the two buttons without making anything
     * visible again.
     */
    private void setControlsEnabled(boolean gameOver) {
        this.solutionButton.setEnabled(!gameOver);
        this.checkButton.setEnabled(!gameOver);

        if (gameOver) {
            solutionButton.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);
            restartButton.setVisibility(View.INVISIBLE);
        }

        // The game layout's interceptTouches flag follows the game-over value.
        this.gameLayout.interceptTouches = gameOver;
    }

    /**
     * Uses the cell's index in its connected vector, which is also the pair's connector index.
     * Returns null for a cell that is not connected.
     */
    private View getConnectorFor(View cellView) {
        View connector = null;

        if (connectedQuestionCells.contains(cellView)) {
            connector = connectors.get(connectedQuestionCells.indexOf(cellView));
        } else if (connectedAnswerCells.contains(cellView)) {
            connector = connectors.get(connectedAnswerCells.indexOf(cellView));
        }

        return connector;
    }

    private void relayoutBoard(Configuration currentConfig) {
        // The container is resized first so that all cells positioned below fit inside it.
        sizeGameLayout(currentConfig);

        // The landscape tablet branch keeps every cell inside its own block and only reorders
        // rows. The other branch lays pairs out top-down in connection order.
        if (currentConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && LayoutUtils.isTablet()) {

            // Reinit the lists with the correct values.
            if (gameOver) {
                // After the solution button, each block's answer vector is rebuilt as the correct
                // answers of that block's questions, row by row, so each answer sits beside its
                // question. The loop reads questionTailCells at each head index, so the tail needs
                // at least as many entries as the head.
                answerHeadCells.clear();
                answerTailCells.clear();
                for (int i = 0; i < questionHeadCells.size(); i++) {
                    answerHeadCells.add(answerMap.get(questionHeadCells.get(i)));
                    answerTailCells.add(answerMap.get(questionTailCells.get(i)));
                }
            }

            // New orders
            ArrayList<Integer> newAnswerHeadOrder = new ArrayList<>();
            // Collects the block positions of connected answers in connection order. The hash
            // codes of the same view always match, and the contains check keeps any position from
            // entering twice. Example: head [A0..A5] with connected [A3, A1] gives [3, 1].
            for (int cellNum1 = 0; cellNum1 < connectedAnswerCells.size(); cellNum1++) {
                for (int cellNum2 = 0; cellNum2 < answerHeadCells.size(); cellNum2++) {
                    if ((connectedAnswerCells.get(cellNum1).hashCode() == answerHeadCells.get(cellNum2).hashCode()) &&
                            (!newAnswerHeadOrder.contains(cellNum2))) {
                        newAnswerHeadOrder.add(cellNum2);
                    }
                }
            }

            ArrayList<Integer> newAnswerTailOrder = new ArrayList<>();
            for (int cellNum1 = 0; cellNum1 < connectedAnswerCells.size(); cellNum1++) {
                for (int cellNum2 = 0; cellNum2 < answerTailCells.size(); cellNum2++) {
                    if ((connectedAnswerCells.get(cellNum1).hashCode() == answerTailCells.get(cellNum2).hashCode()) &&
                            (!newAnswerTailOrder.contains(cellNum2))) {
                        newAnswerTailOrder.add(cellNum2);
                    }
                }
            }

            ArrayList<Integer> newQuestionHeadOrder = new ArrayList<>();
            for (int cellNum1 = 0; cellNum1 < connectedQuestionCells.size(); cellNum1++) {
                for (int cellNum2 = 0; cellNum2 < questionHeadCells.size(); cellNum2++) {
                    if ((connectedQuestionCells.get(cellNum1).hashCode() == questionHeadCells.get(cellNum2).hashCode()) &&
                            (!newQuestionHeadOrder.contains(cellNum2))) {
                        newQuestionHeadOrder.add(cellNum2);
                    }
                }
            }

            ArrayList<Integer> newQuestionTailOrder = new ArrayList<>();
            for (int cellNum1 = 0; cellNum1 < connectedQuestionCells.size(); cellNum1++) {
                for (int cellNum2 = 0; cellNum2 < questionTailCells.size(); cellNum2++) {
                    if ((connectedQuestionCells.get(cellNum1).hashCode() == questionTailCells.get(cellNum2).hashCode()) &&
                            (!newQuestionTailOrder.contains(cellNum2))) {
                        newQuestionTailOrder.add(cellNum2);
                    }
                }
            }

            // Set new orders
            ArrayList<View> fullAnswerHead = new ArrayList<>();
            // Connected cells move to the top rows of the block in connection order, and the rest
            // follow in their previous order. Continuing the example gives [A3, A1, A0, A2, A4,
            // A5] at rows 0 to 5. When both cells of a pair share a block, they therefore land on
            // the same row.
            for (int cellNum = 0; cellNum < newAnswerHeadOrder.size(); cellNum++) {
                fullAnswerHead.add(answerHeadCells.get(newAnswerHeadOrder.get(cellNum)));
            }
            for (int cellNum = 0; cellNum < answerHeadCells.size(); cellNum++) {
                if (!fullAnswerHead.contains(answerHeadCells.get(cellNum))) {
                    fullAnswerHead.add(answerHeadCells.get(cellNum));
                }
            }
            answerHeadCells.removeAllElements();
            answerHeadCells.addAll(fullAnswerHead);
            for (int cellNum = 0; cellNum < fullAnswerHead.size(); cellNum++) {
                layoutRightGridCell(fullAnswerHead.get(cellNum), cellNum);
            }

            ArrayList<View> fullQuestionHead = new ArrayList<>();
            for (int cellNum = 0; cellNum < newQuestionHeadOrder.size(); cellNum++) {
                fullQuestionHead.add(questionHeadCells.get(newQuestionHeadOrder.get(cellNum)));
            }
            for (int cellNum = 0; cellNum < questionHeadCells.size(); cellNum++) {
                if (!fullQuestionHead.contains(questionHeadCells.get(cellNum))) {
                    fullQuestionHead.add(questionHeadCells.get(cellNum));
                }
            }
            questionHeadCells.removeAllElements();
            questionHeadCells.addAll(fullQuestionHead);
            for (int cellNum = 0; cellNum < fullQuestionHead.size(); cellNum++) {
                layoutGridCell(fullQuestionHead.get(cellNum), cellNum);
            }

            ArrayList<View> fullAnswerTail = new ArrayList<>();
            for (int cellNum = 0; cellNum < newAnswerTailOrder.size(); cellNum++) {
                fullAnswerTail.add(answerTailCells.get(newAnswerTailOrder.get(cellNum)));
            }
            for (int cellNum = 0; cellNum < answerTailCells.size(); cellNum++) {
                if (!fullAnswerTail.contains(answerTailCells.get(cellNum))) {
                    fullAnswerTail.add(answerTailCells.get(cellNum));
                }
            }
            answerTailCells.removeAllElements();
            answerTailCells.addAll(fullAnswerTail);
            for (int cellNum = 0; cellNum < fullAnswerTail.size(); cellNum++) {
                // Tail cells use grid indexes 6 and up, which layoutRightGridCell maps to the
                // second block.
                layoutRightGridCell(fullAnswerTail.get(cellNum), cellNum + 6);
            }

            ArrayList<View> fullQuestionTail = new ArrayList<>();
            for (int cellNum = 0; cellNum < newQuestionTailOrder.size(); cellNum++) {
                fullQuestionTail.add(questionTailCells.get(newQuestionTailOrder.get(cellNum)));
            }
            for (int cellNum = 0; cellNum < questionTailCells.size(); cellNum++) {
                if (!fullQuestionTail.contains(questionTailCells.get(cellNum))) {
                    fullQuestionTail.add(questionTailCells.get(cellNum));
                }
            }
            questionTailCells.removeAllElements();
            questionTailCells.addAll(fullQuestionTail);
            for (int cellNum = 0; cellNum < fullQuestionTail.size(); cellNum++) {
                layoutGridCell(fullQuestionTail.get(cellNum), cellNum + 6);
            }

            // Here connector i belongs to grid slot i: 0 to 5 for head rows and 6 up for tail
            // rows. It copies the level of the answer in that row and shows only for a connected
            // answer whose level is not 2.
            for (int cellNum = 0; cellNum < answerHeadCells.size(); cellNum++) {
                connectors.get(cellNum).getBackground().setLevel(answerHeadCells.get(cellNum).getBackground().getLevel());
                if (connectedAnswerCells.contains(answerHeadCells.get(cellNum)) &&
                        answerHeadCells.get(cellNum).getBackground().getLevel() != 2) {
                    connectors.get(cellNum).setAlpha(1);
                } else {
                    connectors.get(cellNum).setAlpha(0);
                }
            }

            for (int cellNum = 0; cellNum < answerTailCells.size(); cellNum++) {
                connectors.get(cellNum + 6).getBackground().setLevel(answerTailCells.get(cellNum).getBackground().getLevel());
                if (connectedAnswerCells.contains(answerTailCells.get(cellNum)) &&
                        answerTailCells.get(cellNum).getBackground().getLevel() != 2) {
                    connectors.get(cellNum + 6).setAlpha(1);
                } else {
                    connectors.get(cellNum + 6).setAlpha(0);
                }
            }


            // Every connector is placed at its grid slot, whether shown or not.
            for (int cellNum = 0; cellNum < connectors.size(); cellNum++) {
                layoutHorizontalConnector(connectors.get(cellNum), cellNum);
            }

        } else {
            // Connected cells
            for (int cellNum = 0; cellNum < connectedQuestionCells.size(); cellNum++) {
                // Connected pair i fills row i, with its question on the left, connector i in
                // between and the answer on the right.
                View questionCell = connectedQuestionCells.get(cellNum);
                if (currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT ||
                        !LayoutUtils.isTablet()) {
                    layoutLeftColumnCell(questionCell, cellNum);
                } else {
                    layoutGridCell(questionCell, cellNum);
                }

                View connector = connectors.get(cellNum);
                // A connector is shown in its question's colour unless that level is 2. Those
                // connectors are hidden by the loop at the end.
                if (questionCell.getBackground().getLevel() != 2) {
                    connector.setAlpha(1);
                    connector.getBackground().setLevel(questionCell.getBackground().getLevel());
                }

                // Portrait, or a board of at most five cells, uses the simple column connector.
                // Otherwise the grid formula with its block offset is used.
                if ((currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT) || (cellCount <= 5)) {
                    layoutVerticalConnector(connector, cellNum);
                } else {
                    layoutHorizontalConnector(connector, cellNum);
                }

                View answerCell = connectedAnswerCells.get(cellNum);

                if ((currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT) || (cellCount <= 5)) {
                    layoutRightColumnCell(answerCell, cellNum);
                } else {
                    layoutRightGridCell(answerCell, cellNum);
                }

            }

            // Unmatched cells start below the rows already taken by pairs. Example: 3 pairs with
            // cellHeight 172 and rowSpacing 10 give 546, and unmatched row k sits at 546+k*182.
            final int unmatchedTop = connectedQuestionCells.size()
                    * (cellHeight + rowSpacing);

            // Unmatched cells
            for (int cellNum = 0; cellNum < unmatchedQuestionCells.size(); cellNum++) {
                View questionCell = unmatchedQuestionCells.get(cellNum);

                // Unmatched question i and unmatched answer i share a row without being paired, so
                // the connector for that row is hidden.
                if ((currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT) || cellCount <= 5) {
                    setMargins2(questionCell,
                            0,
                            unmatchedTop + (cellNum * (cellHeight + rowSpacing)));
                } else {
                    layoutGridCell(questionCell, cellNum + connectedQuestionCells.size());
                }

                View connector = connectors.get(cellNum + connectedQuestionCells.size());
                connector.setAlpha(0);

                // This relies on both unmatched vectors having the same size, which holds because
                // cells always move between vectors in pairs.
                View answerCell = unmatchedAnswerCells.get(cellNum);

                if ((currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT) || cellCount <= 5) {
                    setMargins2(answerCell,
                            cellWidth + connectorLength,
                            unmatchedTop + (cellNum * (cellHeight + rowSpacing)));
                } else {
                    layoutRightGridCell(answerCell, cellNum + connectedQuestionCells.size());
                }
            }
            // The sizes and margins above were changed in place. This requests a layout pass so
            // they take effect; it assumes at least one connector exists.
            connectors.get(0).requestLayout();

            // Runs after all positioning so that connectors of pairs whose question has level 2
            // end up hidden.
            for (int cellNum = 0; cellNum < connectedQuestionCells.size(); cellNum++) {
                if (connectedQuestionCells.get(cellNum).getBackground().getLevel() == 2) {
                    hideConnectorFor(connectedQuestionCells.get(cellNum));
                }
            }
        }
    }

    /**
     * Column block is cellnum/6 and row is cellnum%6. Example: cellWidth 300, connectorLength 40,
     * cellHeight 96, rowSpacing 10, cellnum 8 gives x=720 and y=212.
     */
    private void layoutGridCell(View cell, int cellnum) {
        setLayoutSize(cell, cellWidth, cellHeight);
        setMargins2(cell,
                (cellnum/6) * ((cellWidth * 2) + connectorLength + (connectorLength * 2)),
                (cellnum % 6) * (cellHeight + rowSpacing));
    }

    private static void setMargins2(View cell, int left, int top) {
        // Params that are not margin params are left untouched. Right and bottom margins are
        // always reset to zero.
        if (cell.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) cell.getLayoutParams())
                    .setMargins(left, top, 0, 0);
        }
    }

    private void animateConnection(View v1, View v2) {
        // The current left and top of each view go into the width and height slots of a
        // FrameLayout.LayoutParams. Both are handed with v1 to MarginAnimation, which runs on v1
        // for one second.
        FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(v1.getLeft(), v1.getTop());
        FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(v2.getLeft(), v2.getTop());
        Animation animation = new MarginAnimation(this, v1, p1, p2);

        animation.setDuration(1000);
        v1.startAnimation(animation);
    }

    private void sizeGameLayout(Configuration currentConfig) {
        // This casts to LinearLayout.LayoutParams, so gameLayout must sit inside a LinearLayout.
        // Portrait fits two cells plus one connector across and one row per answer.
        if (currentConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) gameLayout.getLayoutParams();
            l.width = (cellWidth * 2) + connectorLength;
            l.height = answers.length * (cellHeight + rowSpacing);
            gameLayout.setLayoutParams(l);
        } else {
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) gameLayout.getLayoutParams();
            // Landscape reserves two blocks, four cells and four connector lengths across. With
            // more than five answers it uses half the rows, rounded up. Example: 11 answers with
            // cellHeight 96 and rowSpacing 10 give 12*106/2=636.
            l.width = (cellWidth * 4) + (connectorLength * 2) + (connectorLength * 2);
            gameLayout.setLayoutParams(l);
            if (answers.length > 5) {
                if (answers.length % 2 == 0) {
                    l.height = answers.length * (cellHeight + rowSpacing) / 2;
                } else {
                    l.height = (answers.length + 1) * (cellHeight + rowSpacing) / 2;
                }
            } else {
                // Five answers or fewer in landscape fall back to one two-column block, with every
                // answer on its own row.
                l.height = answers.length * (cellHeight + rowSpacing);
                l.width = (cellWidth * 2) + connectorLength + connectorLength;
            }
        }
    }

    private void disconnectCell(View view) {
        // The reset and connector hide happen before any list changes, because getConnectorFor
        // needs the cell's current connected index. An unmatched cell is only reset and never
        // moved.
        applyCellState(view, CellState.CELL_UNSELECTED);
        cellStates.put(view, CellState.CELL_UNSELECTED);
        hideConnectorFor(view);

        if (connectedQuestionCells.contains(view)) {
            // Connected question cell
            final View correspondingAnswerCell =
                    connectedAnswerCells.elementAt(connectedQuestionCells.indexOf(view));
            applyCellState(correspondingAnswerCell, CellState.CELL_UNSELECTED);
            cellStates.put(correspondingAnswerCell, CellState.CELL_UNSELECTED);
            connectedAnswerCells.remove(correspondingAnswerCell);
            unmatchedAnswerCells.add(correspondingAnswerCell);

            connectedQuestionCells.remove(view);
            unmatchedQuestionCells.add(view);

            if (connectedQuestionCells.size() == 0) {
                // Nothing left to check
                this.checkButton.setEnabled(false);
            }

            // Every removal shifts later pairs up a row, so positions are recomputed.
            relayoutBoard(gameActivity.getResources().getConfiguration());
        } else if (connectedAnswerCells.contains(view)) {
            // Connected answer cell
            final View correspondingQuestionCell = connectedQuestionCells.elementAt(
                    connectedAnswerCells.indexOf(view));
            applyCellState(correspondingQuestionCell, CellState.CELL_UNSELECTED);
            cellStates.put(correspondingQuestionCell, CellState.CELL_UNSELECTED);
            connectedAnswerCells.remove(view);
            unmatchedAnswerCells.add(view);

            connectedQuestionCells.remove(correspondingQuestionCell);
            unmatchedQuestionCells.add(correspondingQuestionCell);
            if (connectedQuestionCells.size() == 0) {
                // Nothing left to check
                this.checkButton.setEnabled(false);
            }

            relayoutBoard(gameActivity.getResources().getConfiguration());
        }
    }

    private void layoutRightGridCell(View cell, int cellnum) {
        // The answer column starts one cell width plus a connector length to the right, plus the
        // same block offset as the question grid. Example: cellWidth 300, connectorLength 40,
        // cellnum 2 gives x=340.
        setLayoutSize(cell, cellWidth, cellHeight);
        setMargins2(cell,
                cellWidth + connectorLength + (cellnum / 6) *
                        ((cellWidth * 2) + connectorLength + (connectorLength * 2)),
                (cellnum % 6) * (cellHeight + rowSpacing));
    }

    private void layoutVerticalConnector(View connector, int cellNum) {
        // The connector bar is centred vertically on its row. Example: cellHeight 172, rowSpacing
        // 10, thickness 4, row 2 gives y=364+84=448.
        setLayoutSize(connector, connectorLength, connectorThickness);
        setMargins2(connector,
                (cellWidth * 1),
                (cellHeight + rowSpacing) * cellNum + ((cellHeight / 2) - (connectorThickness / 2)));
    }

    private void layoutLeftColumnCell(View cell, int cellNum) {
        setLayoutSize(cell, cellWidth, cellHeight);
        setMargins2(cell, 0, (cellHeight + rowSpacing) * cellNum);
    }

    private void layoutRightColumnCell(View cell, int cellNum) {
        setLayoutSize(cell, cellWidth, cellHeight);
        // The right column leaves room for one connector between the columns.
        setMargins2(cell, cellWidth + connectorLength, (cellHeight + rowSpacing) * cellNum);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_button:

                // Check answers and set the state.
                // A more efficient implementation would only update the
                // new states.

                for (int cellNum = 0; cellNum < connectedQuestionCells.size(); cellNum++) {
                    // Pairs are compared by view identity against answerMap. Correct pairs and
                    // their connector take the win state; wrong pairs take the failed state, lose
                    // their connectors and play failAnimation.
                    View question = connectedQuestionCells.elementAt(cellNum);
                    View answer = connectedAnswerCells.elementAt(cellNum);
                    if (answer == answerMap.get(question)) {
                        // Correct
                        applyCellState(question, CellState.CELL_WIN);
                        cellStates.put(question, CellState.CELL_WIN);
                        View connectorView = getConnectorFor(question);
                        applyCellState(connectorView, CellState.CELL_WIN);
                        applyCellState(answer, CellState.CELL_WIN);
                        cellStates.put(answer, CellState.CELL_WIN);
                    } else {
                        // Incorrect
                        applyCellState(question, CellState.CELL_FAILED);
                        cellStates.put(question, CellState.CELL_FAILED);
                        applyCellState(answer, CellState.CELL_FAILED);
                        cellStates.put(answer, CellState.CELL_FAILED);

                        getConnectorFor(question).setAlpha(0);
                        getConnectorFor(answer).setAlpha(0);

                        question.startAnimation(failAnimation);
                        answer.startAnimation(failAnimation);
                    } //if
                }  // for

                // True only when no recorded cell is failed, selected or unselected. Every cell is
                // in cellStates, so any unconnected cell, still unselected, blocks a win.
                boolean allCorrect = !(cellStates.containsValue(CellState.CELL_FAILED) ||
                        cellStates.containsValue(CellState.CELL_SELECTED) ||
                        cellStates.containsValue(CellState.CELL_UNSELECTED));

                // Connectors are resynced by grid slot, as in relayoutBoard, in any landscape
                // layout. The portrait branch syncs connector i with connected answer i, hiding it
                // at level 2.
                if (this.gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    for (int cellNum = 0; cellNum < answerHeadCells.size(); cellNum++) {
                        connectors.get(cellNum).getBackground().setLevel(answerHeadCells.get(cellNum).getBackground().getLevel());
                        if (connectedAnswerCells.contains(answerHeadCells.get(cellNum)) &&
                                answerHeadCells.get(cellNum).getBackground().getLevel() != 2) {
                            connectors.get(cellNum).setAlpha(1);
                        } else {
                            connectors.get(cellNum).setAlpha(0);
                        }
                    }

                    for (int cellNum = 0; cellNum < answerTailCells.size(); cellNum++) {
                        connectors.get(cellNum + 6).getBackground().setLevel(answerTailCells.get(cellNum).getBackground().getLevel());
                        if (connectedAnswerCells.contains(answerTailCells.get(cellNum)) &&
                                answerTailCells.get(cellNum).getBackground().getLevel() != 2) {
                            connectors.get(cellNum + 6).setAlpha(1);
                        } else {
                            connectors.get(cellNum + 6).setAlpha(0);
                        }
                    }

                } else {
                    for (int cellNum = 0; cellNum < connectedAnswerCells.size(); cellNum++) {
                        connectors.get(cellNum).getBackground().setLevel(connectedAnswerCells.get(cellNum).getBackground().getLevel());
                        if (connectedAnswerCells.get(cellNum).getBackground().getLevel() != 2) {
                            connectors.get(cellNum).setAlpha(1);
                        } else {
                            connectors.get(cellNum).setAlpha(0);
                        }

                    }
                }

                // On a win, the new-game action is hidden, both buttons are disabled and every
                // cell stops starting drags. The win display is posted 1000 ms later.
                if (allCorrect) {
                    this.gameActivity.findViewById(R.id.action_new_game).setVisibility(View.INVISIBLE);
                    this.solutionButton.setEnabled(false);
                    this.checkButton.setEnabled(false);

                    // Disable all the on touch listeners.
                    for (int i = 0; i < allAnswerCells.size(); i++) {
                        // Indexes both lists with the same i, so they must be the same length.
                        allAnswerCells.get(i).setOnTouchListener(null);
                        allQuestionCells.get(i).setOnTouchListener(null);
                    }

                    view.postDelayed(new ShowYouWinRunnable(this), 1000);
                }
                break;

            case R.id.solution_button:
                // The orientation is locked and the game is marked over before the animations
                // start. setControlsEnabled(true) disables and hides the controls.
                OrientationLocker orientationLocker = new OrientationLocker(gameActivity);
                orientationLocker.lockOrientation();
                this.gameActivity.findViewById(R.id.action_new_game).setVisibility(View.INVISIBLE);
                gameOver = true;
                setControlsEnabled(true);

                // Every remaining cell joins the connected vectors. Their order no longer reflects
                // pairs until connectedAnswerCells is rebuilt below.
                connectedQuestionCells.addAll(unmatchedQuestionCells);
                unmatchedQuestionCells.clear();

                connectedAnswerCells.addAll(unmatchedAnswerCells);
                unmatchedAnswerCells.clear();

                for (View connector : connectors) {
                    connector.setAlpha(0);
                }

                // Each correct answer is animated toward the answer cell beside its question: the
                // same row of the same block in the grid, or the answer at the question's
                // connected index in columns.
                if (this.gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && LayoutUtils.isTablet()) {

                    View answerCompare = null;
                    for (int cellNum = 0; cellNum < connectedQuestionCells.size(); cellNum++) {
                        View answer = answerMap.get(connectedQuestionCells.get(cellNum));
                        View question = connectedQuestionCells.get(cellNum);
                        if (questionHeadCells.contains(question)) {
                            answerCompare = answerHeadCells.get(questionHeadCells.indexOf(question));
                        } else if (questionTailCells.contains(question)) {
                            answerCompare = answerTailCells.get(questionTailCells.indexOf(question));
                        }
                        animateConnection(answer, answerCompare);
                    } // for
                } else {
                    for (int cellNum = 0; cellNum < connectedQuestionCells.size(); cellNum++) {
                        View answer = answerMap.get(connectedQuestionCells.get(cellNum));
                        View answerCompare = connectedAnswerCells.get(cellNum);
                        animateConnection(answer, answerCompare);
                    } // for
                }

                // Rebuilt so that index i holds the correct answer of question i, which makes
                // every pair correct for later relayouts.
                connectedAnswerCells.clear();
                for (View question : connectedQuestionCells) {
                    connectedAnswerCells.add(answerMap.get(question));
                }

                // Both follow-ups are posted 1000 ms later, matching the one-second connection
                // animation.
                new Handler().postDelayed(new FinishWordRunnable(this), 1000);

                view.postDelayed(new ShowNewGameRunnable(this), 1000);
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After game over, the board is cleared and a rebuild is posted 500 ms later. Otherwise,
        // layoutBoard recomputes sizes for the new configuration before relayoutBoard positions
        // cells with them.
        if (gameOver) {
            gameLayout.removeAllViews();
            restartButton.setVisibility(View.INVISIBLE);
            // Rebuild the layout after 0.5 s.
            new Handler().postDelayed(new RebuildLayoutRunnable(this, newConfig), 500);
        } else {
            layoutBoard(newConfig);
            relayoutBoard(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Phones are locked to portrait.
        super.onCreate(savedInstanceState);
        if (!LayoutUtils.isTablet())
            gameActivity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Pixel sizes from dimension resources; cell sizes instead come from the screen in
        // layoutBoard.
        connectorLength = getResources()
                .getDimensionPixelSize(R.dimen.wordcombinator_connector_len);
        connectorThickness =
                getResources().getDimensionPixelSize(R.dimen.wordcombinator_connector_thick);

        rowSpacing = getResources().getDimensionPixelSize(R.dimen.wordcombinator_rows_spacing);
        failAnimation = AnimationUtils.loadAnimation(this.gameActivity, R.anim.fail_animation);
        // The metrics give the current width and height, sorted into short and long sides.
        // Example: 1920x1080 gives shortSide 1080 and longSide 1920.
        WindowManager wm = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;

        int height = metrics.heightPixels;

        if (height < width) {
            shortSide = height;
            longSide = width;
        } else {
            longSide = height;
            shortSide = width;
        }

        // Saved state takes precedence over the fragment arguments; both are read through
        // restoreState with the same keys.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            Bundle startingArgs = getArguments();
            if (startingArgs != null) {
                restoreState(startingArgs);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A reused root view has to be detached from its old parent first, because a view can have
        // only one parent and adding it again would throw.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rootView);
                }
            }
        } else {
            rootView = gameActivity.getLayoutInflater().inflate(R.layout.wordcombinator, container, false);
        }
        return rootView;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();
        switch (action) {
            // Returning true for the start event keeps this listener receiving the later events of
            // the drag.
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                // The hovered target is highlighted; the dragged cell itself is skipped.
                if (v != draggedView) applyCellState(v, CellState.CELL_SELECTED);
                break;
            case DragEvent.ACTION_DROP:
                // Connect the two cells.

                applyCellState(v, CellState.CELL_UNSELECTED);
                applyCellState(draggedView, CellState.CELL_UNSELECTED);

                // On tablets, fromIndex and toIndex become the row within its block of the dragged
                // and target cells. Phones skip this and keep the values from any earlier drop.
                if (LayoutUtils.isTablet()) {
                    for (int i = 0; i < answerHeadCells.size(); i++) {
                        if ((draggedView.hashCode() == answerHeadCells.get(i).hashCode()) ||
                                (draggedView.hashCode() == questionHeadCells.get(i).hashCode()) ||
                                (draggedView.hashCode() == answerTailCells.get(i).hashCode()) ||
                                (draggedView.hashCode() == questionTailCells.get(i).hashCode()))
                            fromIndex = i;
                    }

                    for (int i = 0; i < answerHeadCells.size(); i++) {
                        if ((v.hashCode() == answerHeadCells.get(i).hashCode()) ||
                                (v.hashCode() == questionHeadCells.get(i).hashCode()) ||
                                (v.hashCode() == answerTailCells.get(i).hashCode()) ||
                                (v.hashCode() == questionTailCells.get(i).hashCode()))
                            toIndex = i;
                    }

                    // A cross-block drop moves the target into the dragged cell's row of the other
                    // block and swaps out the cell there. Example: dragging answerHead[2] onto
                    // questionTail[4] sets questionHead[2] to the target and questionTail[4] to
                    // the old questionHead[2].
                    boolean needRelayout = false;
                    if (answerHeadCells.contains(draggedView) && questionTailCells.contains(v)) {
                        View temp = questionHeadCells.get(fromIndex);
                        questionHeadCells.set(fromIndex, v);
                        questionTailCells.set(toIndex, temp);
                        needRelayout = true;
                    } else if (answerTailCells.contains(draggedView) && questionHeadCells.contains(v)) {
                        View temp = questionTailCells.get(fromIndex);
                        questionTailCells.set(fromIndex, v);
                        questionHeadCells.set(toIndex, temp);
                        needRelayout = true;
                    } else if (questionHeadCells.contains(draggedView) && answerTailCells.contains(v)) {
                        View temp = answerHeadCells.get(fromIndex);
                        answerHeadCells.set(fromIndex, v);
                        answerTailCells.set(toIndex, temp);
                        needRelayout = true;
                    } else if (questionTailCells.contains(draggedView) && answerHeadCells.contains(v)) {
                        View temp = answerTailCells.get(fromIndex);
                        answerTailCells.set(fromIndex, v);
                        answerHeadCells.set(toIndex, temp);
                        needRelayout = true;
                    }

                    // A drop in the same block but on another row swaps the target into the
                    // dragged cell's row. Example: dragging answerHead[1] onto questionHead[4]
                    // moves the target to row 1 and the old row-1 question to row 4.
                    if ((fromIndex != toIndex) && !needRelayout) {
                        if (answerHeadCells.contains(draggedView) && questionHeadCells.contains(v)) {
                            View temp = questionHeadCells.get(fromIndex);
                            questionHeadCells.set(fromIndex, v);
                            questionHeadCells.set(toIndex, temp);
                        } else if (answerTailCells.contains(draggedView) && questionTailCells.contains(v)) {
                            View temp = questionTailCells.get(fromIndex);
                            questionTailCells.set(fromIndex, v);
                            questionTailCells.set(toIndex, temp);
                        } else if (questionHeadCells.contains(draggedView) && answerHeadCells.contains(v)) {
                            View temp = answerHeadCells.get(fromIndex);
                            answerHeadCells.set(fromIndex, v);
                            answerHeadCells.set(toIndex, temp);
                        } else if (questionTailCells.contains(draggedView) && answerTailCells.contains(v)) {
                            View temp = answerTailCells.get(fromIndex);
                            answerTailCells.set(fromIndex, v);
                            answerTailCells.set(toIndex, temp);
                        }
                    } // end if needRelayout
                }

                // connectPair relayouts, so the reordered vectors above become visible positions.
                connectPair(v, draggedView);
                // Clearing this makes the DRAG_ENDED handler skip its reset; that branch runs only
                // for a drag that was never dropped.
                draggedView = null;
                // Reset all unselected cells
                for (int cellNum = 0; cellNum < unmatchedAnswerCells.size(); cellNum++) {
                    applyCellState(unmatchedAnswerCells.get(cellNum), CellState.CELL_UNSELECTED);
                }

                for (int cellNum = 0; cellNum < unmatchedQuestionCells.size(); cellNum++) {
                    applyCellState(unmatchedQuestionCells.get(cellNum), CellState.CELL_UNSELECTED);
                }

                // Connected cells are reset only at level 0. A connected question is tested by the
                // level of the answer at the same index.
                for (int cellNum = 0; cellNum < connectedAnswerCells.size(); cellNum++) {
                    if (connectedAnswerCells.get(cellNum).getBackground().getLevel() == 0) {
                        applyCellState(connectedAnswerCells.get(cellNum), CellState.CELL_UNSELECTED);
                    }
                }

                for (int cellNum = 0; cellNum < connectedQuestionCells.size(); cellNum++) {
                    if (connectedAnswerCells.get(cellNum).getBackground().getLevel() == 0) {
                        applyCellState(connectedQuestionCells.get(cellNum), CellState.CELL_UNSELECTED);
                    }
                }

                // Level-1 connectors are reset to the unselected look.
                for (int cellNum = 0; cellNum < connectors.size(); cellNum++) {
                    if (connectors.get(cellNum).getBackground().getLevel() == 1) {
                        applyCellState(connectors.get(cellNum), CellState.CELL_UNSELECTED);
                    }
                }
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                // The exited cell gets back its recorded state. The loops skip draggedView because
                // applyCellState would set its alpha back to 1 while its shadow is still shown.
                applyCellState(v, cellStates.get(v));
                // Reset all unselected cells
                for (int cellNum = 0; cellNum < unmatchedAnswerCells.size(); cellNum++) {
                    View answerView = unmatchedAnswerCells.get(cellNum);
                    if (answerView != draggedView)
                        applyCellState(answerView, CellState.CELL_UNSELECTED);
                }

                for (int cellNum = 0; cellNum < unmatchedQuestionCells.size(); cellNum++) {
                    View questionView = unmatchedQuestionCells.get(cellNum);
                    if (questionView != draggedView)
                        applyCellState(questionView, CellState.CELL_UNSELECTED);
                }

                for (int cellNum = 0; cellNum < connectedAnswerCells.size(); cellNum++) {
                    if (connectedAnswerCells.get(cellNum).getBackground().getLevel() == 0) {
                        applyCellState(connectedAnswerCells.get(cellNum), CellState.CELL_UNSELECTED);
                    }
                }

                for (int cellNum = 0; cellNum < connectedQuestionCells.size(); cellNum++) {
                    if (connectedQuestionCells.get(cellNum).getBackground().getLevel() == 0) {
                        applyCellState(connectedQuestionCells.get(cellNum), CellState.CELL_UNSELECTED);
                    }
                }

                for (int cellNum = 0; cellNum < connectors.size(); cellNum++) {
                    if (connectors.get(cellNum).getBackground().getLevel() == 1) {
                        applyCellState(connectors.get(cellNum), CellState.CELL_UNSELECTED);
                    }
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // A non-null draggedView means no drop took place. The dragged cell's state is
                // reapplied in a posted runnable, and clearing draggedView makes the later
                // DRAG_ENDED calls on other cells do nothing.
                if (draggedView != null) {
                    v.post(new ViewActionRunnable(this, draggedView));
                    draggedView.setAlpha(1);
                    draggedView = null;
                    // Reset all unselected cells
                    for (int cellNum = 0; cellNum < unmatchedAnswerCells.size(); cellNum++) {
                        applyCellState(unmatchedAnswerCells.get(cellNum), CellState.CELL_UNSELECTED);
                    }

                    for (int cellNum = 0; cellNum < unmatchedQuestionCells.size(); cellNum++) {
                        applyCellState(unmatchedQuestionCells.get(cellNum), CellState.CELL_UNSELECTED);
                    }

                    for (int cellNum = 0; cellNum < connectedAnswerCells.size(); cellNum++) {
                        if (connectedAnswerCells.get(cellNum).getBackground().getLevel() == 1) {
                            applyCellState(connectedAnswerCells.get(cellNum), CellState.CELL_UNSELECTED);
                        }
                    }

                    for (int cellNum = 0; cellNum < connectedQuestionCells.size(); cellNum++) {
                        if (connectedAnswerCells.get(cellNum).getBackground().getLevel() == 1) {
                            applyCellState(connectedQuestionCells.get(cellNum), CellState.CELL_UNSELECTED);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isGameOver", gameOver);
        outState.putSerializable("questions", questions);
        outState.putSerializable("answers", answers);
        // The pair count lets onViewCreated tell a saved board from fresh arguments, and rebuild
        // that many pairs.
        outState.putInt("connectedNum", connectedQuestionCells.size());
        outState.putSerializable("prefixes",prefixes);
        outState.putSerializable("waytranslations",wayTranslations);


        // Questions are listed connected first, then unmatched; each entry is the question's index
        // into the questions array. Example: connected [Q2] and unmatched [Q0, Q1] give [2, 0, 1].
        final Vector<View> allQuestions =
                new Vector<View>(cellCount);
        allQuestions.addAll(connectedQuestionCells);
        allQuestions.addAll(unmatchedQuestionCells);

        final int[] questionIndexes = new int[allQuestions.size()];
        for (int i = 0; i < questionIndexes.length; i++) {
            questionIndexes[i] = this.questionOrderCells.indexOf(allQuestions.get(i));
        }

        outState.putSerializable("questionIndexes", questionIndexes);

        final Vector<View> allAnswers =
                new Vector<View>(cellCount);
        allAnswers.addAll(connectedAnswerCells);
        allAnswers.addAll(unmatchedAnswerCells);

        // Answers use the same connected-then-unmatched order. Slot p holds the index of the
        // question whose correct answer sits at p, which is also its answers index. Example:
        // answers ordered [A1, A2, A0] give [1, 2, 0].
        final int[] answerIndexes = new int[this.questionOrderCells.size()];
        for (int i = 0; i < answerIndexes.length; i++) {
            View question = this.questionOrderCells.get(i);
            final int correctAnswer = allAnswers.indexOf(answerMap.get(question));
            answerIndexes[correctAnswer] = i;
        }

        outState.putSerializable("answerIndexes", answerIndexes);

        // State values are saved in the order questions then answers. This matches the cellViews
        // order rebuilt in onViewCreated.
        final Vector<View> allCells =
                new Vector<View>(cellCount * 2);
        allCells.addAll(allQuestions);
        allCells.addAll(allAnswers);

        final int[] cellTypes = new int[allCells.size()];
        for (int i = 0; i < cellTypes.length; i++) {
            cellTypes[i] = cellStates.get(allCells.get(i)).value;
        }

        outState.putSerializable("cellStates", cellTypes);
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // A drag starts as soon as a finger goes down, and the event is consumed. Other actions
        // return false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);
            draggedView = v;
            applyCellState(v, CellState.CELL_SELECTED);
            // Hide the original view while its drag shadow is shown.
            v.setAlpha(0);

            final int mode = gameActivity.getResources().getConfiguration().orientation;
            // Portrait hides the connector through the pair index. Other layouts find it through
            // the cell's row in its head or tail block, since the block connectors were created
            // one per row.
            if (mode == Configuration.ORIENTATION_PORTRAIT) {
               hideConnectorFor(v);
            } else {
                View connector = null;
                if (questionHeadCells.contains(v)) {
                    connector = questionHeadConnectors.get(questionHeadCells.indexOf(v));
                } else if (answerHeadCells.contains(v)) {
                    connector = questionHeadConnectors.get(answerHeadCells.indexOf(v));
                } else if (answerTailCells.contains(v)) {
                    connector = questionTailConnectors.get(answerTailCells.indexOf(v));
                } else if (questionTailCells.contains(v)) {
                    connector = questionTailConnectors.get(questionTailCells.indexOf(v));
                }

                if (connector != null) connector.setAlpha(0);
            }
            // Listeners are refreshed before the drag begins, so only cells of the other kind
            // receive its drag events.
            refreshDragListeners();
            v.startDrag(null, dragShadowBuilder, null, 0);
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gameLayout = (GameLayout) findCellView(R.id.game_layout);

        // Set/Reset the buttons.
        solutionButton = findCellView(R.id.solution_button);
        solutionButton.setOnClickListener(this);

        checkButton = findCellView(R.id.check_button);
        checkButton.setOnClickListener(this);

        restartButton = findCellView(R.id.button_restart_profi);

        restartButton.setOnClickListener(new NewGameClickListener(this));

        // Cell sizes must exist before any cell is created, because every layout helper reads
        // them.
        layoutBoard(this.getResources().getConfiguration());

        // connectedNum is written only by onSaveInstanceState, so its presence marks a saved
        // board. Without it, a fresh board is built from the loaded words.
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("connectedNum")) {

            ViewGroup gameLayout = this.gameLayout;
            layoutBoard(this.getResources().getConfiguration());

            // 1. Create the new cells/connectors/answers
            for (int cellNum = 0; cellNum < cellCount; cellNum++) {
                TextView cell = (TextView) this.gameActivity.getLayoutInflater().inflate(
                        R.layout.wordcombinator_cell,
                        gameLayout,
                        false);
                final int mode = this.getResources().getConfiguration().orientation;

                // Add the top task parts in the left column.
                if (mode == Configuration.ORIENTATION_PORTRAIT) {
                    layoutLeftColumnCell(cell, cellNum);
                } else {
                    layoutGridCell(cell, cellNum);
                }

                gameLayout.addView(cell);

                unmatchedQuestionCells.add(cell);
                if (cellNum < 6) {
                    questionHeadCells.add(cell);
                } else {
                    questionTailCells.add(cell);
                }

                cellStates.put(cell, CellState.CELL_UNSELECTED);

                cell.setOnTouchListener(this);
                cell.setOnDragListener(this);

                // Add the connector
                View connector = this.gameActivity.getLayoutInflater().inflate(
                        R.layout.wordcombinator_horizontal_connector,
                        gameLayout,
                        false);

                if (mode == Configuration.ORIENTATION_PORTRAIT) {
                    layoutVerticalConnector(connector, cellNum);
                } else {
                    layoutHorizontalConnector(connector, cellNum);
                }

                gameLayout.addView(connector);
                connectors.add(connector);
                if (cellNum < 6) {
                    questionHeadConnectors.add(connector);
                } else {
                    questionTailConnectors.add(connector);
                }

                // Add the right task part in the right column.
                cell = (TextView) this.gameActivity.getLayoutInflater().inflate(
                        R.layout.wordcombinator_cell,
                        gameLayout,
                        false);

                if (mode == Configuration.ORIENTATION_PORTRAIT) {
                    layoutRightColumnCell(cell, cellNum);
                } else {
                    layoutRightGridCell(cell, cellNum);
                }

                gameLayout.addView(cell);

                unmatchedAnswerCells.add(cell);
                if (cellNum < 6) {
                    answerHeadCells.add(cell);
                } else {
                    answerTailCells.add(cell);
                }

                cellStates.put(cell, CellState.CELL_UNSELECTED);

                cell.setOnTouchListener(this);
                cell.setOnDragListener(this);
            } // for

            // Restore the question indexes, 
            // Answer indexes, 
            // Cell types, 
            // And draw all the questions, 
            // Answers...
            int[] questionIndexes =
                    (int[]) savedInstanceState.getSerializable("questionIndexes");
            int[] answerIndexes =
                    (int[]) savedInstanceState.getSerializable("answerIndexes");

            for (int cellNum = 0; cellNum < cellCount; cellNum++) {
                TextView questionCell = (TextView) unmatchedQuestionCells.get(cellNum);
                TextView answerCell = (TextView) unmatchedAnswerCells.get(cellNum);

                // The question at position c shows questions[questionIndexes[c]], and the answer
                // at c shows answers[answerIndexes[c]].
                questionCell.setText(this.questions[questionIndexes[cellNum]]);
                answerCell.setText(this.answers[answerIndexes[cellNum]]);

                // The question order is useful to restore the state quickly
                for (int i = 0; i < cellCount; i++) {
                    if (cellNum == questionIndexes[i]) {
                        questionOrderCells.add(unmatchedQuestionCells.get(i));
                    }
                }
            }

            // Set the correct answer map
            for (int cellNum = 0; cellNum < cellCount; cellNum++) {
                for (int i = 0; i < cellCount; i++) {
                    if (questionIndexes[cellNum] == answerIndexes[i]) {
                        answerMap.put(unmatchedQuestionCells.get(cellNum),
                                unmatchedAnswerCells.get(i));
                    }
                }
            }

            // Connect the correct numbers.
            // Use the connect method...

            // 2. Connect the cells...
            final int connectedNum = savedInstanceState.getInt("connectedNum");
            // Snapshot taken before any connecting, in the same question-then-answer order used
            // for the saved state array.
            final Vector<View> cellViews =
                    new Vector<View>(cellCount * 2);
            cellViews.addAll(unmatchedQuestionCells);
            cellViews.addAll(unmatchedAnswerCells);

            // Each call pairs the current first unmatched question and answer. The saved pairs
            // were listed first on each side, so n calls restore positions 0 to n-1 as pairs.
            for (int cellNum = 0; cellNum < connectedNum; cellNum++) {
                this.connectPair(unmatchedQuestionCells.get(0),
                        unmatchedAnswerCells.get(0));
            }

            // 3. Set the correct states
            final int[] cellStateVals = (int[]) savedInstanceState.getSerializable("cellStates");
            // States are applied after connecting, because connectPair resets every cell it
            // touches to unselected.
            for (int cellValNum = 0; cellValNum < cellStateVals.length; cellValNum++) {
                final CellState cellState = CellState.fromValue(cellStateVals[cellValNum]);
                final View thisCell = cellViews.get(cellValNum);
                applyCellState(thisCell, cellState);
                cellStates.put(thisCell, cellState);
            } // for
        } else {
            buildBoard(this.gameLayout);
        }

        // Final positioning for either path, after which the controls follow gameOver. The check
        // button is left disabled here even when pairs were restored, until the next connection
        // enables it.
        relayoutBoard(this.gameActivity.getResources().getConfiguration());
        setControlsEnabled(gameOver);
        checkButton.setEnabled(false);
        ((TextView)restartButton.findViewById(R.id.pons_restart_textview)).setText(getResources().getString(R.string.restart_pons_game));
    }
}
