package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.SettingsActivity;
import com.evrivo.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The word screen's menu and inputs: the direction switch, voice and clipboard input, the keyboard setting. */
@RunWith(RobolectricTestRunner.class)
public class WordsScreenTest {

	private WordsActivity activity;
	private WordsFragmentDictionary words;

	private void open() {
		Host.prepare();
		activity = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		words = (WordsFragmentDictionary) activity.wordsFragment;
	}

	private String selected() {
		return ((WordItem) words.resultList.getItemAt(((ListView) words.resultList.getHostView()).getSelectedItemPosition())).getHeadword();
	}

	/** Opens the search button's list and picks the entry titled {@code title}; the titles the list offered. */
	private String pick(String title) {
		words.searchButton.performClick();
		ListAdapter offered = words.resultsLoader.getListView().getAdapter();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < offered.getCount(); i++) {
			titles.append(titles.length() > 0 ? ", " : "").append(offered.getItem(i));
			if (title.equals(offered.getItem(i))) {
				words.resultsLoader.performItemClick(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return titles.toString();
	}

	@Test
	public void directionMenuSwitchesTheListAndBack() {
		open();
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.direction).isVisible());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.direction));
		assertEquals("банк", ((WordItem) words.resultList.getItemAt(0)).getHeadword());
		assertEquals("Russian–English", activity.getSupportActionBar().getSubtitle());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.direction));
		assertEquals("apple", ((WordItem) words.resultList.getItemAt(0)).getHeadword());
		assertEquals("English–Russian", activity.getSupportActionBar().getSubtitle());
	}

	/** The recogniser's best guess goes into the search field (voice only for a language it knows); the clipboard needs the full version. */
	@Test
	public void voiceAndClipboardInput() {
		ResolveInfo recogniser = new ResolveInfo();
		recogniser.activityInfo = new ActivityInfo();
		recogniser.activityInfo.packageName = "com.example.voice";
		recogniser.activityInfo.name = "com.example.voice.Recognise";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
		open();
		assertEquals("Headword, Full text, Wildcard, Fuzzy, Anagram, Voice, Clipboard, Camera", pick("Voice")); // no handwriting: no recogniser
		ShadowActivity.IntentForResult listen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.intent.getAction());
		shadowOf(activity).receiveResult(listen.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("dog", "dock"))));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("dog", words.searchInput.getText().toString());
		assertEquals("dog", selected());

		shadowOf(activity).clickMenuItem(R.id.direction); // Russian, which this recogniser does not know
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "river"));
		assertEquals("Headword, Full text, Wildcard, Fuzzy, Anagram, Clipboard, Camera", pick("Clipboard"));
		assertEquals(activity.getString(R.string.buffer_buy_to_use),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message)).getText().toString());
	}

	@Test
	public void keyboardSettingShowsTheKeyboardWhenTheScreenOpens() {
		open();
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ViewGroup advanced = (ViewGroup) settings.findViewById(R.id.advanced_children);
		assertEquals("Keyboard", ((TextView) advanced.getChildAt(0).findViewById(R.id.title)).getText().toString());
		advanced.getChildAt(0).performClick();
		open();
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		assertTrue(words.searchInput.hasFocus());
	}
}
