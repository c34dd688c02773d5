/*
 * Host that only counts entries: each addTermToList and addWordToList call adds one and returns
 * true, so a loader can be run once just to get a total. refresh, setPosition, getContext and
 * getDictionary throw, so it suits only loaders that call nothing but the add methods and
 * setEnabled, which does nothing here.
 */
package com.evrivo.branding.favourites;

import android.content.Context;

import com.evrivo.branding.BrandingHost;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.List;

public final class MeasuringFavouritesSink implements BrandingHost {

    private int count = 0;

    @Override
    public final void refresh() {
        throw new UnsupportedOperationException("This class only for measure");
    }

    @Override
    public final void setPosition(int position) {
        throw new UnsupportedOperationException("This class only for measure");
    }

    @Override
    public final void setEnabled(final boolean success) {
    }

    @Override
    public final boolean addWordToList(WordItem item, List<String> breadcrumbs) {
        count++;
        return true;
    }

    @Override
    public final boolean addTermToList(String name, List<String> breadcrumbs) {
        count++;
        return true;
    }

    @Override
    public final Context getContext() {
        throw new UnsupportedOperationException("This class only for measure");
    }

    @Override
    public final Dictionary getDictionary() {
        throw new UnsupportedOperationException("This class only for measure");
    }

    public final int getCount() {
        return count;
    }
}
