/*
 * Dialog fragment listing the other language pairs the user can switch to, split into a full
 * section and a demo section. onCreate sorts every catalog product except the active one into the
 * two lists before calling super, and createContentView builds a single-choice ListView from them
 * with the current language checked. Taps go to LangItemClickListener.
 */
package com.evrivo.branding.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Language;
import com.evrivo.core.Settings2;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogFragment;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LangsPictureDictionaryDialog extends CommonDialogFragment {
	private ArrayList<LangItem> fullLangs;
	private ArrayList<LangItem> demoLangs;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup rootView) {
		ListView view = new ListView(getActivity());
		view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		LanguageListAdapter adapter = new LanguageListAdapter(this, getActivity());
		String full = ResourceUtils.getStringValue("select_language_full");
		String demo = ResourceUtils.getStringValue("select_language_demo");
		adapter.addSection(full, fullLangs);
		adapter.addSection(demo, demoLangs);
		view.setAdapter(adapter);

		// A position of -1 means the current language code matches no listed entry, so no row is
		// checked.
		int position = adapter.findPositionById(Settings2.getLanguageCode());

		if (position != -1) {
			view.setItemChecked(position, true);
		}

		view.setOnItemClickListener(new LangItemClickListener(this, adapter));
		view.setDivider(null);
		view.setDividerHeight(0);
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
		return view;
	}

	/**
	 * The negative button closes the dialog; every click, that one included, is also passed to the
	 * superclass.
	 */
	public void onClick(View source) {
		if (source.getId() == R.id.common_dialog_btn_negative) {
			dismiss();
		}

		super.onClick(source);
	}

	public void onCreate(Bundle savedInstanceState) {
		fullLangs = new ArrayList<LangItem>();
		demoLangs = new ArrayList<LangItem>();

		for (Dictionary2 dictionary2 : ProductCatalog.getInstance().getProductList()) {
			if (dictionary2 != BrandSpecs.getInstance().getActiveProduct()) {
				LangItem item = new LangItem(this);
				item.lang = dictionary2;
				item.text = dictionary2.localize(" ");

				// Root products are listed as full versions, all others as demos.
				List<LangItem> dst = dictionary2.isRoot() ? fullLangs : demoLangs;

				// Demo Arabic entries are left out on API 16 and below.
				if (!dictionary2.langTo.equals(Language.Arabic.code) || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN || dictionary2.isRoot()) {
					dst.add(item);
				}
			}
		}

		super.onCreate(savedInstanceState);
	}
}
