package com.torvibex.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.DictionaryUtils;

/**
 * Translates a word another app or a link asks for ("value" extra): the article of the word when the
 * dictionary holds it, else the share screen with the words it knows of the text.
 */
public class StartTranslateActivity extends TranslationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String value = getIntent().getStringExtra("value");
        WordItem word = savedInstanceState == null && !TextUtils.isEmpty(value) ? findWord(value.trim()) : null;
        if (word != null) {
            getIntent().putExtras(DictionaryUtils.createItemBundle(word));
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && word == null && !isFinishing()) {
            startActivity(new Intent(this, ShareActivity.class).putExtra(Intent.EXTRA_TEXT, value));
            finish();
        }
    }

    private WordItem findWord(String text) {
        WordLookupController session = LaunchApplication.getInstance().getReadySession(this);
        if (!session.isReady()) {
            return null;
        }
        Dictionary dictionary = session.getCurrentDictionary();
        int index = dictionary.findWordIndexInList(text);
        return index >= 0 ? dictionary.findWordItem(null, index, false) : null;
    }
}
