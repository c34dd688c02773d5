/*
 * Install action for the goggles hint dialog: opens the store page for the same package that
 * isAppInstalled checks.
 */
package com.evrivo.search.input;

import com.evrivo.deluxe.en.ru.util.AppUtils;

final class GogglesInstallRunnable implements Runnable
{
    final GogglesInputHandler owner;

    GogglesInstallRunnable(GogglesInputHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        AppUtils.openStorePage(owner.activity, "com.google.android.apps.unveil");
    }
}
