/*
 * Demo-mode buy action for the current product. The owner's activity is cast to ActionBarActivity,
 * so any other Activity type throws ClassCastException when this runs.
 */
package com.evrivo.search.input;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.DictionaryUtils;

final class GogglesBuyRunnable implements Runnable
{
    final GogglesInputHandler owner;

    GogglesBuyRunnable(GogglesInputHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        DictionaryUtils.startBuy((ActionBarActivity) owner.activity, LaunchApplication.getCurrentProduct());
    }
}
