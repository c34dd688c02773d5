/*
 * Media block filter driven by two preference flags. Each flag that is set rejects blocks carrying
 * one fixed caption code, and with both flags unset every block passes.
 */
package com.evrivo.branding;

import com.evrivo.prefs.PreferenceHelper;
import com.evrivo.translation.block.MediaContainerBlock2;
import com.evrivo.translation.html.BlockFilter;

final class SpeakerFilter implements BlockFilter
{
	final Oald9Branding owner;
	private final boolean breHidden;
	private final boolean nameHidden;

	SpeakerFilter(Oald9Branding brand)
	{
		owner = brand;
		// The flags are read once, so a preference change takes effect only in a newly created
		// filter.
		breHidden = PreferenceHelper.getFlag("key_speaker_bre", false);
		nameHidden = PreferenceHelper.getFlag("key_speaker_name", false);
	}

	@Override
	public final boolean accept(MediaContainerBlock2 item)
	{
		final String regionCode = item.caption;
		return (!breHidden || !"549A".equals(item.caption))
				&& (!nameHidden || !"549C".equals(regionCode));
	}
}
