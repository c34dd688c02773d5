package com.evrivo.deluxe.en.ru.pons_games;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog.DictionaryEntry;
import com.evrivo.deluxe.en.ru.catalog.TranslatedEntry;
import com.evrivo.deluxe.en.ru.pons_games.game_settings.CatalogHelper;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

// Host of one PONS game: picks words from the selected lists and starts the game fragment with them
public class GameActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.fragment_pons_game);
        setContentView(content);
        if (savedInstanceState != null)
            return;
        Bundle extras = getIntent().getExtras();
        Fragment fragment = Fragment.instantiate(this, extras.getString("gameClass"));
        fragment.setArguments(pickWords(extras.getString("changedLangTo"), extras.getString("changedLangFrom")));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_pons_game, fragment).commit();
    }

    // The game's "new game" action, unless its fragment brings its own (Snake's snake_actions)
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu.findItem(R.id.action_new_game) == null)
            getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    // A new round of the same game on the same topics, as the win screen's restart does
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_new_game)
            return super.onOptionsItemSelected(item);
        finish();
        startActivity(getIntent());
        return true;
    }

    private Bundle pickWords(String langFrom, String langTo) {
        Pair<JSONArray, JSONArray> data = CatalogHelper.loadSettingsData(LaunchApplication.getCurrentProduct().code, langFrom, langTo);
        List<DictionaryEntry> entries = new ArrayList<DictionaryEntry>(CatalogHelper.buildVisibleEntries(data.first, data.second, langFrom, langTo));
        Collections.shuffle(entries);
        int limit = LayoutUtils.isTablet() ? 12 : 6;
        ArrayList<String> questions = new ArrayList<String>();
        ArrayList<String> answers = new ArrayList<String>();
        ArrayList<ArrayList<String>> translates = new ArrayList<ArrayList<String>>();
        ArrayList<Boolean> wayTranslations = new ArrayList<Boolean>();
        ArrayList<String> prefixes = new ArrayList<String>();
        for (DictionaryEntry entry : entries) {
            if (questions.size() == limit)
                break;
            if (!(entry instanceof TranslatedEntry) || ((TranslatedEntry) entry).getTranslations().isEmpty())
                continue;
            List<String> translations = ((TranslatedEntry) entry).getTranslations();
            questions.add(entry.getWord());
            answers.add(translations.get(0));
            translates.add(new ArrayList<String>(translations));
            wayTranslations.add(Boolean.TRUE);
            prefixes.add("");
        }
        Bundle args = new Bundle();
        args.putSerializable("questions", questions.toArray(new String[questions.size()]));
        args.putSerializable("answers", answers.toArray(new String[answers.size()]));
        args.putSerializable("translates", translates);
        args.putSerializable("waytranslations", wayTranslations);
        args.putSerializable("prefixes", prefixes);
        if (!questions.isEmpty()) {
            int index = (int) (Math.random() * questions.size());
            args.putString("question", questions.get(index));
            args.putString("answer", answers.get(index));
        }
        return args;
    }
}
