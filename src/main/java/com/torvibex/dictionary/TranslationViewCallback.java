/*
 * Routes TranslationView callbacks from the engine to the owning TranslationFragment. Showing a
 * word suspends the fragment, tags the loading view and schedules a delayed progress indicator.
 * HTML content is first scanned for sound and morphology links, then shown in the fragment's
 * translator. JSON results and reload requests are moved onto the UI thread through runnables that
 * recheck the fragment's state. Several callbacks do nothing while options are locked, the
 * activity is finishing or the fragment is idle.
 */
package com.torvibex.dictionary;

import android.support.v4.app.Fragment;
import android.support.v7.view.menu.ActionMenuItem;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.translation.AdditionalHtmlInfo;
import com.evrivo.translation.TranslationView;

import org.json.JSONObject;

final class TranslationViewCallback extends TranslationView {
    final TranslationFragment fragment;

    TranslationViewCallback(TranslationFragment fragment, ActionBarActivity activity,
                            WordLookupController lookupController, WebView view) {
        super(activity, lookupController, view);
        this.fragment = fragment;
    }

    @Override
    public final void openDictionaryAt(int dacsId, String callback) {
        // Runs whatever the fragment's state, clearing suspension before the dictionary id and
        // text reach the host, if one is set.
        this.fragment.setSuspended(false);
        if (this.fragment.translationHost != null) {
            this.fragment.translationHost.onEvent(dacsId, callback);
        }
    }

    @Override
    public final void showWord(WordItem word) {
        // An idle fragment ignores word display entirely, including suspension and the progress
        // indicator.
        if (!this.fragment.idle) {
            this.fragment.stopPlayback();
            this.fragment.setSuspended(true);
            // When the promo is hidden and a swipe fragment fills translation_fragment, the
            // current page's word-of-day marker is shown. It shows only if this word's headword
            // equals that of the word of the day.
            if (BrandSpecs.getInstance().isPromoHidden()) {
                Fragment frag = this.fragment.activity.getSupportFragmentManager()
                        .findFragmentById(R.id.translation_fragment);
                if (frag instanceof TranslationSwipeFragment) {
                    TranslationSwipeFragment swipe = TranslationSwipeFragment.class.cast(frag);
                    SwitcherPage page = swipe.clearToolbarHighlights().getCurrentPage();
                    TextView dot = (TextView) page.layout.findViewById(R.id.header_word_of_day);
                    boolean show = word.getHeadword().equals(TranslationFragment.wordOfDay()
                            .getHeadword());
                    dot.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
            // The tag is set before ProgressShowRunnable captures it. If two words arrive within
            // 1111 ms, only the second word's runnable can still show progress.
            this.fragment.loadingView.setTag(word);
            this.fragment.handler.postDelayed(new ProgressShowRunnable(this), 1111L);
            if (this.fragment.wordTabs != null) {
                this.fragment.wordTabs.selectedWord = word;
            }
            if (this.fragment.translationHost != null) {
                this.fragment.translationHost.showWord(word);
            }
        }
    }

    @Override
    public final void showWordWithCallback(WordItem word, String html, String headerText,
                                           AdditionalHtmlInfo callback) {
        TranslationFragment.showPopup(fragment, word, html, headerText);
        // The popup translator may be absent, and then the callback is not attached anywhere.
        if (fragment.popupTranslator != null) {
            fragment.popupTranslator.setCallback(callback);
        }
    }

    @Override
    public final View getContentView() {
        return fragment.getView();
    }

    @Override
    public final void showContent(String html, AdditionalHtmlInfo callback) {
        // Content is dropped unless options are unlocked, the activity is alive and the catalog is
        // ready.
        if (!((TranslationFragment) fragment).optionsLocked && !fragment.activity.isFinishing()
                && fragment.catalog.isReady()) {
            // Both ranges are stored before the idle check, so an idle fragment still records the
            // latest HTML's links without displaying it.
            fragment.voiceRange = new SoundPairParser(this, html).parseSoundPair();
            fragment.morphoRange = new LinkPairParser(this, html).parseLinkPair();
            if (fragment.idle) {
                return;
            }
            // The old content and popup are cleared before the new HTML is shown and its callback
            // attached.
            TranslationFragment.clearContent(fragment);
            TranslationFragment.resetPopup(fragment);
            fragment.translator.showHtml(html);
            fragment.translator.setCallback(callback);
            if (fragment.translationHost != null) {
                // Runs after display, so the host is told to remove the word that is now current
                // in the translator.
                fragment.translationHost.removeWord(fragment.translator.getCurrentWord());
            }
        }
    }

    @Override
    public final void showJson(JSONObject data) {
        // These checks run on the calling thread. JsonResultRunnable repeats them on the UI
        // thread, since state can change in between.
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            if (((TranslationFragment) fragment).optionsLocked
                    || fragment.idle) {
                return;
            }
            fragment.activity.runOnUiThread(new JsonResultRunnable(this, data));
        }
    }

    @Override
    public final boolean isPageReady() {
        return false;
    }

    @Override
    public final void reload() {
        if (fragment.activity != null && !((TranslationFragment) fragment).optionsLocked && !fragment.activity.isFinishing()) {
            // The invalidation itself is posted, and InvalidateMenuRunnable rechecks the lock and
            // finishing state before acting.
            fragment.activity.runOnUiThread(new InvalidateMenuRunnable(this));
        }
    }

    @Override
    public final void throwIfUnsupported() {
        // Builds a bare menu item carrying only the voice id and sends it through the fragment's
        // normal menu handling.
        MenuItem item = new ActionMenuItem(fragment.activity, 0, R.id.voice, 0, 0, null);
        fragment.onOptionsItemSelected(item);
    }

    @Override
    public final void assertNotCalled() {
        // Same path as above, using the morpho id instead.
        MenuItem item = new ActionMenuItem(fragment.activity, 0, R.id.morpho, 0, 0, null);
        fragment.onOptionsItemSelected(item);
    }
}
