package com.evrivo.deluxe.en.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Settings2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.start.Host;
import com.torvibex.ProductLoader;
import com.torvibex.dictionary.ArticleTest;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The settings screen: the article font size set on its font page, and the theme; each is stored and shows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The HTML of the word's article as the article screen loads it. */
	private static String article(String headword) throws InterruptedException {
		Dictionary dictionary = LaunchApplication.getInstance().getOrCreateSession().getDictionary();
		TranslationActivity article = Robolectric.buildActivity(TranslationActivity.class, new Intent(LaunchApplication.getInstance(), TranslationActivity.class)
				.putExtras(DictionaryUtils.createItemBundle(dictionary.findWordItemWithFlags(null, dictionary.findWordIndex(headword), false, true)))).setup().get();
		ShadowWebView web = shadowOf(ArticleTest.page(article));
		for (int i = 0; i < 100 && web.getLastLoadDataWithBaseURL() == null; i++) {
			Thread.sleep(20); // the article is built on the lookup thread
			ShadowLooper.idleMainLooper();
		}
		return web.getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void articleFontSize() throws InterruptedException {
		Host.prepare();
		ProductLoader.load(ProductCatalog.getInstance().findProduct("ENRU_DELUXE"), false);
		assertTrue(article("cat").contains("font-size: 161.2%;")); // the headword's 130% at the default size, 124
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.fontc).performClick();
		ActivityController<SettingsFontActivity> font = Robolectric.buildActivity(SettingsFontActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
		SeekBar size = (SeekBar) font.get().findViewById(R.id.articlefonts);
		size.setProgress(size.getMax());
		font.pause();
		assertEquals(200, Settings2.getPreferences(settings).getInt("font_size", 0));
		assertTrue(article("cat").contains("font-size: 260%;"));
	}

	@Test
	public void themeColoursTheWordList() {
		Host.prepare();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.themec).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
		assertEquals("Theme - Sepia", ((TextView) settings.findViewById(R.id.theme)).getText().toString());
		assertEquals("sepia", PrefsCategory.Themes.getPrefs().getString("t", null));
		WordsActivity words = Robolectric.buildActivity(WordsActivity.class,
				new Intent(settings, WordsActivity.class).putExtra("force", true)).setup().get();
		assertEquals(settings.getResources().getColor(R.color.color_theme_sepia), ((ColorDrawable) words.findViewById(R.id.list).getBackground()).getColor());
	}
}
