/*
 * Supplies publisher-specific settings on top of BrandSpecs: the server base address, the serial
 * label, the data file suffix, bookmark support, the title of the user's dictionary list and the
 * socket factory for HTTP connections. It also hides the subtitle on additional-info lists and
 * strips accents from expected game answers.
 */
package com.evrivo.branding;

import android.content.Context;
import android.support.annotation.Nullable;

import com.torvibex.ActionBarActivity;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.games.GameHelper;
import com.evrivo.wrappers.engine.JNIEngine.eWordListType;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

public final class PublisherBranding extends BrandSpecs {

    @Override
    public String getBackyardUrl() {
        return "https://publisher.example/application/";
    }

    @Override
    public String getSerialLabel() {
        return "serial";
    }

    @Override
    public boolean supportsBookmarks() {
        return true;
    }

    @Override
    public String getDataFileSuffix() {
        return "psg.shdd:drofa";
    }

    @Override
    public String getSubtitle(Dictionary base, ActionBarActivity activity, @Nullable WordItem word) {
        // Only lists of type ADDITIONAL_INFO get no subtitle; every other list type keeps the
        // inherited one, which receives the word even when it is null.
        return base.getCurrentListInfo().getType() == eWordListType.ADDITIONAL_INFO ? null : super.getSubtitle(base, activity, word);

    }

    @Override
    public SocketFactory getSocketFactory() {
        // Returns the shared default instance of Apache HttpClient's SSLSocketFactory, so
        // connections use TLS.
        return SSLSocketFactory.getSocketFactory();
    }

    @Override
    public String getMyDictionariesTitle(Context ctx) {
        return ctx.getString(R.string.ivs_my);
    }

    @Override
    public String passTextG(String expected) {
        return GameHelper.stripAccents(expected);
    }

}
