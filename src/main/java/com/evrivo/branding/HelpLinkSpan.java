/*
 * Clickable span whose tap opens Oald9Branding's upgrade steps dialog, using the tapped view's
 * context.
 */
package com.evrivo.branding;

import android.text.style.ClickableSpan;
import android.view.View;

final class HelpLinkSpan extends ClickableSpan
{
	public HelpLinkSpan()
	{
		super();
	}

	@Override
	public final void onClick(View widget)
	{
		Oald9Branding.showUpgradeStepsDialog(widget.getContext());
	}
}
