/*
 * Install action for the voice hint dialog: opens the store page for the speech package named
 * here, from the owner's activity.
 */
package com.evrivo.search.input;

import com.evrivo.deluxe.en.ru.util.AppUtils;

final class VoiceInstallRunnable implements Runnable
{
    final VoiceInputHandler owner;

    VoiceInstallRunnable(VoiceInputHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        AppUtils.openStorePage(owner.activity, "com.google.android.voicesearch.x");
    }
}
