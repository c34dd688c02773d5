package com.evrivo.deluxe.en.ru;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evrivo.start.Host;
import com.torvibex.dictionary.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The product page that the drawer's Manage opens describes the product from the catalog and the opened base. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

	@Test
	public void describesTheProductAndItsBase() {
		Host.prepare();
		WordsActivity words = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		ShadowLooper.idleMainLooper();
		ProductActivity page = Robolectric.buildActivity(ProductActivity.class, SoundBaseTest.tapDrawer(words, Screen.MY_DICTIONARY_MANAGE)).setup().get();
		String info = ((TextView) page.findViewById(R.id.info)).getText().toString();
		assertTrue(info, info.matches("(?s)Evrivo\\s+\\d+ entries\\s+(Word forms \\(English\\)\\s+\u00a9 Acme Labs, 2017\\s+)+Database version: 1\\.0\\s+Provided by Evrivo\\s*")); // the base's header and size, the morphology base of a direction or both
	}
}
