package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.core.persistent.ThemedDialog;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.torvibex.ProductLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The article screen's favourites button adds the word (once); the favourites screen lists it, shares its words as
 * text and removes it on a long press; folders are made, opened and removed there with what they hold.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void addedWordIsListedExportedAndRemoved() throws Exception {
		Dictionary dictionary = openSample();
		TranslationActivity article = open(word(dictionary, "cat"));
		article.findViewById(R.id.favorites).performClick();
		article.findViewById(R.id.favorites).performClick();

		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) favorites.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("cat", ((WordItem) list.getAdapter().getItem(0)).getHeadword());

		shadowOf(favorites).clickMenuItem(R.id.export);
		Local.await(() -> shadowOf(favorites).peekNextStartedActivity() != null);
		Intent share = shadowOf(favorites).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("cat\n", share.getStringExtra(Intent.EXTRA_TEXT));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void exportSharesTheWordsWithoutTheFolders() throws Exception {
		openSample();
		WordsActivity words = ArticleTest.wordScreen();
		for (String headword : new String[] {"water", "friend", "key"}) {
			ArticleTest.open(words, headword).findViewById(R.id.favorites).performClick();
		}
		shadowOf(words).clickMenuItem(R.id.favorites);
		FavoritesActivity favorites = (FavoritesActivity) ArticleTest.started(words, FavoritesActivity.class);
		ShadowLooper.idleMainLooper();
		assertTrue(addFolder(favorites, "Animals"));
		assertEquals(4, ((ListView) favorites.findViewById(R.id.list)).getAdapter().getCount());
		Menu menu = shadowOf(favorites).getOptionsMenu();
		assertEquals("Export favorites", menu.findItem(R.id.export).getTitle().toString());
		assertFalse(menu.findItem(R.id.back).isVisible());
		assertFalse(menu.findItem(R.id.forward).isVisible());

		shadowOf(favorites).clickMenuItem(R.id.export);
		Local.await(() -> shadowOf(favorites).peekNextStartedActivity() != null);
		Intent share = shadowOf(favorites).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("friend\nkey\nwater\n", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void foldersAreCreatedOpenedAndRemoved() {
		openSample();
		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView list = (ListView) favorites.findViewById(R.id.list);
		assertTrue(addFolder(favorites, "Animals"));
		assertFalse(addFolder(favorites, "animals"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Animals", ((WordItem) list.getAdapter().getItem(0)).getHeadword());

		list.performItemClick(null, 0, 0);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("Animals", ((TextView) favorites.findViewById(R.id.bread_crumbs_text)).getText().toString());
		assertTrue(addFolder(favorites, "Cats"));
		assertEquals(1, list.getAdapter().getCount());
		favorites.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
		FavoritesTable table = new FavoritesTable(favorites).open();
		assertFalse(table.hasEntries());
	}

	/** Types the name into the favourites screen's new folder dialog and presses its button, if enabled. */
	private static boolean addFolder(FavoritesActivity favorites, String name) {
		shadowOf(favorites).clickMenuItem(R.id.add_folder);
		ShadowLooper.idleMainLooper();
		ThemedDialog dialog = (ThemedDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.new_folder_name)).setText(name);
		View create = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		boolean enabled = create.isEnabled();
		create.performClick();
		ShadowLooper.idleMainLooper();
		return enabled;
	}

	/**
	 * Opens the bundled sample as the launcher does and returns the app session's dictionary. The lists start empty:
	 * their database connection is static, so it outlives the test that opened it.
	 */
	static Dictionary openSample() {
		Host.prepare();
		ProductLoader.load(ProductCatalog.getInstance().findProduct("ENRU_DELUXE"), false);
		WordLookupController session = LaunchApplication.getInstance().getOrCreateSession();
		Dictionary dictionary = session.getDictionary();
		session.getPersistentStore().clearAll();
		session.getPersistentHistory().clearAll();
		return dictionary;
	}

	/** The word as the word list gives it. */
	static WordItem word(Dictionary dictionary, String headword) {
		return dictionary.findWordItemWithFlags(null, dictionary.findWordIndex(headword), false, true);
	}

	/** Shows the word's article as the word list does. */
	static TranslationActivity open(WordItem word) {
		ShadowLooper.idleMainLooper();
		TranslationActivity article = Robolectric.buildActivity(TranslationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				TranslationActivity.class).putExtras(DictionaryUtils.createItemBundle(word))).setup().get();
		ShadowLooper.idleMainLooper();
		return article;
	}
}
