package com.evrivo.deluxe.en.ru;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.ChildDrawerActivity;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

/** The news list; on tablets the chosen item is shown beside it. */
public class NewsActivity extends ChildDrawerActivity {
    NewsContentFragment contentFragment;

    @Override
    public final Screen getType() {
        return Screen.INFO_NEWS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        getLayoutInflater().inflate(LayoutUtils.isTablet() ? R.layout.mnews_activity_twopanes : R.layout.mnews_activity,
                (ViewGroup) content.findViewById(R.id.content_frame), true);
        setContentView(content);
        contentFragment = (NewsContentFragment) getSupportFragmentManager().findFragmentById(R.id.content_news_fragment);
        ((NewsFragment) getSupportFragmentManager().findFragmentById(R.id.list_news_fragment)).listener = new NewsItemClickListener(this);
        onDrawerToggled(content);
        updateTitle();
    }
}
