/*
 * Runs a one-word translation quiz: a prompt is shown, the player types an answer, and the check
 * compares it with every accepted answer through the dictionary engine. onCreate takes state from
 * the saved bundle or the fragment arguments, and it also needs the hosting activity's intent
 * extras; onViewCreated then binds the views and listeners. The helper runnables and listeners
 * read the package-level fields answerField, checkButton, solutionButton, resultImage and
 * fragmentClasses directly to run delayed steps after a check. isGameOver decides whether input
 * stays open or the solution is displayed, and it survives recreation through the saved state.
 */
package com.evrivo.deluxe.en.ru.pons_games.profitest;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.pons_games.GameFragment;
import com.evrivo.deluxe.en.ru.pons_games.alphabet_soup.AlphabetSoupFragment;
import com.evrivo.deluxe.en.ru.pons_games.memory.MemoryFragment;
import com.evrivo.deluxe.en.ru.pons_games.snake.SnakeFragment;
import com.evrivo.deluxe.en.ru.pons_games.wordcombination.WordcombinatorFragment;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

import java.util.ArrayList;

public class ProfitestFragment extends GameFragment implements TextWatcher, View.OnClickListener {
    private static final String TAG = ProfitestFragment.class.getSimpleName();
    private static final String ARGS_ANSWER = "answer";
    private static final String ARGS_QUESTION = "question";
    private static final String ARGS_ISGAMEOVER = "isGameOver";
    private static final String ARGS_ANSWERS = "answers";
    private static final String ARGS_TRANSLATES = "translates";
    private static final String ARGS_QUESTS = "questions";
    private static final String ARGS_QUEST_NUM = "quest_num";
    private static final String ARGS_WAYTRANSLATIONS = "waytranslations";
    /**
     * Accepted answers for the current question; a match with any one of them wins.
     */
    private ArrayList<String> answerTexts;
    /**
     * Prompts for the current question; onViewCreated shows one of them, chosen at random.
     */
    private ArrayList<String> questionTexts;
    private boolean isGameOver;
    /**
     * Per question index, true means the prompt comes from questions and the answers from
     * translates; false swaps the two sources.
     */
    private ArrayList<Boolean> wayTranslations;
    /**
     * Pixel sizes set in onViewCreated so that screenWidth is always the shorter side, whatever
     * the orientation.
     */
    private int screenWidth, screenHeight;
    private String changedLangTo;
    private String changedLangFrom;
    private View rootView;
    /**
     * Game fragment classes; ShowWinRunnable reads index 4, which is this class.
     */
    Class[] fragmentClasses;
    private String[] answers;
    private ArrayList<ArrayList<String>> translates;
    private String[] questions;
    LinearLayout checkButton;
    /**
     * Shared index into answers, questions, translates and wayTranslations for the current
     * question.
     */
    private int questionIndex;
    private LinearLayout restartButton;
    EditText answerField;
    LinearLayout solutionButton;
    private Button clearButton;
    ImageView resultImage;

