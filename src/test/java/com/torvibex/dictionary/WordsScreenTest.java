package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.SettingsActivity;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The word screen's menu and inputs: the direction switch, voice, handwriting and clipboard input, the keyboard setting; a purchase while it runs. */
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
		assertEquals("Headword, Full text, Wildcard, Fuzzy, Anagram, Voice, Handwriting, Clipboard, Camera", pick("Voice"));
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
		assertEquals(activity.getString(R.string.buffer_buy_to_use), message());
	}

	/** The text of the latest dialog's message, if it has one. */
	private static String message() {
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message);
		return message == null ? null : message.getText().toString();
	}

	/** Draws the strokes on the pad (points x,y, drawn twice as large), each read before the next. */
	private void write(View pad, String... strokes) throws InterruptedException {
		for (String stroke : strokes) {
			String before = words.searchInput.getText().toString();
			String[] xy = stroke.split("[ ,]+");
			long time = SystemClock.uptimeMillis();
			for (int i = 0; i <= xy.length; i += 2) {
				int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				int at = Math.min(i, xy.length - 2);
				pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, 2 * Float.parseFloat(xy[at]), 2 * Float.parseFloat(xy[at + 1]), 0));
			}
			Local.await(() -> !words.searchInput.getText().toString().equals(before));
		}
	}

	/** Handwriting, for the English list only: its data is downloaded once asked; the letters drawn go into the search field; Clear types nothing. */
	@Test
	public void handwritingInput() throws Exception {
		open();
		List<String> requests = new ArrayList<String>();
		ContentItem pen = LaunchApplication.getCurrentProduct().getEntriesOfType(ComponentType.PENREADER).get(0);
		HttpServer server = Local.serve(200, new byte[(int) pen.getSize()], requests);
		System.setProperty("evrivo.download.url", Local.url(server));
		try {
			assertEquals("Headword, Full text, Wildcard, Fuzzy, Anagram, Voice, Handwriting, Clipboard, Camera", pick("Handwriting"));
			assertEquals(activity.getString(R.string.download_penreader_confirm), message());
			ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_negative).performClick();
			pick("Handwriting"); // No leaves it undownloaded: asked again
			ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
			Local.await(() -> activity.getString(R.string.download_penreader_success).equals(message()));
			assertEquals(Arrays.asList("/bases/PREN_1.dat"), requests);
			assertNull(words.penPad); // the pad opens once the message has gone, and only once
			ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog && dialog.isShowing()).count());
		} finally {
			server.stop(0);
			Local.restore("evrivo.download.url");
		}
		View window = words.penPad.getWindow().getDecorView();
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		View pad = ((ViewGroup) words.penPad.findViewById(android.R.id.custom)).getChildAt(0);
		write(pad, "75,22 50,12 27,24 15,48 22,76 48,88 78,78", "78,32 52,22 28,34 22,58 34,82 54,86 72,74 79,52 80,28 83,88",
				"12,28 88,24 52,26 50,62 52,88 66,97 82,92");
		assertEquals("cat", words.searchInput.getText().toString());
		assertEquals("cat", selected());
		words.penPad.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cat", words.searchInput.getText().toString());
		write(pad, "78,58 52,46 28,58 22,78 38,94 62,96 78,82 79,55 78,5 80,98", "52,8 28,18 14,48 24,78 52,92 76,80 86,52 74,22 50,8",
				"78,18 52,8 28,18 22,38 32,56 56,58 76,48 78,28 79,12 80,82 62,98 38,98 22,86");
		assertEquals("dog", words.searchInput.getText().toString());
		assertEquals("dog", selected());

		words.penPad.dismiss();
		shadowOf(activity).clickMenuItem(R.id.direction); // the recogniser reads English letters only
		assertEquals("Headword, Full text, Wildcard, Fuzzy, Anagram, Voice, Clipboard, Camera", pick("Headword"));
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

	/** A purchase made while the word screen runs: as the screen comes back, the product opens again in full. */
	@Test
	public void aPurchaseWhileTheScreenRunsOpensTheFullProduct() throws Exception {
		Host.prepare();
		ActivityController<WordsActivity> running = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup();
		running.pause(); // the store's screen in front
		try {
			Local.ownTheProduct();
			running.resume();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(LicenseType.FULL, LaunchApplication.getLicenseType());
			activity = Robolectric.buildActivity(WordsActivity.class, shadowOf(running.get()).getNextStartedActivity()).setup().get();
			words = (WordsFragmentDictionary) activity.wordsFragment;
			words.searchInput.setText("dog");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("dog", selected());
			((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "river"));
			pick("Clipboard"); // no longer asks for the full version: the share screen looks the word up
			assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		} finally {
			IInAppBillingService.clearPurchases();
		}
	}
}
