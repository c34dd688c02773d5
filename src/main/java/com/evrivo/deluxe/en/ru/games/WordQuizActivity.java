/*
 * Runs one round of a word-guessing quiz in which each question shows one word from a native word
 * list as a row of letter cells, and the player types into a hidden password-variation field.
 * onCreate reads or draws the question indexes and loads the current word. It then builds the cell
 * row and a matching row of thin subitem views, and fills in characters that need no guessing.
 * Finally it wires keyboard, hint, check and exit handling to listener objects that receive this
 * activity. Question number, answers, correctness flags and chosen indexes are read from intent
 * extras, and a JSON history file keeps recently used word indexes out of new draws.
 */
package com.evrivo.deluxe.en.ru.games;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.TextFiles;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordQuizActivity extends ActionBarActivity {
    /**
     * Smaller of the screen's width and height in pixels; cellSize is one thirteenth of it.
     */
    private int boardSize;
    private QuestionLoadTask loadTask;
    /**
     * Side of one letter cell in pixels, for example 1080 / 13 = 83, with cellGap set to 10% of
     * it, 8, between cells.
     */
    private int cellSize;
    private int cellGap;
    ArrayList<Boolean> correctFlags = new ArrayList<>();
    ArrayList<String> answers = new ArrayList<>();
    String historyPath;
    /**
     * One-based number of the current question: loadWord reads indexes at questionCount - 1, and
     * the action bar shows it as, for example, 3/10.
     */
    int questionCount = 1;
    boolean answered = false;
    String gameName;
    /**
     * Letters of currentWord still to be guessed, in word order, as built by
     * deliverActivityResults.
     */
    StringBuffer remainingLetters;
    /**
     * Cell views for letters still to be guessed; there is one per position until
     * deliverActivityResults removes the prefilled ones.
     */
    List<View> cellViews = new LinkedList<>();
    private List<View> subitemViews = new LinkedList<>();
    private GameLayout subitemsLayout;
    private GameLayout questionLayout;
    public  int totalQuestions = 10;
    boolean checked = false;
    /**
     * Set by selectQuestionIndexes to the number of words in the selected list, which bounds the
     * random indexes.
     */
    private int letterCount;
    /**
     * Word indexes chosen for this game, one per question, either read from the intent or drawn by
     * selectQuestionIndexes.
     */
    ArrayList<Integer> indexes = new ArrayList<>();
    /**
     * Word list index passed to the engine and to the dictionary.
     */
    private int startIndex = 0;
    String currentWord;
    int currentIndex;
    JNIEngine engine;
    Dictionary dictionary;
    int unusedCounter;



    /**
     * Opens a separate engine on the APK at the asset's start offset and selects the word list. It
     * stores the word at the question's chosen index in currentWord and currentIndex; questions
     * are one-based, so question 1 reads indexes[0]. If opening throws, the error is only printed
     * and the engine calls still run. This engine is closed before returning and is independent of
     * the field engine opened in onCreate.
     */
    private String loadWord(int currentQuestion,int listIndex) {
        JNIEngine engine = new JNIEngine();
        try {
            AssetFileDescriptor assets = getBaseContext().getAssets().openFd("games/54A7.mp3");
            engine.open(AppUtils.getApkPath(LaunchApplication.getInstance()),
                    assets.getStartOffset(),0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        engine.selectWordList(listIndex);
        currentIndex= indexes.get(currentQuestion - 1);
        currentWord = engine.getWordByIndex(currentIndex, 0);
        engine.close();
        return currentWord;
    }

    /**
     * Draws random word indexes into the indexes field, skipping any index already in the history
     * or already drawn, and appends each new pick to the history array. When the history covers at
     * least 80% of the words, or history plus picks reach the word count, every history entry is
     * removed and drawing continues without history exclusions; with 100 words, 80 stored entries
     * trigger this reset. The resulting history is written to historyPath, which must already be
     * set. Entries whose index cannot be read are skipped.
     */
    private ArrayList<Integer> selectQuestionIndexes(JSONArray historyJSON,int listIndex){
        JNIEngine engine = new JNIEngine();
        try {
            AssetFileDescriptor assets = getBaseContext().getAssets().openFd("games/54A7.mp3");
            engine.open(AppUtils.getApkPath(LaunchApplication.getInstance()),
                    assets.getStartOffset(),0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        engine.selectWordList(listIndex);
        letterCount = engine.getNumberOfWords();
        List<Integer> checker = new ArrayList<>();
        for (int i = 0; i < historyJSON.length(); i++) {
            try {
                checker.add(historyJSON.getJSONObject(i).getInt("index"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With zero words the loop never runs, and with fewer words than totalQuestions it stops
        // once every word has been picked.
        while (indexes.size() != totalQuestions && indexes.size() < letterCount) {
            if (checker.size() >= letterCount * 0.8 || checker.size() + indexes.size() >= letterCount) {
                for (int i = historyJSON.length() - 1; i >= 0; i--) {
                    try {
                        // historyJSON is replaced by each call's result, so the puts below go to
                        // the emptied array.
                        historyJSON = GameHelper.removeJsonItem(historyJSON, i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                checker.clear();
            }
            // Math.random() is below 1, so number falls between 0 and letterCount - 1.
            int number = (int) (Math.random() * letterCount);
            if (!checker.contains(number) && !indexes.contains(number)) {
                indexes.add(number);
                JSONObject newQuestion = new JSONObject();
                try {
                    newQuestion.put("index", number);
                    historyJSON.put(newQuestion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        TextFiles.writeTextFile(historyJSON.toString(), historyPath);
        return indexes;
    }
    /**
     * Replaces the layout's children with one thin view per letter of currentWord, each 80% of a
     * cell wide and 5% of a cell high, shifted so it sits centred under its cell. With cellSize 83
     * and cellGap 8 the width is 66, and the view for letter 2 is padded 2 * 91 + (83 - 66) / 2 =
     * 190 pixels.
     */
    private void buildSubitemViews(GameLayout gameLayout) {
        gameLayout.removeAllViews();
        subitemViews = new LinkedList<>();
        for (int i = 0; i < currentWord.length(); i++) {
            View view = getLayoutInflater().inflate(R.layout.cell_sub_black,
                    gameLayout, false);
            subitemViews.add(view);
        }
        for(int i = 0; i < subitemViews.size(); i++) {
            LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) subitemViews.get(i).findViewById(R.id.cell_text_view).getLayoutParams();
            textViewParams.width = (int) (cellSize*0.8);
            textViewParams.height = (int) (cellSize*0.05);
            subitemViews.get(i).setPadding(i * (cellSize + cellGap) + (cellSize - textViewParams.width) / 2, 0, 0, 0);
            gameLayout.addView(subitemViews.get(i));
        }
    }

    /**
     * Replaces the layout's children with one square cell per letter of currentWord, placed by a
     * left padding of i * (cellSize + cellGap), with text 65% of the cell side in pixels.
     * cellViews is cleared in place and refilled, so its positions match the word's characters
     * until deliverActivityResults trims it.
     */
    private void buildCellViews(GameLayout gameLayout) {
        gameLayout.removeAllViews();
        cellViews.clear();
        List<View> views = new LinkedList<>();
        for (int i = 0; i < currentWord.length(); i++) {
            View view = getLayoutInflater().inflate(R.layout.cell_black,
                    gameLayout, false);
            LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) view.findViewById(R.id.cell_text_view).getLayoutParams();
            textViewParams.width = cellSize;
            textViewParams.height = cellSize;
            ((TextView)view.findViewById(R.id.cell_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(cellSize*0.65));
            views.add(view);
        }
        cellViews.addAll(views);
        for (int i = 0; i < cellViews.size(); i++) {
            cellViews.get(i).setPadding(
                    i * (cellSize + cellGap), 0, 0, 0);
            gameLayout.addView(cellViews.get(i));
        }
    }
    /**
     * Walks currentWord from the last character to the first, so removing position j from
     * cellViews and subitemViews never shifts a position still to be visited. A character that
     * needs no guessing stays shown in its cell, which remains in the layout, while its subitem
     * view leaves the layout. Other characters are collected backwards and then reversed. For a
     * four-character word whose third character compares equal to the empty string,
     * remainingLetters keeps the other three in order and cellViews keeps three cells.
     */
    private void deliverActivityResults(){
        char[] word = currentWord.toCharArray();
        StringBuffer lettersToShow = new StringBuffer();
        for(int j = word.length - 1; j >= 0; j--) {
            // characters that compare equal to an empty string are filled in right away
            if (LaunchApplication.getInstance().getOrCreateSession().getDictionary().compareTexts(Character.toString(word[j]), "")==0) {
                ((TextView)cellViews.get(j).findViewById(R.id.cell_text_view)).
                        setText(Character.toString(word[j]));
                cellViews.remove(j);
                subitemsLayout.removeView(subitemViews.get(j));
                subitemViews.remove(j);
            } else {
                lettersToShow.append(Character.toString(word[j]));
            }
        }
        remainingLetters = lettersToShow.reverse();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameName= LaunchApplication.getCurrentProduct().code;
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.wordquiz);
        // Long-lived engine and dictionary for the activity; onDestroy closes this engine.
        engine=new JNIEngine();
        try {
            AssetFileDescriptor assets = getBaseContext().getAssets().openFd("games/54A7.mp3");
            engine.open(AppUtils.getApkPath(LaunchApplication.getInstance()),
                    assets.getStartOffset(),0);
            dictionary = new Dictionary(LaunchApplication.getInstance(), engine);
            dictionary.setCurrentListIndex(startIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        boardSize = getResources().getDisplayMetrics().heightPixels > getResources().getDisplayMetrics().widthPixels?getResources().getDisplayMetrics().widthPixels:getResources().getDisplayMetrics().heightPixels;
        try {
            // If the answers extra is missing, addAll receives null and throws, which is ignored.
            // questionCount is read first and so keeps its value, but correctFlags is then left
            // empty.
            questionCount = getIntent().getIntExtra("numberofquestion", 1);
            answers.addAll((ArrayList<String>)getIntent().getSerializableExtra("answers"));
            correctFlags.addAll((ArrayList<Boolean>)getIntent().getSerializableExtra("correctornotanswers"));
        } catch (Exception ignored) {
        }
        // make the support delegate treat this activity as having an action bar
        try {
            Field mImplField = android.support.v7.app.ActionBarActivity.class.getDeclaredField("mImpl");
            mImplField.setAccessible(true);
            Object mImpl = mImplField.get(this);
            Class actionBarActivityDelegateClass = Class.forName("android.support.v7.app.ActionBarActivityDelegate");
            Field mHasActionBarField = actionBarActivityDelegateClass.getDeclaredField("mHasActionBar");
            mHasActionBarField.setAccessible(true);
            mHasActionBarField.setBoolean(mImpl, true);
        } catch (NoSuchFieldException e) {
            Log.e("1", e.getLocalizedMessage(), e);
        } catch (IllegalAccessException e) {
            Log.e("2", e.getLocalizedMessage(), e);
        } catch (IllegalArgumentException e) {
            Log.e("3", e.getLocalizedMessage(), e);
        } catch (ClassNotFoundException e) {
            Log.e("4", e.getLocalizedMessage(), e);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_bar_games, null);
        actionBar.setCustomView(view);
        TextView title = (TextView)view.findViewById(R.id.game_title);
        title.setText(getResources().getString(R.string.drawer_wordquiz).toUpperCase());
        TextView questionCounter =(TextView)view.findViewById(R.id.game_counter);
        questionCounter.setText(questionCount + "/" + totalQuestions);
        questionLayout = (GameLayout)findViewById(R.id.question_layout);
        subitemsLayout = (GameLayout)findViewById(R.id.subitems);
        // The history file lives at games/historycorrect.json under the app's files directory, and
        // the directory is created on first use; historyPath must be set before
        // selectQuestionIndexes writes to it.
        File pahtFile = LaunchApplication.getInstance().getFilesDir();
        File innerPahtFile = new File(pahtFile, "games");
        if(!innerPahtFile.isDirectory())
        {innerPahtFile.mkdir();}
        File innerFile = new File(innerPahtFile, "historycorrect.json");
        historyPath = innerFile.getAbsolutePath();
        try {
            // Without an indexes extra, addAll receives null, the exception is ignored, and fresh
            // indexes are drawn below against the stored history.
            indexes.addAll(getIntent().getIntegerArrayListExtra("indexes"));
        }catch (Exception ignored){}
        if(indexes.size()==0){
            JSONArray historyJSON = (JSONArray) GameHelper.loadSettingsWordsAndTopics(gameName).first;
            indexes.addAll(selectQuestionIndexes(historyJSON,startIndex));
        }
        // The word and cellSize must both be ready before the rows are built, since the rows are
        // sized by currentWord's length and by cellSize.
        loadWord(questionCount,startIndex);
        loadTask = new QuestionLoadTask(this);
        loadTask.execute();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        cellSize = boardSize / 13;
        cellGap = (int) (cellSize * 0.1);
        buildCellViews(questionLayout);
        buildSubitemViews(subitemsLayout);
        // Runs after both rows exist, because it removes entries from both lists by letter
        // position.
        deliverActivityResults();
        final EditText letterToCompare = (EditText) findViewById(R.id.testedit);
        InputMethodManager keyboard =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        letterToCompare.requestFocus();
        final RelativeLayout gameLayout = (RelativeLayout)findViewById(R.id.total);
        gameLayout.setOnClickListener(new KeyboardToggleListener(this,letterToCompare));
        letterToCompare.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        letterToCompare.addTextChangedListener(new CellTextWatcher(this));
        TextView hintButton = (TextView) findViewById(R.id.hintbutton);
        hintButton.setOnClickListener(new HintClickListener(this,hintButton));
        TextView checkView = (TextView) findViewById(R.id.checkview);
        checkView.setOnClickListener(new CheckAnswerListener(this,checkView));
        View exitfromGame = view.findViewById(R.id.exit_from_game);
        exitfromGame.setOnClickListener(new ExitKeyboardListener(this));
        Window window = getWindow();
        View decorView = window.getDecorView();
        ViewTreeObserver viewTreeObserver = decorView.findViewById(android.R.id.content).getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new KeyboardLayoutListener(this,window));
        // Only the cells left after deliverActivityResults, the ones still to be guessed, get a
        // ShowKeyboardListener tied to the hidden field.
        for(int i = 0; i<cellViews.size(); i++){
            cellViews.get(i).setOnClickListener(new ShowKeyboardListener(this,letterToCompare));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the long-lived engine opened in onCreate.
        engine.close();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard from the hidden field's window before pausing; any exception
        // here is ignored.
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    ((EditText) findViewById(R.id.testedit)).getWindowToken(), 0);
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    // Once the soft keyboard is up: the board is shown, and this is done only once
    static void relayoutForKeyboard(WordQuizActivity activity) {
        activity.checked = true;
        activity.findViewById(R.id.total).setVisibility(View.VISIBLE);
    }
}
