/*
 * Draw callback that keeps a popup panel in line with branding options each time its web view
 * draws. The title shows only when the options are enabled. The panel width is set from minWidth
 * and its height from maxWidth.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.view.ViewGroup;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.BrandingOptions;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.widget.OnDrawCallback;

final class PopupPanelDrawCallback implements OnDrawCallback {

	final View panel;

	PopupPanelDrawCallback(View panel) {
		this.panel = panel;
	}

	@Override
	public final void onDraw(View parent) {
		BrandingOptions settings = BrandSpecs.getInstance().createAnimator(parent);
		View title = panel.findViewById(R.id.title);
		// The panel may have no title view, and then only its size is updated.
		if (title != null) {
			title.setVisibility(settings.enabled ? View.VISIBLE : View.GONE);
		}
		ViewGroup.LayoutParams params = panel.getLayoutParams();
		// Params are reassigned only when a value differs, since setLayoutParams requests a layout
		// and would otherwise do so on every draw.
		if (params.width != settings.minWidth || params.height != settings.maxWidth) {
			params.width = settings.minWidth;
			params.height = settings.maxWidth;
			panel.setLayoutParams(params);
		}
	}

}