    /**
     * Lookups are scoped to this fragment's own root view, not to the activity.
     */
    private View findChildView(int resId) {
        return rootView.findViewById(resId);
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	@SuppressWarnings({ "deprecation" })
    public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field shows the hint at a size derived from the short screen side, e.g. 1080 px
		// gives 1080 / 25 = 43 px on phones. The division is integer even on tablets, so 1600 / 35
		// gives 45.0.
		if ((TextUtils.isEmpty(s))) {
            if(LayoutUtils.isTablet()){
                float size = screenWidth / 35;
                answerField.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
            }
            else
            answerField.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);
		} else {
			// Typed text uses the fixed answer_text_size dimension instead.
			answerField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.answer_text_size));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
        // The clear and check buttons are active only while text is present and the game is still
        // running; focus is requested in both cases so that typing can continue.
        if ((answerField.getText().length() > 0) && (!isGameOver)) {
            clearButton.setVisibility(View.VISIBLE);
            checkButton.setEnabled(true);
            answerField.requestFocus();
        } else {
            clearButton.setVisibility(View.INVISIBLE);
            checkButton.setEnabled(false);
            answerField.requestFocus();
        }
	}

	/**
	 * Hiding clears focus from the answer field and showing requests it, so focus follows keyboard
	 * visibility; both branches need an attached activity.
	 */
	void setKeyboardShown(boolean isShow) {
		if (!isShow) {

			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity()
					.getWindow().getDecorView().getWindowToken(), 0);
            answerField.clearFocus();
		}else
        {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInputFromInputMethod(getActivity()
                    .getWindow().getDecorView().getWindowToken(), 0);
            answerField.requestFocus();
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Giving up ends the game. The keyboard is hidden at once and again 300 ms later, after
		// showSolution has changed the field, if the field is still focused.
		case R.id.solution_button:
            isGameOver = true;
            setKeyboardShown(false);
			showSolution();
            Handler han = new Handler();
            han.postDelayed(new HideKeyboardRunnable(this),300);

			break;
		case R.id.check_button:
			// Every accepted answer is tested, and a zero result from the engine marks a match. An
			// answer whose trimmed text starts with an uppercase letter uses compareStrings; any
			// other answer uses compareStringsIgnoreCase.
			boolean isMatch = false;
			for (int i = 0; i < answerTexts.size(); i++) {
				boolean isFirstLetterCapital = Character.isUpperCase(answerTexts.get(i).toString().trim().charAt(0));
				if (isFirstLetterCapital) {
					if(LaunchApplication.getInstance().getOrCreateSession().getDictionary().getEngine().compareStrings(answerField.getText().toString(), answerTexts.get(i))==0)
                    isMatch = true;
				} else {
					if(LaunchApplication.getInstance().getOrCreateSession().getDictionary().getEngine().compareStringsIgnoreCase(answerField.getText().toString(), answerTexts.get(i))==0)
                    isMatch = true;
				}
			}
            // The result mark view is stored in resultImage so ClearInputRunnable can reset it
            // later. Padding is saved and restored around each background change because a new
            // drawable can replace it.
            resultImage = (ImageView) findChildView( R.id.imagewinstate);
            if (isMatch) {
                final int paddingRight = answerField.getPaddingRight();
                final int paddingLeft = answerField.getPaddingLeft();
                answerField.setBackgroundResource(R.drawable.alphabet_soup_input_correct);
                answerField.setPadding(paddingLeft, 0, paddingRight, 0);
                resultImage.setBackgroundResource(R.drawable.alphabet_soup_correct_mark);
            } else {
                final int paddingRight = answerField.getPaddingRight();
                final int paddingLeft = answerField.getPaddingLeft();
                answerField.setBackgroundResource(R.drawable.alphabet_soup_input_incorrect);
                answerField.setPadding(paddingLeft, 0, paddingRight, 0);
                resultImage.setBackgroundResource(R.drawable.alphabet_soup_incorrect_mark);
            }
            // The new-game action stays hidden while the delayed outcome is pending;
            // ShowWinRunnable or EnableSolutionRunnable makes it visible again after one second.
            getActivity().findViewById(R.id.action_new_game).setVisibility(View.INVISIBLE);
			// On a match the check button loses its listener so it cannot fire again, and the win
			// screen follows after one second. On a miss the input is cleared and the solution
			// button is re-enabled after the same delay.
			if (isMatch) {
                solutionButton.setEnabled(false);
                v.setOnClickListener(null);
                v.postDelayed(new ShowWinRunnable(this), 1000);
            }
            else {
				v.postDelayed(new ClearInputRunnable(this), 1000);
                solutionButton.setEnabled(false);
                solutionButton.postDelayed(new EnableSolutionRunnable(this), 1000);
			}
            // The check button stays disabled until new text arrives through afterTextChanged.
            checkButton.setEnabled(false);
			break;
		case R.id.clear_button:
			// Clearing goes through the text watcher, which hides the clear button and disables
			// the check button.
			answerField.setText("");
			break;
		}

	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The keyboard is shown only in portrait while the game is running; landscape or a
        // finished game hides it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!isGameOver) {
                setKeyboardShown(true);
            } else {
                setKeyboardShown(false);
            }
        } else {
            setKeyboardShown(false);
        }
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved bundle keeps its question index, while fresh arguments pick a random one.
		// Without either source the lists stay null and the exception below is thrown.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState, true);
		} else {
            Bundle args = getArguments();
			if (args != null) {
				restoreState(args, false);
			}
		}
		if (questionTexts == null || answerTexts == null) {
			throw new IllegalArgumentException("Fragment arguments are not set.");
		}
            fragmentClasses = new Class[]{MemoryFragment.class,
                    WordcombinatorFragment.class, SnakeFragment.class,
                    AlphabetSoupFragment.class, ProfitestFragment.class};
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; it is detached from its previous
        // parent first because a view can have only one parent.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.profitest, container, false);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        answerField.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both lists and the question index are saved, so a restore brings back the same question
        // and the same accepted answers.
        outState.putStringArrayList(ARGS_QUESTION, questionTexts);
        outState.putStringArrayList(ARGS_ANSWER, answerTexts);
        outState.putStringArray(ARGS_ANSWERS, answers);
        outState.putBoolean(ARGS_ISGAMEOVER, isGameOver);
        outState.putSerializable(ARGS_WAYTRANSLATIONS, wayTranslations);
        outState.putSerializable(ARGS_TRANSLATES, translates);
        outState.putSerializable(ARGS_QUESTS, questions);
        outState.putSerializable(ARGS_QUEST_NUM, questionIndex);
    }

    /**
     * Restores fragment state from the saved state or the arguments
     * @param bundle Savedinstance
     * @param restoreQuestNum Need restore quest number
     */
    @SuppressWarnings("unchecked")
    private void restoreState(Bundle bundle, boolean restoreQuestNum){
        // Both lists are rebuilt from scratch. The intent extras must hold changedLangTo and
        // changedLangFrom, because stripToPrefixes calls equals on them.
        answerTexts = new ArrayList<>();
        questionTexts = new ArrayList<>();
        isGameOver = bundle.getBoolean(ARGS_ISGAMEOVER);
        wayTranslations = (ArrayList<Boolean>) bundle.getSerializable(ARGS_WAYTRANSLATIONS);
        changedLangTo= getActivity().getIntent().getExtras().getString("changedLangTo");
        changedLangFrom = getActivity().getIntent().getExtras().getString("changedLangFrom");
        answers =(String[]) bundle.getSerializable(ARGS_ANSWERS);
        questions = (String[]) bundle.getSerializable(ARGS_QUESTS);
        translates = (ArrayList<ArrayList<String>>) bundle.getSerializable(ARGS_TRANSLATES);
        if (restoreQuestNum){
            questionIndex = bundle.getInt(ARGS_QUEST_NUM);
        } else {
            // Picks an index in [0, answers.length), e.g. 0.73 with 10 answers gives 7. The arrays
            // answers, questions, translates and wayTranslations are indexed in parallel.
            questionIndex = (int) (Math.random() * answers.length);
        }
        // True prompts with the single question text and accepts every translation; false shows
        // one of the translations as the prompt and accepts only answers[questionIndex].
        if(wayTranslations.get(questionIndex)){
            answerTexts.addAll(translates.get(questionIndex));
            questionTexts.add(questions[questionIndex]);
        }else {
            answerTexts.add(answers[questionIndex]);
            questionTexts.addAll(translates.get(questionIndex));
        }
        stripToPrefixes();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // Swapping puts the shorter side in screenWidth, e.g. a 1920 x 1080 landscape display
        // yields width 1080 and height 1920.
        if(screenHeight<screenWidth){
            int tmp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = tmp;
        }

		solutionButton = (LinearLayout) findChildView(R.id.solution_button);
        checkButton = (LinearLayout) findChildView(R.id.check_button);

		restartButton = (LinearLayout) findChildView(R.id.button_restart_profi);
		clearButton = (Button) findChildView(R.id.clear_button);

        // The listener set on restartButton here is replaced further down by RestartClickListener,
        // so the restart button never reaches onClick.
        solutionButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        answerField  = (EditText) findChildView(R.id.answer_text_field);
        answerField.requestFocus();
        answerField.setFocusable(true);
        answerField.setFocusableInTouchMode(true);

		TextView questText = (TextView) findChildView(R.id.question_text_view);
        // This local index only chooses which prompt to display; it leaves the field questionIndex
        // unchanged.
        int questionIndex = (int) (Math.random() * (questionTexts.size()));
		questText.setText(questionTexts.get(questionIndex));
        // The watcher is attached before the text is emptied. setText therefore runs onTextChanged
        // and afterTextChanged, which set the initial hint size, hide the clear button and disable
        // the check button.
        answerField.addTextChangedListener(this);
        answerField.setText("");
        setKeyboardShown(true);

		((FrameLayout.LayoutParams) findChildView(R.id.answer_text_field).getLayoutParams())
				.height = (int)getActivity().getResources().getDimension(R.dimen.answer_text_size)*2;

		answerField.setOnKeyListener(new EnterKeyListener(this));

		// A restored finished game goes straight to the solution view.
		if (isGameOver) {
			showSolution();
		}
        restartButton.setOnClickListener(new RestartClickListener(this));
        TextView textView = (TextView) view.findViewById(R.id.pons_restart_textview);
        String restart = this.getResources().getString(R.string.restart_pons_game);
        textView.setText(restart);
    }
    /**
     * Switches the screen to its finished state: all input controls are hidden and disabled,
     * restart is shown, and the answer field becomes a read-only multi-line display of every
     * accepted answer.
     */
    @SuppressWarnings({ "deprecation" })
	private void showSolution() {
        solutionButton.setEnabled(false);
        solutionButton.setVisibility(View.GONE);
        checkButton.setEnabled(false);
        checkButton.setVisibility(View.GONE);
        clearButton.setEnabled(false);
        clearButton.setVisibility(View.GONE);
		restartButton.setVisibility(View.VISIBLE);
        answerField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		String sol = "";
		// Several answers are listed as bullet lines with no trailing newline, e.g. "go" and
		// "walk" give "• go", a newline, then "• walk". A single answer is shown without a bullet.
		if(answerTexts.size() >1){
			for(int i=0;i<answerTexts.size();i++){
				if(i!=answerTexts.size()-1)
					sol +="\u2022 "+answerTexts.get(i)+"\n";
				else
					sol+="\u2022 "+answerTexts.get(i);
			}
		}else
            sol = answerTexts.get(0);
        answerField.setText(sol);
		((FrameLayout.LayoutParams) findChildView(R.id.answer_text_field).getLayoutParams())
				.height = (int)getActivity().getResources().getDimension(R.dimen.answer_text_size)*2*answerTexts.size();
        // Disabling the field keeps the solution text from being edited.
        answerField.setEnabled(false);
	}
    /**
     * Applies only when English is on one side of the language pair and the single-answer
     * direction is active. Accepted answers starting with "to " are then replaced by the text that
     * follows it, e.g. "to go" becomes "go".
     */
    private void stripToPrefixes() {
        if ((changedLangFrom.equals("en") || changedLangTo.equals("en")) && (!wayTranslations.get(questionIndex))) {
            // Walking backwards keeps unvisited indexes stable after each remove. The stripped
            // text is appended at the end, beyond the loop position, so it is not checked again.
            for (int i = answerTexts.size() - 1; i >= 0; i--) {
                if (answerTexts.get(i).startsWith("to ")) {
                    String s = answerTexts.get(i).substring("to ".length());
                    answerTexts.remove(i);
                    answerTexts.add(s);
                }
            }
        }
    }

}
