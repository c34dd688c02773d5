/*
 * Scroll callback for the picture-dictionary list: it hides the keyboard when the user starts
 * dragging and, on tablets, records the reported value in the fragment's currentMode only while
 * that drag lasts, for the delayed selection to restore.
 */
package com.evrivo.branding.wordsfragments;

import android.widget.AbsListView;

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
        // Only touch scrolling sets the flag; fling and idle states clear it, so momentum
        // scrolling never overwrites currentMode.
        this.enabled = (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        if (this.enabled)
        {
            AppUtils.hideKeyboard(this.fragment.searchInput);
        }
    }

    @Override
    public final void onScroll(int curMode)
    {
        // A zero value is ignored, keeping the last stored one.
        if ((curMode != 0)
                && (LayoutUtils.isTablet())
                && (this.enabled))
        {
            this.fragment.currentMode = curMode;
        }
    }
}
