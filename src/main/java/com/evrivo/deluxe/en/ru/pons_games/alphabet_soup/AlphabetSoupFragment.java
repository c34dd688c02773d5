/*
 * Runs a letter-tapping quiz: the answer's letters are scattered as tappable cells on a board, and
 * the player taps them in order to spell the answer in a text field. onCreate restores the
 * question, answer and flags from saved state or from the fragment arguments. onViewCreated then
 * either rebuilds the cells from saved letters or calls buildBoard, and layoutCells places them in
 * centered rows in a shuffled slot order. Taps go through onClick, which toggles a cell, checks
 * the spelled word, removes the last letter or reveals the solution; after each selection change
 * updateAnswerText turns the selection into text. gameOver is shared by these paths and switches
 * the text to the answer's own letters.
 */
package com.evrivo.deluxe.en.ru.pons_games.alphabet_soup;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.pons_games.GameFragment;
import com.evrivo.deluxe.en.ru.games.GameLayout;
import com.evrivo.deluxe.en.ru.pons_games.OrientationLocker;
import com.evrivo.deluxe.en.ru.pons_games.memory.MemoryFragment;
import com.evrivo.deluxe.en.ru.pons_games.profitest.ProfitestFragment;
import com.evrivo.deluxe.en.ru.pons_games.snake.SnakeFragment;
import com.evrivo.deluxe.en.ru.pons_games.wordcombination.WordcombinatorFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class AlphabetSoupFragment extends GameFragment implements
		View.OnClickListener {
	/**
	 * Filled by onCreate with five game fragment classes in a fixed order, this one at index 3.
	 */
	Class[] gameClasses;
	/**
	 * Side of a square cell in pixels, one seventh of boardSize; computeCellSize sets both.
	 */
	private int cellSize;
	private int boardSize;
	/**
	 * Permutation of 0..cells.size()-1: layoutCells puts cells.get(shuffledIndexes.get(k)) in slot
	 * k, so the letters appear scrambled while cells keeps answer order.
	 */
	private ArrayList<Integer> shuffledIndexes;
	private View rootView;
	/**
	 * Letter cells in answer order: cells.get(n) shows the n-th answer letter, and saved
	 * selections are stored as indexes into this list.
	 */
	List<View> cells;
	/**
	 * Cells in the order the player tapped them; this order, not board position, makes up the
	 * spelled text.
	 */
	private List<View> selectedCells = new LinkedList<View>();
	private String answer;
	private String question;
	private View checkButton;
	private View solutionButton;
	private String[] answers;
	private String[] questions;
	private String changedLangTo;
	private String changedLangFrom;
	private int questionIndex;
	private String shuffleKey;
	/**
	 * Per-question flags read at questionIndex in restoreState; a false flag lets a leading "to "
	 * be dropped from English answers.
	 */
	private ArrayList<Boolean> wayTranslations = new ArrayList<Boolean>();
	EditText answerField;
	View restartButton;
	ImageView stateImage;
	private Random random;
	/**
	 * Set when the solution is revealed or restored as such; it switches updateAnswerText to
	 * answer letters and keeps the buttons disabled.
	 */
	private boolean gameOver;

	/**
	 * Looks up views inside the inflated root, so it works only after onCreateView has set
	 * rootView.
	 */
	View findChild(int id) {
		return rootView.findViewById(id);
	}

	public AlphabetSoupFragment() {
		this.cells = new LinkedList<View>();
		this.random = new Random();
	}

	/**
	 * Evens out row lengths until the longest and shortest differ by at most one. Each pass moves
	 * one letter from the last row holding the maximum to row k. The minimum is found by comparing
	 * the input values while reading the working copy. For 14 letters in portrait, [6,6,2] becomes
	 * [6,5,3] and then [5,5,4], where 5-4=1 ends the loop. An input of [0] comes back as [0].
	 */
	private static ArrayList<Integer> balanceRowLengths(
			ArrayList<Integer> arrayList) {
		int[] l = new int[arrayList.size()];
		for (int i = 0; i < arrayList.size(); i++) {
			l[i] = arrayList.get(i);
		}
		int max = 0;
		for (int i = 0; i < l.length; i++) {
			if (max < l[i])
				max = l[i];
		}
		int min = max;
		int k = 0;
		for (int i = 0; i < l.length; i++) {
			if (min > arrayList.get(i)) {
				min = l[i];
				k = i;
			}
		}
		while ((max - min) > 1) {
			for (int i = l.length - 1; i >= 0; i--) {
				if (l[i] == max) {
					l[i]--;
					l[k]++;
					break;
				}
			}
			max = 0;
			for (int i = 0; i < l.length; i++) {
				if (max < l[i])
					max = l[i];
			}
			min = max;
			for (int i = 0; i < l.length; i++) {
				if (min > arrayList.get(i)) {
					min = l[i];
					k = i;
				}
			}
		}

		ArrayList<Integer> r = new ArrayList<Integer>();
		for (int i = 0; i < l.length; i++) {
			r.add(l[i]);
		}
		return r;
	}

	/**
	 * Positions every cell by setting its FrameLayout margins, with one row per entry of the
	 * balanced row lengths. Each row is centered against the longest one. Before balancing, rows
	 * hold up to 6 cells in portrait and 10 in landscape. Only margins change here, so cell sizes
	 * stay as they were when the cells were built.
	 */
	private void layoutCells() {

		float cellPadding = getResources().getDimension(
				R.dimen.alphabet_soup_cell_spacing);
		int cellsPerRow = 7;
		// The integer division comes first: with boardSize 972 the step is 138 pixels plus the
		// spacing dimension.
		float cellStep = this.boardSize / cellsPerRow + cellPadding;
		int i = cells.size();
		ArrayList<Integer> row = new ArrayList<Integer>();
		int h = cellsPerRow - 1;
		if (this.gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			h = cellsPerRow - 1;
		} else {
			h = cellsPerRow + 3;
		}
		// Fills full rows of h and keeps the remainder as the last row; 12 letters in portrait
		// give [6,6], because the loop stops once i is no longer above h.
		for (; i > h; i -= h) {
			row.add(h);
		}
		row.add(i);
		ArrayList<Integer> a2 = new ArrayList<Integer>();
		a2.addAll(balanceRowLengths(row));
		int maxrow = 0;
		for (int j = 0; j < a2.size(); j++) {
			if (maxrow < a2.get(j))
				maxrow = a2.get(j);
		}

		for (int k = 0; k < cells.size(); k++) {
			int countLetters = 0;
			int cnt = 0;

			// Finds the row of slot k by adding row lengths until the running total passes k. For
			// rows [5,5,4] and k=11 the total goes 5, 10, 14, giving cnt 3, row 2 and column
			// 11-10=1.
			while (k > (countLetters - 1)) {
				try {
					countLetters = countLetters + a2.get(cnt);
				} catch (Exception e) {
					e.printStackTrace();
				}
				cnt++;
			}

			int row_number = cnt - 1; // номер строки
			int col_number = (k - (countLetters - a2.get(cnt - 1)))
					% a2.get(cnt - 1); // номер колонки

			FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) this.cells
					.get(shuffledIndexes.get(k)).getLayoutParams();
			// When the letter count divides evenly by the longest row, odd rows shift right by
			// half a step, which staggers the grid; otherwise rows are only centered. For [5,5,4],
			// 14 % 5 = 4, so the short last row just moves in by (step + spacing) / 2.
			if (answer.length() % maxrow == 0) {
				linearParams.leftMargin = ((maxrow * (int) cellStep - a2
						.get(cnt - 1) * (int) cellStep + (int) getResources()
						.getDimension(R.dimen.alphabet_soup_cell_spacing)) / 2)
						+ (int) cellStep
						* col_number
						+ row_number % 2
						* (int) cellStep / 2;
			} else {
				linearParams.leftMargin = ((maxrow * (int) cellStep - a2
						.get(cnt - 1) * (int) cellStep + (int) getResources()
						.getDimension(R.dimen.alphabet_soup_cell_spacing)) / 2)
						+ (int) cellStep * col_number;
			}
			// Rows are one step apart vertically, starting at the top of the board.
			linearParams.topMargin = (int) cellStep * row_number;
		}

	}

	/**
	 * Reads the game data from a bundle, either the saved state or the fragment arguments. The
	 * language pair comes from the hosting activity's intent extras, which must hold both keys.
	 * The question must occur in questions, because its position selects the wayTranslations flag.
	 */
	private void restoreState(Bundle state) {
		gameOver = state.getBoolean("isGameOver");
		this.answers = (String[]) state.getSerializable("answers");
		this.questions = (String[]) state.getSerializable("questions");
		this.wayTranslations = (ArrayList<Boolean>) state
				.getSerializable("waytranslations");
		this.changedLangTo = this.gameActivity.getIntent().getExtras()
				.getString("changedLangTo");
		this.changedLangFrom = this.gameActivity.getIntent().getExtras()
				.getString("changedLangFrom");
		this.question = state.getString("question");
		this.questionIndex = Arrays.asList(this.questions).indexOf(this.question);
		this.answer = state.getString("answer");
		// в английском глаголы идут как "to ...", нужен только сам глагол
		if ((this.changedLangFrom.equals("en") || this.changedLangTo
				.equals("en"))) {
			if ((this.wayTranslations.get(this.questionIndex) == false)) {
				if (this.answer.startsWith("to ")) {
					this.answer = this.answer.substring(3);
				}
			}
		}

		// If reading the saved slot order throws, a fresh random permutation of the current cells
		// is drawn instead.
		try {
			this.shuffledIndexes = (ArrayList<Integer>) state
					.getSerializable(this.shuffleKey);
		} catch (Exception NullPointerException) {
			int listSize = this.cells.size();
			this.shuffledIndexes = new ArrayList<Integer>();

			while (this.shuffledIndexes.size() != this.cells.size()) {
				int m = (int) (Math.random() * (double) listSize);
				if (!this.shuffledIndexes.contains(m)) {
					this.shuffledIndexes.add(m);
				}
			}
		}
	}

	/**
	 * Ends the round and plays out the answer. After clearing the selection it posts one
	 * CellClickRunnable per cell at 200 ms intervals; any cells selected while gameOver is set
	 * make updateAnswerText show the answer's first letters, one per selected cell. For 5 cells
	 * the runnables fire at 0, 200, 400, 600 and 800 ms. The restart, new-game and
	 * orientation-reset tasks all fire at 1000 ms, and the orientation stays locked until then.
	 */
	private void revealSolution(final View v) {
		gameOver = true;
		disableControls();
		// gameOver is already set, so the deselect clicks inside clearSelection take the game-over
		// text path.
		clearSelection();
		for (int n = 0; n < this.cells.size(); n++) {
			v.postDelayed(new CellClickRunnable(this, n), n * 200);
		}
		v.postDelayed(new ShowRestartRunnable(this), this.cells.size() * 200);
		this.gameActivity.findViewById(R.id.action_new_game).setVisibility(
				View.INVISIBLE);
		this.gameActivity.findViewById(R.id.action_new_game).postDelayed(
				new ShowNewGameRunnable(this), this.cells.size() * 200);
		new OrientationLocker(gameActivity).lockOrientation();
		v.postDelayed(new OrientationResetTask(this), this.cells.size() * 200);
	}

	/**
	 * Shows a state through the background drawable's level and the text color: white when
	 * unselected, black otherwise. A null cell is ignored, but a non-null cell must have a
	 * background.
	 */
	private static void setCellState(View cell, CellState state) {
		if (cell != null) {
			cell.setAlpha(1.0f);
			cell.getBackground().setLevel(state.getValue());
			if (cell instanceof TextView) {
				TextView tv = (TextView) cell;
				if (state == CellState.CELL_UNSELECTED) {
					tv.setTextColor(Color.WHITE);
				} else {
					tv.setTextColor(Color.BLACK);
				}
			}
		}
	}

	/**
	 * Creates one square cell per answer character, each handled by this fragment's onClick. The
	 * letters are then handed to randomly chosen cells, so the board's child order differs from
	 * cells, which stays in answer order. Finally it draws a new slot permutation and lays the
	 * cells out. An empty answer gives an empty board.
	 */
	private void buildBoard(GameLayout board) {
		board.removeAllViews();
		this.cells.clear();
		this.selectedCells.clear();
		Configuration config = this.gameActivity.getResources()
				.getConfiguration();
		computeCellSize();
		List<View> freeChilds = new LinkedList<View>();
		for (int n = 0; n < this.answer.length(); n++) {
			View cell = this.gameActivity.getLayoutInflater().inflate(
					R.layout.cell, board, false);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cell
					.getLayoutParams();
			params.height = this.cellSize;
			params.width = this.cellSize;
			cell.setOnClickListener(this);
			setCellState(cell, CellState.CELL_UNSELECTED);
			board.addView(cell);
			freeChilds.add(cell);
		}
		int cellsPerRow = 7;
		float cellPadding = getResources().getDimension(
				R.dimen.alphabet_soup_cell_spacing);
		float cellStep = this.boardSize / cellsPerRow + cellPadding;
		for (int n = 0; n < this.answer.length(); n++) {
			int randomIndex = 0;
			if (freeChilds.size() > 0) {
				randomIndex = this.random.nextInt(freeChilds.size());
			}
			View cell = freeChilds.get(randomIndex);
			freeChilds.remove(cell);
			((TextView) cell).setText(this.answer.substring(n, n + 1)
					.toLowerCase());
			((TextView) cell).setTextSize(TypedValue.COMPLEX_UNIT_PX, cellStep / 2);
			this.cells.add(cell);
		}
		int listSize = this.cells.size();
		this.shuffledIndexes = new ArrayList<Integer>();

		// Rejection sampling: it draws an index in 0..listSize-1 and keeps it only if new, until
		// every index appears once; zero cells skip the loop.
		while (this.shuffledIndexes.size() != this.cells.size()) {
			int m = (int) (Math.random() * (double) listSize);
			if (!this.shuffledIndexes.contains(m)) {
				this.shuffledIndexes.add(m);
			}
		}

		layoutCells();
	}

	/**
	 * Sizes the board to 90% of the screen width in portrait, or of the height otherwise, and a
	 * cell to a seventh of that. A 1080-pixel-wide portrait screen gives boardSize 972 and
	 * cellSize 138.
	 */
	private void computeCellSize() {
		DisplayMetrics dpMetrics = this.gameActivity.getResources()
				.getDisplayMetrics();
		boardSize = (int) (0.9
				* (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? (float) dpMetrics.widthPixels
						: dpMetrics.heightPixels) * 1);
		this.cellSize = this.boardSize / 7;
	}

	/**
	 * Removes a selected cell from wherever it sits in the tap order, or appends an unselected
	 * one, then recolors it and refreshes the text and buttons.
	 */
	private void toggleCellSelection(View cell) {
		if (this.selectedCells.contains(cell)) {
			this.selectedCells.remove(cell);
			setCellState(cell, CellState.CELL_UNSELECTED);
		} else {
			this.selectedCells.add(cell);
			setCellState(cell, CellState.CELL_SELECTED);
		}
		updateAnswerText();
	}

	/**
	 * Deselects by clicking each selected cell, which routes through onClick and
	 * toggleCellSelection. It walks a copy because each click removes a cell from selectedCells,
	 * and changing the list being iterated would make its iterator throw.
	 */
	final void clearSelection() {
		List<View> selectedCells = new LinkedList<View>(this.selectedCells);
		for (View lv : selectedCells) {
			lv.performClick();
		}
	}

	/**
	 * Removes the check, solution and backspace buttons from the layout and sets the board's
	 * interceptTouches flag; it needs the views found in onViewCreated.
	 */
	private void disableControls() {
		this.solutionButton.setEnabled(false);
		this.checkButton.setEnabled(false);
		findChild(R.id.backspace_button).setEnabled(false);
		findChild(R.id.backspace_button).setVisibility(View.GONE);
		this.solutionButton.setVisibility(View.GONE);
		this.checkButton.setVisibility(View.GONE);
		((GameLayout) findChild(R.id.answer_layout)).interceptTouches = true;
	}

	/**
	 * Builds the field text from the selection. After game over it is the answer's first n
	 * characters for n selected cells, and the catch skips any index past the end. Otherwise it
	 * joins the tapped lowercase letters and restores the answer's own case wherever position i
	 * already matches. For the answer "Moscow", taps m, o, c give "Moc", while taps o, m give
	 * "om".
	 */
	private void updateAnswerText() {
		StringBuilder answerText = new StringBuilder();
		if (gameOver) {

			for (int n = 0; n < this.selectedCells.size(); n++) {
				try {
					answerText.append(this.answer.charAt(n));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			for (int i = 0; i < this.selectedCells.size(); i++) {
				answerText.append(((TextView) this.selectedCells.get(i))
						.getText());
			}
			for (int i = 0; i < this.selectedCells.size(); i++) {
				if (((TextView) this.selectedCells.get(i)).getText().charAt(0) == this.answer
						.toLowerCase().charAt(i)) {
					answerText.replace(i, i + 1, this.answer.charAt(i) + "");
				}
			}
		}
		this.answerField.setText(answerText);

		Button backspaceButton = (Button) findChild(R.id.backspace_button);
		// Check and backspace are offered only when there is text and the game is not over;
		// otherwise backspace stays in the layout but is invisible.
		boolean state = answerText.length() > 0;
		if (gameOver)
			state = false;
		this.checkButton.setEnabled(state);
		backspaceButton.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cell_text_view:
			toggleCellSelection(v);
			break;
		case R.id.check_button:
			this.checkButton.setEnabled(false);
			boolean correctAnswer = (this.answerField.getText().toString()
					.toLowerCase().equals(this.answer.toLowerCase()));
			this.stateImage = (ImageView) findChild(R.id.stateanswer);
			if (correctAnswer == true) {
				// A correct answer typed in any case is rewritten in the answer's own case.
				this.answerField.setText(this.answer);
				this.answerField.setBackgroundResource(R.drawable.alphabet_soup_input_correct);
				this.stateImage.setBackgroundResource(R.drawable.alphabet_soup_correct_mark);
			} else {
				this.answerField.setBackgroundResource(R.drawable.alphabet_soup_input_incorrect);
				this.stateImage.setBackgroundResource(R.drawable.alphabet_soup_incorrect_mark);
			}
			if (correctAnswer == true) { // если верно, то выиграл, нет - нет....все
															// просто
				for (int k = 0; k < this.cells.size(); k++) {
					// A win disables every cell and hides the new-game action before WinRunnable
					// runs 1000 ms later.
					this.cells.get(k).setEnabled(false);
				}
				this.checkButton.setEnabled(false);
				this.solutionButton.setEnabled(false);
				this.gameActivity.findViewById(R.id.action_new_game)
						.setVisibility(View.INVISIBLE);
				v.postDelayed(new WinRunnable(this), 1000);
			} else {
				this.solutionButton.setEnabled(false);
				v.postDelayed(new WrongAnswerRunnable(this), 1000);
			}
			break;
		case R.id.backspace_button:
			// Clicking the most recently tapped cell deselects it; with nothing selected,
			// backspace does nothing.
			if (this.selectedCells.size() != 0) {
				this.selectedCells.get(this.selectedCells.size() - 1)
						.performClick();
			}
			break;
		case R.id.solution_button:
			revealSolution(v);
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		computeCellSize();
		layoutCells();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else {
			Bundle args = getArguments();
			if (args != null) {
				restoreState(args);
			}
		}
		if (this.question == null || this.answer == null) {
			throw new IllegalArgumentException("Fragment arguments are not set.");
		}
		this.gameClasses = new Class[5];
		this.gameClasses[0] = MemoryFragment.class;
		this.gameClasses[1] = WordcombinatorFragment.class;
		this.gameClasses[2] = SnakeFragment.class;
		this.gameClasses[3] = AlphabetSoupFragment.class;
		this.gameClasses[4] = ProfitestFragment.class;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		if (this.rootView != null) {
			ViewParent parent = this.rootView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(this.rootView);
			}
		} else {
			this.rootView = inflater.inflate(R.layout.alphabet_soup, container,
					false);
		}
		return this.rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (gameOver) {
			findChild(R.id.button_restart_profi).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("question", this.question);

		outState.putString("answer", this.answer);
		outState.putBoolean("isGameOver", gameOver);

		outState.putSerializable("answers", this.answers);
		outState.putSerializable("questions", this.questions);
		outState.putSerializable("waytranslations", this.wayTranslations);
		outState.putSerializable(this.shuffleKey, this.shuffledIndexes);
		char cellsText[] = new char[this.cells.size()];
		for (int i = 0; i < this.cells.size(); i++) {
			// Each cell holds exactly one letter, so its first character is its whole text.
			cellsText[i] = ((TextView) this.cells.get(i)).getText().charAt(0);
		}
		ArrayList<Integer> activatedCellsIndexes = new ArrayList<Integer>();
		for (int i = 0; i < this.selectedCells.size(); i++) {
			activatedCellsIndexes.add(this.cells.indexOf(this.selectedCells
					.get(i)));
		}
		outState.putSerializable("cellsText", cellsText);
		outState.putSerializable("activatedCellsIndexes",
				activatedCellsIndexes);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.solutionButton = findChild(R.id.solution_button);
		this.solutionButton.setOnClickListener(this);
		this.checkButton = findChild(R.id.check_button);
		this.checkButton.setOnClickListener(this);
		this.checkButton.setEnabled(false);
		findChild(R.id.backspace_button).setVisibility(View.INVISIBLE);
		findChild(R.id.backspace_button).setOnClickListener(this);
		this.restartButton = findChild(R.id.button_restart_profi);
		this.restartButton.setOnClickListener(this);
		((TextView) findChild(R.id.question_text_view)).setText(this.question);
		this.answerField = (EditText) findChild(R.id.answer_text_field);
		this.answerField
				.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE
						| InputType.TYPE_CLASS_TEXT);
		
		// The restore path recreates cells in saved order, so the saved selection indexes and
		// shuffledIndexes still point at the same letters. The selection is reapplied in tap order
		// before the text and layout are refreshed.
		if ((savedInstanceState != null)
				&& (savedInstanceState.containsKey("cellsText"))) {
			char[] as = (char[]) savedInstanceState.getSerializable("cellsText");
			ArrayList<Integer> acti = (ArrayList<Integer>) savedInstanceState
					.getSerializable("activatedCellsIndexes");
			FrameLayout board = (FrameLayout) findChild(R.id.answer_layout);
			board.removeAllViews();
			this.cells.clear();
			this.selectedCells.clear();
			Configuration config = this.gameActivity.getResources()
					.getConfiguration();
			computeCellSize();
			for (int n = 0; n < as.length; n++) {
				TextView cell = (TextView) this.gameActivity
						.getLayoutInflater().inflate(R.layout.cell, board, false);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cell
						.getLayoutParams();
				params.height = this.cellSize;
				params.width = this.cellSize;
				int cellsPerRow = 7;
				float cellPadding = getResources().getDimension(R.dimen.alphabet_soup_cell_spacing);
				float cellStep = this.boardSize / cellsPerRow + cellPadding;
				cell.setOnClickListener(this);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellStep / 2);
				this.cells.add(cell);
				cell.setOnClickListener(this);
				board.addView(cell);
				cell.setText(as[n] + "");
			}
			for (int l = 0; l < acti.size(); l++) {
				View cell = this.cells.get(acti.get(l)); // индекс из сохраненных
														// данных
				this.selectedCells.add(cell);
				setCellState(cell, CellState.CELL_SELECTED);
			}
			updateAnswerText();
			layoutCells();
		} else {
			GameLayout board = (GameLayout) findChild(R.id.answer_layout);
			buildBoard(board);
		}
		// A finished game restored from state keeps its controls hidden.
		if (gameOver)
			disableControls();
		// This replaces the listener set above, so restart taps go to NewGameClickListener rather
		// than onClick.
		this.restartButton
				.setOnClickListener(new NewGameClickListener(this));
	}
}
