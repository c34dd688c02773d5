package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.component.http_downloader.DownloadEventType;
import com.torvibex.component.http_downloader.DownloadState;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

/**
 * The description of one product with its purchase and download controls.
 */
public class ProductFragment extends Fragment implements DownloadListener {
    Dictionary2 product;
    ActionBarActivity activity;
    final Runnable afterAction = new ProductViewUpdater(this);
    boolean fromManage;
    View scrollView;
    View catalogFragment;

    static ProductFragment newInstance(String productId) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("product_id", productId);
        fragment.setArguments(args);
        return fragment;
    }

    public static void bindTitle(Dictionary2 product, TextView view, boolean multiline) {
        view.setText(multiline
                ? product.getTitle().replaceAll("\\s*\\$BREAK_LINE\\$\\s*", "\n")
                : product.getNameText());
    }

    /** Asks the launcher to put an icon on the home screen that opens the product. */
    public static void addHomeScreenShortcut(Activity activity, Dictionary2 product) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("base_from_notification", true)
                .putExtra("base_product", product.code);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, product.getNameText())
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(activity.getResources(),
                        product.getIconResource(activity.getResources(), activity.getPackageName())))
                .putExtra("duplicate", false);
        activity.sendBroadcast(shortcut);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ActionBarActivity) getActivity();
        String productId = getArguments() != null ? getArguments().getString("product_id")
                : activity.getIntent().getStringExtra("product_id");
        product = ProductCatalog.getInstance().findProduct(productId);
        fromManage = activity.getIntent().getBooleanExtra("as_child", false);

        View view = inflater.inflate(R.layout.mproduct_view, container, false);
        scrollView = view.findViewById(R.id.scroll);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(product.getIconResource(getResources(), activity.getPackageName()));
        bindTitle(product, (TextView) view.findViewById(R.id.name), true);
        TextView about = (TextView) view.findViewById(R.id.info);
        about.setText(Html.fromHtml(AboutActivity.buildAboutHtml(activity, LaunchApplication.getInstance().getOrCreateSession().getDictionary())));
        about.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseDownloadManager.getInstance().addDownloadListener(this);
        afterAction.run();
    }

    @Override
    public void onPause() {
        BaseDownloadManager.getInstance().removeDownloadListener(this);
        super.onPause();
    }

    @Override
    public void onStateChanged(DownloadState state, DownloadEventType type) {
        if (isResumed())
            activity.runOnUiThread(afterAction);
    }

    /** The manager has taken in a finished download: the page shows the base's new state. */
    @Override
    public void onSuccess() {
        onStateChanged(null, null);
    }

    @Override
    public void onFailure() {
        onStateChanged(null, null);
    }
}
