/*
 * Sets up one round of hangman. onCreate takes a random word from word list 2 of a native engine
 * and builds one letter cell and one underline per character. It then reveals characters that the
 * dictionary session scores as 0. Finally it wires the EditText and listener classes for typing,
 * taps, exit and layout changes. Those listeners share this activity's package-visible fields and
 * call the static helpers resizeForHeight, areAllCellsFilled and markSolved. remainingChars holds
 * the characters still to be guessed, in word order.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HangManActivity extends ActionBarActivity {
	/**
	 * Set by showDictionaryFinder to the answer's characters minus those revealed at start, in
	 * their original order.
	 */
	StringBuffer remainingChars;
	String answer;
	ArrayList<Character> chars;
	/**
	 * Pixel side of a letter cell: one thirteenth of the shorter screen side. The layout passes
	 * and resizeForHeight read it.
	 */
	int cellSize;
	EditText inputEdit;
	private GameLayout questionLayout;
	private GameLayout subitemsLayout;
	ArrayList<String> answers = new ArrayList<String>();
	ArrayList<Boolean> correctFlags = new ArrayList<Boolean>();
	int questionNumber = 1;
	int wrongCount = 0;
	/**
	 * Pixel gap between neighbouring cells, used by both layout passes to compute left padding.
	 */
	private int spacing = 5;
	boolean solved = false;
	private int screenSize;
	/**
	 * After showDictionaryFinder, it holds only the cells of characters still to guess. Cells
	 * revealed at start are dropped from it but stay on screen.
	 */
	List<View> cellViews = new LinkedList<View>();
	private List<View> subViews = new LinkedList<View>();
	private TextView usedCharsView;
	/**
	 * Drawable ids of the nine hangman frames in order, filled in onCreate.
	 */
	ArrayList<Integer> frameIds;

	/**
	 * Inflates one underline per character of answer and places each under its letter cell. An
	 * underline is 80% of a cell wide and 10 px high, and half the leftover width is added to
	 * centre it. With cellSize 40 and spacing 5, underline 2 starts at 5*2 + 2*40 + (40-32)/2 = 94
	 * px.
	 */
	private void layoutSubCells(GameLayout subitemsLayout) {
		subitemsLayout.removeAllViews();
		for (int i = 0; i < answer.length(); i++) {
			View v = getLayoutInflater().inflate(R.layout.cell_sub_white,
					subitemsLayout, false);
			subViews.add(v);
		}
		for (int i = 0; i < subViews.size(); i++) {
			View tv = subViews.get(i).findViewById(
					R.id.cell_text_view);
			android.widget.LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) tv
					.getLayoutParams();
			llp.width = (int) (cellSize * 0.8);

			llp.height = 10;
			// All underlines sit at the frame's origin, so their horizontal position comes only
			// from this left padding.
			subViews.get(i).setPadding(
					spacing * i + i * cellSize + (cellSize - llp.width) / 2, 0,
					0, 0);
			subitemsLayout.addView(subViews.get(i));
		}
	}

	// Подгоняет размеры картинки виселицы и кнопки выхода под доступную высоту
	static void resizeForHeight(HangManActivity activity, int height) {
		ViewGroup.LayoutParams hangParams = activity.findViewById(
				R.id.hangview).getLayoutParams();
		// The hangman picture becomes a square of half the given height.
		hangParams.height = height / 2;
		hangParams.width = height / 2;
		activity.findViewById(R.id.hangview).setLayoutParams(hangParams);
		RelativeLayout.LayoutParams exitParams = (RelativeLayout.LayoutParams) ((ImageView) activity
				.findViewById(R.id.exit)).getLayoutParams();
		// The exit icon is a square of (height/3 - cellSize)/6 when height exceeds three quarters
		// of the screen height, else a third of that amount. For example, height 1600 on a 1920 px
		// screen with cellSize 83 gives (533-83)/6 = 75 px.
		if (height > activity.getResources().getDisplayMetrics().heightPixels * 0.75) {
			exitParams.height = (height / 3 - activity.cellSize) / 6;
			exitParams.width = (height / 3 - activity.cellSize) / 6;
		} else {
			exitParams.height = (height / 3 - activity.cellSize) / 3;
			exitParams.width = (height / 3 - activity.cellSize) / 3;
		}
		((ImageView) activity.findViewById(R.id.exit))
				.setLayoutParams(exitParams);
		// Reveals the root layout that onCreate hid, so the screen first appears already sized.
		activity.findViewById(R.id.total).setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds one square cell per character, each cellSize on a side, with text at three quarters
	 * of cellSize in pixels. Cell i gets left padding spacing*i + i*cellSize, so with cellSize 40
	 * and spacing 5, cell 3 starts at 135 px.
	 */
	private void layoutCells(GameLayout questionLayout) {
		questionLayout.removeAllViews();
		cellViews.clear();
		List<View> views = new LinkedList<View>();
		for (int i = 0; i < answer.length(); i++) {
			View v = getLayoutInflater().inflate(R.layout.cell_white,
					questionLayout, false);
			View tv = v.findViewById(R.id.cell_text_view);
			android.widget.LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) tv
					.getLayoutParams();
			llp.width = cellSize;
			llp.height = cellSize;
			TextView viewText = (TextView) v.findViewById(R.id.cell_text_view);
			viewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 3 / 4);
			views.add(v);
		}

		cellViews.addAll(views);
		for (int i = 0; i < cellViews.size(); i++) {
			cellViews.get(i).setPadding(spacing * i + i * cellSize, 0, 0, 0);
			questionLayout.addView(cellViews.get(i));
		}
	}

	/**
	 * True when no cell left in cellViews has empty text. Cells revealed at start are no longer in
	 * the list and are not checked. An empty list gives true.
	 */
	static boolean areAllCellsFilled(HangManActivity activity) {
		boolean filled = true;
		for (int i = 0; i < activity.cellViews.size(); i++) {
			if (((TextView) activity.cellViews.get(i).findViewById(
					R.id.cell_text_view)).getText().equals("")) {
				filled = false;
			}
		}
		return filled;
	}

	/**
	 * Sets the shared solved flag; the result is always true.
	 */
	static boolean markSolved(HangManActivity activity) {
		activity.solved = true;
		return true;
	}

	private void showDictionaryFinder() {
		final char[] lettersArray = answer.toCharArray();
		StringBuffer remainingLetters = new StringBuffer();
		// Goes from the last character to the first, so removing entry i from cellViews and
		// subViews never shifts an index still to be visited. For a three-letter word whose middle
		// letter scores 0, letters 3 and 1 are appended, and reverse() yields 1 then 3.
		for (int i = lettersArray.length - 1; i >= 0; i--) {
			// Символы, для которых поиск вернул 0, открываются сразу и не
			// угадываются
			long wordLength = LaunchApplication.getInstance()
					.getOrCreateSession().getDictionary()
					.compareTexts(Character.toString(lettersArray[i]), "");
			if (wordLength != 0) {
				remainingLetters.append(Character.toString(lettersArray[i]));
			} else {
				TextView viewText = (TextView) cellViews.get(i).findViewById(
						R.id.cell_text_view);
				// The revealed cell keeps its text and stays in questionLayout. Only its list
				// entry and its underline are removed.
				viewText.setText(Character.toString(lettersArray[i]));
				cellViews.remove(i);
				subitemsLayout.removeView(subViews.get(i));
				subViews.remove(i);
			}
		}
		remainingChars = remainingLetters.reverse();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hangman);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(
				R.string.drawer_hangman).toUpperCase());
		// Shorter of the two display sides, so sizes depend on the narrow edge in either
		// orientation.
		screenSize = getResources().getDisplayMetrics().heightPixels > getResources()
				.getDisplayMetrics().widthPixels ? getResources()
				.getDisplayMetrics().widthPixels : getResources()
				.getDisplayMetrics().heightPixels;
		questionLayout = (GameLayout) findViewById(R.id.question_layout);
		subitemsLayout = (GameLayout) findViewById(R.id.subitems);
		usedCharsView = (TextView) findViewById(R.id.usedchars);
		// Extras from the launching intent. If a list extra is absent, addAll throws and the empty
		// catch leaves the list as it stood.
		try {
			questionNumber = getIntent().getIntExtra("numberofquestion", 1);
			answers.addAll((ArrayList<String>) getIntent()
					.getSerializableExtra("answers"));
			correctFlags
					.addAll((ArrayList<Boolean>) getIntent().getSerializableExtra(
							"correctornotanswers"));
		} catch (Exception e) {

		}

		frameIds = new ArrayList<Integer>();
		frameIds.add(R.drawable.hangman_frame_1);
		frameIds.add(R.drawable.hangman_frame_2);
		frameIds.add(R.drawable.hangman_frame_3);
		frameIds.add(R.drawable.hangman_frame_4);
		frameIds.add(R.drawable.hangman_frame_5);
		frameIds.add(R.drawable.hangman_frame_6);
		frameIds.add(R.drawable.hangman_frame_7);
		frameIds.add(R.drawable.hangman_frame_8);
		frameIds.add(R.drawable.hangman_frame_9);

		chars = new ArrayList<Character>();
		JNIEngine engine = new JNIEngine();
		try {
			// The engine is opened on the APK at this asset's start offset, so it reads the
			// asset's bytes in place. On failure only the stack trace is printed, and the calls
			// below still run.
			AssetFileDescriptor afd = getBaseContext().getAssets()
					.openFd("games/54A7.mp3");
			engine.open(com.evrivo.deluxe.en.ru.util.AppUtils.getApkPath(LaunchApplication.getInstance()), afd.getStartOffset(),
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		engine.selectWordList(2);
		int numberOfAllWords = engine.getNumberOfWords();
		// Math.random() is below 1, so the index falls in 0..numberOfAllWords-1.
		answer = engine.getWordByIndex((int) (Math.random() * numberOfAllWords),
				0);

		engine.close();

		// Thirteen cells fit across the shorter side; for example, 1080 px gives 83 px cells.
		this.cellSize = this.screenSize / 13;
		layoutCells(questionLayout);
		layoutSubCells(subitemsLayout);
		// Must follow both layout passes, since it indexes into the views they create.
		showDictionaryFinder();
		TextView wrongChars = (TextView) findViewById(R.id.usedchars);
		wrongChars.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.screenSize / 16);

		RelativeLayout totalLayout = (RelativeLayout) findViewById(R.id.total);
		inputEdit = (EditText) findViewById(R.id.testedit);

		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Shows the keyboard for the EditText. Its text goes to HangManTextWatcher, which also
		// receives the used-characters view.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED
				| InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);
		inputEdit.requestFocus();
		totalLayout
				.setOnClickListener(new com.evrivo.deluxe.en.ru.games.HangManFocusListener(
						this));
		// Kept invisible until resizeForHeight shows it.
		totalLayout.setVisibility(View.INVISIBLE);
		inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inputEdit.addTextChangedListener(new com.evrivo.deluxe.en.ru.games.HangManTextWatcher(
				this, wrongChars));

		ImageView exit = (ImageView) findViewById(R.id.exit);
		exit.setOnClickListener(new
			  com.evrivo.deluxe.en.ru.games.ExitDialogClickListener(this, exit));
		final Window window = getWindow();
		final View content = window.getDecorView()
				.findViewById(android.R.id.content);

		// The listener gets the window and is called on every layout pass of the content view.
		content.getViewTreeObserver().addOnGlobalLayoutListener(
				new com.evrivo.deluxe.en.ru.games.HangManLayoutListener(this, window));

		// Only cells still in cellViews get a click listener, so cells revealed at start do not
		// react.
		for (int i = 0; i < cellViews.size(); ++i) {
			cellViews.get(i).setOnClickListener(
					new com.evrivo.deluxe.en.ru.games.HangManCellClickListener(
							this));
		}

	}

	@Override
	protected void onPause() {
		// Hides the keyboard before pausing. Any failure here, such as the view being absent, is
		// ignored.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					((EditText) findViewById(R.id.testedit)).getWindowToken(),
					0);
		} catch (Exception e) {

		}
		super.onPause();
	}

}
