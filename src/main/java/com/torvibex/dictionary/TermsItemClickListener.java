/*
 * Opens the link behind a tapped row, read from the brand's getExtraFonts array at the row's
 * position. That position must be within the array.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.util.AppUtils;

final class TermsItemClickListener implements AdapterView.OnItemClickListener {

	final TermsOfUseActivity activity;

	TermsItemClickListener(TermsOfUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long viewId) {
		BrandSpecs spec = BrandSpecs.getInstance();
		final String uri = spec.getExtraFonts()[position];
		if (uri.matches("^http.*[.]pdf$")) {
			TermsOfUseActivity.openPdf(activity, uri);
		} else {
			AppUtils.openUrl(activity, uri);
		}
	}

}
