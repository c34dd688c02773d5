package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.SettingsItem;
import com.evrivo.deluxe.en.ru.ivs.LoginDialog;

import java.util.ArrayList;
import java.util.List;

// The flashcard main menu: start quiz, edit cards, delete all, help
public class FCMainFragment extends Fragment implements FlashcardControls {

    private final PageSelectionListener pageListener = new FragmentPageListener(this);
    private LinearLayout menuLayout;
    private List<SettingsItem> items = new ArrayList<SettingsItem>();
    private boolean normalMode = true;

    static void showSignIn(FCMainActivity activity) {
        new LoginDialog(activity).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView root = new ScrollView(getActivity());
        menuLayout = new LinearLayout(getActivity());
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(menuLayout);
        refresh();
        return root;
    }

    final void showPage(int page) {
        ((FCMainActivity) getActivity()).onPageSelected(page);
    }

    public final void refresh() {
        if (menuLayout == null)
            return;
        menuLayout.removeAllViews();
        items = BrandSpecs.getInstance().createFlashcardMenu(getActivity(), menuLayout, this);
        setNormalMode(normalMode);
    }

    public final void setNormalMode(boolean normal) {
        normalMode = normal;
        for (SettingsItem item : items)
            item.setRootEnabled(normal);
    }

    public final void onImportLaunch() {
        FCMainActivity activity = (FCMainActivity) getActivity();
        activity.currentTask = new MainImportTask(activity, activity);
        activity.currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void onPageSelected(int page) {
        showPage(page);
    }

    @Override
    public final void startQuiz() {
        pageListener.onPageSelected(FlashcardPages.QUIZ);
    }

    @Override
    public final void openSettings() {
        pageListener.onPageSelected(FlashcardPages.SETTINGS);
    }

    @Override
    public final void deleteAll() {
        pageListener.onPageSelected(FlashcardPage.CARD);
    }
}
