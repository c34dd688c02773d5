package com.evrivo.deluxe.en.ru.spell_game;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.persistent.SpellStatistics;
import com.evrivo.deluxe.en.ru.ClearStatisticsDialog;
import com.evrivo.deluxe.en.ru.DownloadBaseDialog;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.evrivo_games.DictionaryHelper;
import com.evrivo.deluxe.en.ru.games.GameHelper;

import java.util.ArrayList;
import java.util.List;

// Start screen of the spelling game: the words of the spelling list of the game language with their scores
public class SpellingGameStartActivity extends ActionBarActivity implements View.OnClickListener {
    public static boolean errorDialogShown = false;
    private static String language;

    private ListView listView;
    private Button startButton;

    public static void setLanguage(String code) {
        language = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dictionary2 product = LaunchApplication.getCurrentProduct();
        if (language == null) {
            List<String> languages = GameHelper.getLanguagesOrEmpty(product);
            language = languages.isEmpty() ? product.langFrom : languages.get(0);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        startButton = new Button(this);
        startButton.setText(R.string.start_game);
        startButton.setOnClickListener(this);
        root.addView(startButton);
        Button clear = new Button(this);
        clear.setText(R.string.spell_clear_statistics);
        clear.setOnClickListener(this);
        root.addView(clear);
        setContentView(root);
        getSupportActionBar().setTitle(R.string.drawer_spelling_game);
        ContentItem base = Dictionary2.findGame(product, language);
        if (base != null && !DictionaryHelper.isAvailable(product, base))
            new DownloadBaseDialog(this, language).show();
        else
            onBaseReady();
    }

    public final void onBaseReady() {
        List<SpellGameItem> items = new ArrayList<SpellGameItem>();
        SpellStatistics statistics = new SpellStatistics(this).open();
        try {
            for (SpellStatisticsEntry entry : statistics.loadEntries(false))
                items.add(new SpellGameItem(entry));
        } finally {
            statistics.close();
        }
        listView.setAdapter(new SpellGameAdapter(this, items));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onBaseReady();
    }

    @Override
    public void onClick(View v) {
        if (v == startButton)
            SpellingGamePlayActivity.start(this, language);
        else
            new ClearStatisticsDialog(this, listView, language).show();
    }
}
