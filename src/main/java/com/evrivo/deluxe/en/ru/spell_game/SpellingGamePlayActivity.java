package com.evrivo.deluxe.en.ru.spell_game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.SpellStatistics;
import com.evrivo.core.remote.RemoteEngine;
import com.evrivo.deluxe.en.ru.ExitSpellGameDialog;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog.WordSampler;
import com.evrivo.deluxe.en.ru.evrivo_games.DictionaryHelper;
import com.evrivo.wrappers.engine.EngineCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

// Play screen of the spelling game: shows the translation of a word, the user types the word,
// each answer goes to the spelling statistics; the results follow the last word
public class SpellingGamePlayActivity extends ActionBarActivity implements View.OnClickListener {
    static final int WORD_COUNT = 10;

    private final List<WordItem> words = new ArrayList<WordItem>();
    private final List<Boolean> answers = new ArrayList<Boolean>();
    private String language;
    private Dictionary dictionary;
    private TextView translationView;
    private EditText answerField;

    public static void start(Context context, String language) {
        context.startActivity(new Intent(context, SpellingGamePlayActivity.class).putExtra("language", language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = getIntent().getStringExtra("language");
        dictionary = DictionaryHelper.forLanguage(language);
        setContentView(R.layout.spelling_game_play_layout);
        getSupportActionBar().setTitle(R.string.drawer_spelling_game);
        translationView = (TextView) findViewById(R.id.SpellText);
        answerField = (EditText) findViewById(R.id.spelling_game_answer_field);
        findViewById(R.id.spelling_game_next_button).setOnClickListener(this);
        for (String word : pickWords()) {
            WordItem item = DictionaryHelper.findWordItem(dictionary, word, language);
            if (item != null)
                words.add(item);
        }
        if (words.isEmpty()) {
            Toast.makeText(this, R.string.need_one_word, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        showWord();
    }

    // The spelling list when the user made one, else words of the game base, weighted by the statistics
    private List<String> pickWords() {
        SpellStatistics statistics = new SpellStatistics(this).open();
        int selected = statistics.countSelected(language);
        List<SpellStatisticsEntry> entries = statistics.loadEntries(true);
        statistics.close();
        boolean ownList = selected > 0;
        WordSampler sampler = null;
        for (WordSampler pending : LaunchApplication.getInstance().getOrCreateSession().getEngine().getPendingGames())
            if (language.equals(pending.getLanguage()))
                sampler = pending;
        boolean opened = sampler == null;
        if (opened)
            sampler = new WordSampler(language, this, false);
        List<String> result = new ArrayList<String>();
        try {
            if (sampler.getEngine() != null) {
                ArrayList<Integer> counts = new ArrayList<Integer>();
                counts.add(ownList ? Math.min(WORD_COUNT, selected) : WORD_COUNT);
                for (Pair<String, Integer> sample : sampler.sampleWords(this, counts, ownList))
                    result.add(sample.first);
            } else if (ownList) {
                for (SpellStatisticsEntry entry : entries)
                    result.add(entry.word);
                Collections.shuffle(result);
                result = result.subList(0, Math.min(WORD_COUNT, result.size()));
            }
        } finally {
            if (opened)
                sampler.close();
        }
        return result;
    }

    private String wordText(WordItem item) {
        return BrandSpecs.getInstance().getWordText(item).trim();
    }

    // The article text of the word, with the word itself hidden
    private String translationOf(WordItem item) {
        RemoteEngine fetcher = new RemoteEngine(this, dictionary);
        dictionary.getEngine().setCallback(fetcher);
        try {
            dictionary.translateWordIndex(item.getListId());
        } finally {
            dictionary.getEngine().setCallback((EngineCallback) null);
        }
        return Pattern.compile(Pattern.quote(wordText(item)), Pattern.CASE_INSENSITIVE)
                .matcher(fetcher.getTranslationText()).replaceAll("…").trim();
    }

    private void showWord() {
        translationView.setText(translationOf(words.get(answers.size())));
        answerField.setText("");
    }

    @Override
    public void onClick(View v) {
        WordItem item = words.get(answers.size());
        boolean correct = wordText(item).equalsIgnoreCase(answerField.getText().toString().trim());
        SpellStatistics statistics = new SpellStatistics(this).open();
        statistics.recordAnswer(item, correct, false);
        statistics.close();
        answers.add(correct);
        if (!correct)
            Toast.makeText(this, getString(R.string.dialog_correct_answer, wordText(item)), Toast.LENGTH_SHORT).show();
        if (answers.size() < words.size())
            showWord();
        else
            showResults();
    }

    private void showResults() {
        setContentView(R.layout.spelling_game_results);
        int correct = 0;
        ViewGroup lines = (ViewGroup) findViewById(R.id.spelling_game_results_markers);
        for (int i = 0; i < words.size(); i++) {
            if (answers.get(i))
                correct++;
            TextView line = (TextView) getLayoutInflater().inflate(R.layout.spelling_game_results_line, lines, false);
            line.setText((answers.get(i) ? "\u2713 " : "\u2717 ") + wordText(words.get(i)));
            lines.addView(line);
        }
        ((TextView) findViewById(R.id.spelling_game_results_title)).setText(getString(R.string.results_results, correct, words.size()));
        findViewById(R.id.spelling_game_congrats).setVisibility(correct == words.size() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (answers.size() < words.size())
            new ExitSpellGameDialog(this).show();
        else
            super.onBackPressed();
    }
}
