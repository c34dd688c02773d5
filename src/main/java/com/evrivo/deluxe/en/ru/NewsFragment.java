package com.evrivo.deluxe.en.ru;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvibex.component.news.NewsChecker;
import com.torvibex.component.news.model.NewsItem;

/** The list of the received news; pull down to ask the news server again. */
public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    NewsItemListener listener;
    SwipeRefreshLayout refreshLayout;
    NewsListAdapter adapter;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mnews_view, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setEmptyView(view.findViewById(R.id.news_empty_stub));
        adapter = new NewsListAdapter(this, getActivity(), NewsChecker.getInstance().queryNews(getActivity()));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadNews();
        if (PendingAction.isPending(PendingAction.NOTIFICATION_NEWS)) {
            Pair<PendingAction, Integer> pending = PendingAction.consumePending();
            for (int i = 0; i < adapter.getCount(); i++) {
                NewsItem item = (NewsItem) adapter.getItem(i);
                if (item.getId() == pending.second) {
                    select(item);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    final void reloadNews() {
        Cursor cursor = NewsChecker.getInstance().queryNews(getActivity());
        adapter.changeCursor(cursor);
    }

    private void select(NewsItem item) {
        NewsChecker.getInstance().markRead(getActivity(), item.getId());
        adapter.setSelectedItem(item);
        reloadNews();
        handler.post(new NewsItemSelector(this, item));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select((NewsItem) adapter.getItem(position));
    }

    @Override
    public void onRefresh() {
        NewsChecker.getInstance().check(getActivity());
        handler.postDelayed(new NewsReloadTask(this), 3000);
        handler.postDelayed(new RefreshStopper(this), 3000);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.news, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mark_all_as_read) {
            for (int i = 0; i < adapter.getCount(); i++)
                NewsChecker.getInstance().markRead(getActivity(), adapter.getItemId(i));
            reloadNews();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
