/*
 * Shows one dictionary article chosen by intent extras, using a TranslationFragment inside the
 * drawer layout. onCreate returns early if the activity is already finishing and finishes if the
 * engine cannot be made READY. Only when no fragment with the SHDD tag exists does it add one. It
 * then maps the "list_type"/"list_num"/"idx" extras to an engine list index, makes that list
 * current, and stores the article's path as the title before loading the item into the fragment.
 * updateTitle shows that title, and getType takes the drawer screen from the "drawer_type" extra.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ChildDrawerActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.EngineState;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.DrawerHost;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public class ArticleActivity extends ChildDrawerActivity implements DrawerHost {
    /**
     * Assigned only in the branch that creates the fragment. When an existing fragment is found by
     * tag, the field keeps its null default and updateTitle sets a null title.
     */
    private String title;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (BrandSpecs.getInstance().isIconVisible()) {
            LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The superclass onCreate may already have started finishing the activity; no session or
        // layout work is done then.
        if (isFinishing()) {
            return;
        }

        WordLookupController session = ((LaunchApplication) getApplication()).getSessionFor(this);
        if (!session.isReady()) {
            final EngineState engineState = session.initEngine(false);
            if (engineState != EngineState.READY) {
                finish();
                return;
            }
        }

        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        final View content = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getLayoutInflater().inflate(R.layout.translation_activity, (ViewGroup) content.findViewById(R.id.content_frame), true);
        setContentView(content);

        if (BrandSpecs.getInstance().isIconVisible()) {
            LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        }

        // The tag lookup keeps a recreated activity from adding a second fragment on top of one
        // the fragment manager restored.
        if ((TranslationFragment) getSupportFragmentManager().findFragmentByTag("SHDD_TRANSLATION_FRAGMENT") == null) {
            TranslationFragment fragment = new TranslationFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.translation_fragment, fragment, "SHDD_TRANSLATION_FRAGMENT").commit();

            Dictionary dictionary = session.getDictionary();

            final Intent intent = getIntent();
            final String listType = intent.getStringExtra("list_type");
            final int listNum = intent.getIntExtra("list_num", 0);
            final int idx = intent.getIntExtra("idx", 0);

            final int engineListCount = dictionary.getEngineListCount();
            Pair<Integer, Integer> pair = null;
            // The count advances only on lists whose name equals listType, so listNum picks the
            // n-th such list. Example: names [A, B, A], listType A, listNum 1: at i=0 count is 0
            // and becomes 1, i=1 is skipped, and at i=2 count equals 1, giving the pair (2, idx).
            for (int i = 0, count = 0; i < engineListCount; ++i) {
                if (dictionary.getListNameAt(i).equals(listType)) {
                    if (count == listNum) {
                        pair = new Pair<Integer, Integer>(i, idx);
                        break;
                    }

                    ++count;
                }
            }

            // When nothing matches, including a missing list_type since equals(null) is false,
            // list 0 is used with the same position.
            if (pair == null) {
                // fail safe
                pair = new Pair<Integer, Integer>(0, idx);
            }

            dictionary.setCurrentListIndex(pair.first);
            final WordItem item = Dictionary.createWordItem(pair.first, pair.second);
            // The title is the article's path within the chosen list, computed from the same index
            // pair as the word item.
            title = dictionary.getPathByIndex(pair.first, pair.second, null);
            Log.w("shdd", "setTitle: " + title);
            fragment.loadFromBundle(DictionaryUtils.createItemBundle(item));
        }

        onDrawerToggled(content);
    }

    @Override
    protected final void updateTitle() {
        Log.w("shdd", "updateTitle: " + title);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public final Screen getType() {
        // Screen.valueOf needs the extra to hold an exact constant name; an unknown name throws
        // IllegalArgumentException and a missing extra throws NullPointerException.
        return Screen.valueOf(getIntent().getStringExtra("drawer_type"));
    }


}
