package com.evrivo.deluxe.en.ru;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogoActivityTest {

	/** The catalog screen lists the product of res/raw/catalog.json with its dictionary download. */
	@Test
	public void listsTheCatalogProduct() {
		Host.prepare();
		CatalogoActivity activity = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("ENRU_DELUXE", ((Dictionary2) list.getAdapter().getItem(0)).code);
		View row = list.getChildAt(0);
		assertEquals("English–Russian Deluxe Dictionary", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("Download dictionary (5.8 KB)",
				((TextView) row.findViewById(R.id.dictionary).findViewById(R.id.download)).getText().toString());
	}
}
