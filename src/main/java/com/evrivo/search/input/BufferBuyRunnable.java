/*
 * Action for the demo-mode question dialog: starts the purchase flow for the current product from
 * the owner's activity.
 */
package com.evrivo.search.input;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.DictionaryUtils;

final class BufferBuyRunnable implements Runnable
{
    final BufferInputHandler owner;

    BufferBuyRunnable(BufferInputHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        DictionaryUtils.startBuy(owner.activity, LaunchApplication.getCurrentProduct());
    }
}
