package com.evrivo.deluxe.en.ru;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvibex.component.news.model.NewsItem;

/** Shows the text of one news item. */
public class NewsContentFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mnews_content_view, container, false);
        webView = (WebView) view.findViewById(R.id.content_news_webview);
        webView.setWebViewClient(new NewsLinkClient(this));
        NewsItem item = (NewsItem) getActivity().getIntent().getSerializableExtra("news_item_to_show");
        if (item != null)
            showNewsItem(item);
        return view;
    }

    final void showNewsItem(NewsItem item) {
        String html = "<h3>" + TextUtils.htmlEncode(item.getTitle()) + "</h3>" + item.getBody();
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
