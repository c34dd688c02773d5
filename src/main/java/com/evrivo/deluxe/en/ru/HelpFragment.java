package com.evrivo.deluxe.en.ru;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

/** Shows the help page of the catalog's info block. */
public class HelpFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new HelpLinkClient(this));
        webView.loadDataWithBaseURL(null, ProductCatalog.getInstance().getInfoTitle(), "text/html", "utf-8", null);
        return webView;
    }
}
