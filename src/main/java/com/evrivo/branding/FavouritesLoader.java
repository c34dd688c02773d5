/*
 * Parses the bundled favourites XML asset on its own thread, passing it to the SAX handler that
 * the owning branding supplies for the host and its dictionary. The host is disabled if anything
 * fails and enabled once parsing ends, and the host's dictionary is released on both paths.
 */
package com.evrivo.branding;

import android.content.Context;
import android.content.res.AssetManager;

import com.evrivo.core.Dictionary;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

final class FavouritesLoader extends Thread {

    final CollocationsBranding owner;
    final BrandingHost dataSource;

    FavouritesLoader(CollocationsBranding owner, BrandingHost dataSource) {
        this.owner = owner;
        this.dataSource = dataSource;
    }

    @Override
    public void run() {

        long start = System.currentTimeMillis();

        Context context = dataSource.getContext();
        Dictionary dic = dataSource.getDictionary();

        InputStream stream = null;

        try {
            stream = context.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_STREAMING);
            SAXParserFactory.newInstance().newSAXParser().parse(stream, owner.createSaxHandler(dataSource, dic));

        } catch (Exception e) {
            e.printStackTrace();
            dataSource.setEnabled(false);
            return;

        } finally {
            dataSource.getDictionary().release();
            if (stream != null)
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
        }

        dataSource.setEnabled(true);
        long stop = System.currentTimeMillis();

        new StringBuilder().append(hashCode()).append("|\tEND load favourites elapsed:").append((stop - start) / 1000).append("s");
    }

}
