package com.evrivo.branding.wordsfragments;

import com.evrivo.core.list.ScrollHandler;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

final class ViewModeListener implements ScrollHandler
{
    private boolean enabled;
    final FirstWordsFragmentPONSPictureDictionary fragment;

    ViewModeListener(FirstWordsFragmentPONSPictureDictionary fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(int newState)
    {
        this.enabled = (newState == 1);
        if (this.enabled)
        {
            AppUtils.hideKeyboard(this.fragment.searchInput);
        }
    }

    @Override
    public final void onScroll(int curMode)
    {
        if ((curMode != 0)
                && (LayoutUtils.isTablet())
                && (this.enabled))
        {
            this.fragment.currentMode = curMode;
        }
    }
}
