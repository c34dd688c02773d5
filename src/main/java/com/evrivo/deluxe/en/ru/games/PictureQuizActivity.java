/*
 * Sets up one question of a ten-question picture quiz. onCreate gets the quiz's question indexes,
 * either from the 'indexes' extra or by drawing new ones with pickQuestionIndexes, which also
 * updates a JSON history file. It then reads the word and picture for questionNumber from word
 * list dictionaryId of a native engine. It builds letter and underline cells and reveals
 * characters the dictionary scores as 0. Listener classes for typing, hints, checking, exit and
 * layout share the package-visible fields and call the static helpers resizeForHeight, markSolved
 * and markHintUsed.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureQuizActivity extends ActionBarActivity {
	StringBuffer remainingChars;
	String answer;
	private int cellSize;
	private int spacing;
	private GameLayout questionLayout;
	private GameLayout subitemsLayout;

	ArrayList<String> answers = new ArrayList<String>();
	ArrayList<Boolean> correctFlags = new ArrayList<Boolean>();
	int questionNumber = 1;
	boolean solved = false;
	int wrongCount = 0;
	private int screenSize;
	List<View> cellViews = new LinkedList<View>();
	private List<View> subViews = new LinkedList<View>();
	/**
	 * Number of questions in a quiz. pickQuestionIndexes stops at exactly this many indexes, and
	 * the action bar shows questionNumber/maxQuestions.
	 */
	public int maxQuestions = 10;
	boolean hintUsed = false;
	/**
	 * Absolute path of games/historycorrect.json under the app files directory. It is set in
	 * onCreate before pickQuestionIndexes writes there.
	 */
	private String historyPath;
	private int questionCount;
	private int questionIndex;
	/**
	 * Code of the current product, used as the key when loading the history.
	 */
	private String savedHistory;
	/**
	 * Question indexes for the whole quiz; the entry at questionNumber picks this question's word.
	 */
	ArrayList<Integer> usedIndexes = new ArrayList<Integer>();
	/**
	 * Word list passed to selectWordList for both counting and reading words.
	 */
	private int dictionaryId = 1;

	/* Выбор индексов вопросов, которых нет в истории правильных ответов */
	private ArrayList<Integer> pickQuestionIndexes(JSONArray history,
			int langId) {

		// Opens an engine only to count the words in list langId, then collects the indexes
		// recorded in history. It draws random indexes until usedIndexes holds maxQuestions
		// distinct ones, appending each new pick to the history. At the end it writes the whole
		// history to historyPath.
		JSONArray questionIndexeshistory = history;
		JNIEngine engine = new JNIEngine();
		try {
			AssetFileDescriptor afd = getBaseContext().getAssets()
					.openFd("games/54A7.mp3");
			engine.open(com.evrivo.deluxe.en.ru.util.AppUtils.getApkPath(LaunchApplication.getInstance()), afd.getStartOffset(),
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		engine.selectWordList(langId);
		questionCount = engine.getNumberOfWords();

		ArrayList<Integer> savedHistoryIndexes = new ArrayList<Integer>();
		for (int i = 0; i < questionIndexeshistory.length(); i++) {
			try {
				savedHistoryIndexes.add(questionIndexeshistory.getJSONObject(i)
						.getInt("index"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The loop ends only when enough distinct indexes are found. Draws cover
		// 1..questionCount-1, so the list needs at least maxQuestions+1 words.
		while (usedIndexes.size() != maxQuestions) {

			// Когда история почти исчерпала список слов, она очищается
			if (savedHistoryIndexes.size() >= (double) questionCount * 0.8) {

				// Removes items from the end so each index stays valid while the array shrinks.
				// With 100 words, clearing starts once 80 indexes are recorded. It also drops
				// picks appended earlier in this call, though usedIndexes keeps them.
				for (int i = questionIndexeshistory.length() - 1; i >= 0; i--) {
					try {
						questionIndexeshistory = GameHelper.removeJsonItem(
								questionIndexeshistory, i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				savedHistoryIndexes.clear();
			}
			// Math.random() is below 1, so values span 1..questionCount-1. With 50 words, a draw
			// of 0.5 gives (int)(24.5 + 1) = 25.
			int questionIndex = (int) (Math.random() * (questionCount - 1) + 1);
			if (!savedHistoryIndexes.contains(questionIndex)
					&& !usedIndexes.contains(questionIndex)) {
				usedIndexes.add(questionIndex);
				JSONObject obj = new JSONObject();
				try {
					obj.put("index", questionIndex);
					questionIndexeshistory.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		com.evrivo.deluxe.en.ru.util.TextFiles.writeTextFile(
				questionIndexeshistory.toString(), this.historyPath);
		return usedIndexes;
	}

	/**
	 * Same placement as layoutCells, with underlines 80% of a cell wide and 5% of cellSize high.
	 * With cellSize 83 and spacing 8, underline 1 starts at 8 + 83 + (83-66)/2 = 99 px.
	 */
	private void layoutSubCells(GameLayout subitemsLayout) {
		subitemsLayout.removeAllViews();
		for (int i = 0; i < answer.length(); i++) {
			View v = getLayoutInflater().inflate(R.layout.cell_sub_black,
					subitemsLayout, false);
			subViews.add(v);
		}
		for (int i = 0; i < subViews.size(); i++) {
			View tv = subViews.get(i).findViewById(
					R.id.cell_text_view);
			android.widget.LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) tv
					.getLayoutParams();
			llp.width = (int) (this.cellSize * 0.8);

			llp.height = (int) (this.cellSize * 0.05);
			subViews.get(i).setPadding(
					spacing * i + i * cellSize + (cellSize - llp.width) / 2, 0,
					0, 0);
			subitemsLayout.addView(subViews.get(i));
		}
	}

	// Подгоняет размер картинки вопроса под доступную высоту
	static void resizeForHeight(PictureQuizActivity activity, int height) {
		TypedValue value = new TypedValue();
		LinearLayout.LayoutParams pictureParams = (LinearLayout.LayoutParams) ((ImageView) activity
				.findViewById(R.id.questionpicture)).getLayoutParams();
		// The picture becomes a square of two fifths of the height left after subtracting the
		// dimension computed from value.
		pictureParams.height = (height - TypedValue.complexToDimensionPixelSize(
				value.data, activity.getResources().getDisplayMetrics())) * 2 / 5;
		pictureParams.width = (height - TypedValue.complexToDimensionPixelSize(
				value.data, activity.getResources().getDisplayMetrics())) * 2 / 5;
		((ImageView) activity.findViewById(R.id.questionpicture))
				.setLayoutParams(pictureParams);
		// Shows the root layout that onCreate hid.
		activity.findViewById(R.id.total).setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds one square cell per character with text at 65% of cellSize. Cell i starts at
	 * spacing*i + i*cellSize, so with cellSize 83 and spacing 8, cell 2 starts at 182 px.
	 */
	private void layoutCells(GameLayout questionLayout) {
		questionLayout.removeAllViews();
		cellViews.clear();
		List<View> views = new LinkedList<View>();
		for (int i = 0; i < this.answer.length(); i++) {
			View v = getLayoutInflater().inflate(R.layout.cell_black,
					questionLayout, false);
			View tv = v.findViewById(R.id.cell_text_view);
			android.widget.LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) tv
					.getLayoutParams();
			llp.width = cellSize;
			llp.height = cellSize;
			TextView viewText = (TextView) v.findViewById(R.id.cell_text_view);
			viewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (cellSize * 0.65));
			views.add(v);
		}

		cellViews.addAll(views);
		for (int i = 0; i < cellViews.size(); i++) {
			cellViews.get(i).setPadding(spacing * i + i * cellSize, 0, 0, 0);
			questionLayout.addView(cellViews.get(i));
		}
	}

	static boolean markSolved(PictureQuizActivity activity) {
		activity.solved = true;
		return true;
	}

	/**
	 * Records that a hint was used; always returns true.
	 */
	static boolean markHintUsed(PictureQuizActivity activity) {
		activity.hintUsed = true;
		return true;
	}

	private void showDictionaryFinder() {
		final char[] lettersArray = answer.toCharArray();
		StringBuffer remainingLetters = new StringBuffer();
		// Walks backward so removals from cellViews and subViews never move an index still to
		// come. The final reverse() restores word order.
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
		// Read first because it keys the history lookup further down.
		savedHistory = (LaunchApplication.getCurrentProduct()).code;
		// Window features have to be requested before setContentView, which follows.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.pictquiz);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		screenSize = getResources().getDisplayMetrics().heightPixels > getResources()
				.getDisplayMetrics().widthPixels ? getResources()
				.getDisplayMetrics().widthPixels : getResources()
				.getDisplayMetrics().heightPixels;
		try {
			questionNumber = getIntent().getIntExtra("numberofquestion", 1);
			answers.addAll((ArrayList<String>) getIntent()
					.getSerializableExtra("answers"));
			correctFlags
					.addAll((ArrayList<Boolean>) getIntent()
							.getSerializableExtra("correctornotanswers"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sets the private mHasActionBar flag of the support-library delegate to true by
		// reflection. A missing field or class only produces a log entry.
		try {
			Field mImpl = android.support.v7.app.ActionBarActivity.class
					.getDeclaredField("mImpl");
			mImpl.setAccessible(true);
			Object actionBarImpl = mImpl.get(this);
			Field mHasActionBar = Class
					.forName("android.support.v7.app.ActionBarActivityDelegate")
					.getDeclaredField("mHasActionBar");
			mHasActionBar.setAccessible(true);
			mHasActionBar.setBoolean(actionBarImpl, true);
		} catch (NoSuchFieldException e) {
			Log.e("1", e.getLocalizedMessage(), e);
		} catch (IllegalAccessException e) {
			Log.e("2", e.getLocalizedMessage(), e);
		} catch (IllegalArgumentException e) {
			Log.e("3", e.getLocalizedMessage(), e);
		} catch (ClassNotFoundException e) {
			Log.e("4", e.getLocalizedMessage(), e);
		}
		// The bar shows only the custom view below: the game title and a counter such as 1/10.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View view = inflator.inflate(R.layout.action_bar_games, null);
		actionBar.setCustomView(view);
		((TextView) view.findViewById(R.id.game_title)).setText(getResources()
				.getString(R.string.drawer_picturequiz).toUpperCase());
		((TextView) view.findViewById(R.id.game_counter)).setText(this.questionNumber
				+ "/" + this.maxQuestions);

		questionLayout = (GameLayout) findViewById(R.id.question_layout);
		subitemsLayout = (GameLayout) findViewById(R.id.subitems);
		// The games directory is created on first use, before historyPath is built.
		File root = LaunchApplication.getInstance().getFilesDir();
		File filesDir = new File(root, "games");
		if (!filesDir.isDirectory()) {
			filesDir.mkdir();
		}
		File historyFile = new File(filesDir, "historycorrect" + ".json");
		this.historyPath = historyFile.getAbsolutePath();
		// getIntegerArrayListExtra yields null without the extra. addAll then throws and the empty
		// catch leaves the list empty.
		try {
			usedIndexes.addAll(getIntent()
					.getIntegerArrayListExtra("indexes"));

		} catch (Exception e) {

		}
		// Only when no indexes arrived are new ones drawn, which also rewrites the history file.
		if (usedIndexes.size() == 0) {
			JSONArray correctHistory = (JSONArray) GameHelper
					.loadSettingsWordsAndTopics(savedHistory).first;
			usedIndexes.addAll(pickQuestionIndexes(correctHistory,
					dictionaryId));
		}

		JNIEngine engine = new JNIEngine();
		try {
			AssetFileDescriptor afd = getBaseContext().getAssets()
					.openFd("games/54A7.mp3");
			engine.open(com.evrivo.deluxe.en.ru.util.AppUtils.getApkPath(LaunchApplication.getInstance()), afd.getStartOffset(),
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		engine.selectWordList(dictionaryId);
		this.questionCount = engine.getNumberOfWords();
		// questionNumber must be below usedIndexes.size(). getWordByIndex receives questionIndex -
		// 1, while getWordPicture receives questionIndex itself.
		questionIndex = usedIndexes.get(questionNumber);
		answer = engine.getWordByIndex(questionIndex - 1, 0);

		// showDictionaryFinder replaces this with only the characters left to guess.
		remainingChars = new StringBuffer(answer);
		new StringBuilder().append(questionIndex);
		byte[] rawImage = engine.getWordPicture(questionIndex, 0);
		Bitmap b = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
		// Closed once the word and picture are read; no later engine call is made here.
		engine.close();
		BitmapDrawable question = new BitmapDrawable(b);
		ImageView questionView = (ImageView) findViewById(R.id.questionpicture);
		questionView.setImageDrawable(question);

		// Cells are a thirteenth of the shorter side, and spacing a tenth of a cell. For example,
		// 1080 px gives 83 and 8. Both must be set before the layout passes.
		this.cellSize = this.screenSize / 13;
		this.spacing = (int) (cellSize * 0.1);
		layoutCells(questionLayout);
		layoutSubCells(subitemsLayout);
		// Must run after both layout passes, since it removes views from their lists by index.
		showDictionaryFinder();

		EditText inputEdit = (EditText) findViewById(R.id.testedit);

		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Shows the keyboard for the EditText, whose text goes to PictureQuizTextWatcher.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED
				| InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS
						| InputMethodManager.HIDE_IMPLICIT_ONLY);
		inputEdit.requestFocus();
		RelativeLayout totalLayout = (RelativeLayout) findViewById(R.id.total);
		totalLayout
				.setOnClickListener(new com.evrivo.deluxe.en.ru.games.PictureQuizTotalClickListener(
						this, inputEdit));
		// Stays invisible until resizeForHeight shows it.
		totalLayout.setVisibility(View.INVISIBLE);
		inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inputEdit
				.addTextChangedListener(new com.evrivo.deluxe.en.ru.games.PictureQuizTextWatcher(
						this));

		final TextView hintBtn = (TextView) findViewById(R.id.hintbutton);
		hintBtn.setOnClickListener(new com.evrivo.deluxe.en.ru.games.PictureQuizHintClickListener(
				this, hintBtn));

		final TextView checkview = (TextView) findViewById(R.id.checkview);
		checkview
				.setOnClickListener(new com.evrivo.deluxe.en.ru.games.PictureQuizCheckClickListener(
						this, checkview));

		View actionBarView = view
				.findViewById(R.id.exit_from_game);
		actionBarView
				.setOnClickListener(new com.evrivo.deluxe.en.ru.games.PictureQuizExitClickListener(
						this));

		final Window window = getWindow();
		final View content = window.getDecorView()
				.findViewById(android.R.id.content);

		content.getViewTreeObserver().addOnGlobalLayoutListener(
				new com.evrivo.deluxe.en.ru.games.PictureQuizLayoutListener(this,
						window));

		// Only cells still to guess get a listener, each holding the shared inputEdit.
		for (int i = 0; i < cellViews.size(); ++i) {
			cellViews
					.get(i)
					.setOnClickListener(
							new com.evrivo.deluxe.en.ru.games.PictureQuizCellClickListener(
									this, inputEdit));
		}
	}

	@Override
	protected void onPause() {
		// Hides the keyboard before pausing; any failure is ignored.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					((EditText) findViewById(R.id.testedit)).getWindowToken(), 0);
		} catch (Exception e) {

		}
		super.onPause();

	}
}
