/*
 * Photo input handler built on an external app found by package name. isAvailable needs an
 * editable brand plus either that app installed or the GOOGLE store build. activate asks demo
 * users to buy, launches the app's take-photo action when it is installed, and otherwise shows a
 * hint that can open its store page.
 */
package com.evrivo.search.input;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.StoreType;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.search.SearchMode;

public final class GogglesInputHandler implements InputHandler
{
    Activity activity;

    public GogglesInputHandler(Activity act)
    {
        activity = act;
    }

    private boolean isAppInstalled()
    {
        PackageManager pm = activity.getPackageManager();

        try
        {
            // When the package is absent this throws NameNotFoundException, which falls through to
            // return false.
            pm.getPackageInfo("com.google.android.apps.unveil", 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return false;
    }

    @Override
    public final boolean isAvailable()
    {
        // On a GOOGLE store build this holds even without the app, which lets activate reach the
        // install hint.
        return BrandSpecs.getInstance()
                .isEditable() && (isAppInstalled() || StoreType.isCurrent(StoreType.GOOGLE));
    }

    @Override
    public final void activate()
    {
        if (LaunchApplication.isDemoMode())
        {
            Dialogs.showQuestion(activity, activity.getString(R.string.buffer_buy_to_use), new GogglesBuyRunnable(this));
        }
        else if (isAppInstalled())
        {
            try
            {
                // Request code 3 tags the result for the activity. The launch event is sent only
                // if startActivityForResult did not throw.
                activity.startActivityForResult(new Intent("com.google.android.apps.unveil.ACTION_TAKE_PHOTO"), 3);
                LaunchApplication.getInstance().getEngine().sendEvent("INPUT_METHOD_GOGGLES", "LAUNCH");
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Dialogs.showMessageWithAction(activity, activity.getString(R.string.input_hint_googles), new GogglesInstallRunnable(this));
        }
    }

    @Override
    public final SearchMode getSearchType()
    {
        return SearchMode.GOGGLES;
    }
}
