/*
 * Drives the status and purchase area for one product: a progress bar, left and right status
 * texts, a pause button and the PurchaseButtons panel. Everything starts hidden. updateState reads
 * the text entry's state and shows either the demo button or the download progress.
 * updateAppButton shows the app button when content is ready, and bind wires the listeners and
 * picks the buy label. Views appear through showView, which also reveals the whole root, so the
 * area stays hidden until something in it is shown.
 */
package com.evrivo.deluxe.en.ru.purchase;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.http_downloader.DownloadState;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.PriceDiscount;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.Locale;

public final class PurchaseViews {
    public final View root;
    public final PurchaseButtons buyPanel;
    public final Button pauseButton;
    public final TextView stateText;
    private final TextView statusLeft;
    private final TextView statusRight;
    private final ProgressBar progressBar;

    public PurchaseViews(View root) {
        this.root = root;

        root.setVisibility(View.GONE);
        buyPanel = new PurchaseButtons(this, root.findViewById(R.id.buy_container));

        {
            pauseButton = (Button) root.findViewById(R.id.pause);
            pauseButton.setVisibility(View.GONE);
        }

        {
            stateText = (TextView) root.findViewById(R.id.state);
            // The state text is the only lookup that is null-checked; the other views are used
            // directly.
            if (stateText != null)
                stateText.setVisibility(View.GONE);
        }
        {
            statusLeft = (TextView) root.findViewById(R.id.status_left);
            statusLeft.setVisibility(View.GONE);
        }
        {
            statusRight = (TextView) root.findViewById(R.id.status_right);
            statusRight.setVisibility(View.GONE);
        }
        {
            progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void updateState(Activity activity, Dictionary2 item) {
        ContentState state = BaseDownloadManager.getInstance().getBaseState(item,
                item.findDictEntry(true));
        switch (state) {
            case ASSETS:
            case DOWNLOADED:
                buyPanel.show(buyPanel.demoButton);
                // The content description records which case showed the demo button; both ready
                // states use DOWNLOADED.
                buyPanel.demoButton.setContentDescription("DOWNLOADED");
                break;
            case MISSED:
                buyPanel.show(buyPanel.demoButton);
                buyPanel.demoButton.setContentDescription("MISSED");
                break;
            case DOWNLOADING:
                DownloadState status = BaseDownloadManager.getInstance()
                        .getDownloadTask(item.findDictEntry(true));
                // With a known total, e.g. 5 MB of 20 MB gives 0.25, shown as "25%" with progress
                // 25. The cast truncates, so 199 of 200 bytes shows 99%. Locale.US keeps the
                // digits Western.
                if (DownloadState.hasTotalSize(status)) {
                    String downloaded = TextSpans.formatByteSize(status.downloadedSize);
                    statusLeft.setText(activity.getString(R.string.download_size_of, downloaded,
                            TextSpans.formatByteSize(status.task.totalSize)));
                    int percent = (int) ((((double) status.downloadedSize / status.task.totalSize) * 100));
                    statusRight.setText(String.format(Locale.US, "%d%%", percent));
                    showView(statusRight, View.VISIBLE);
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(percent);
                } else {
                    // Without a total, the brand's downloading label is shown and the bar runs
                    // indeterminate. The right status text is not touched here.
                    statusLeft.setText(BrandSpecs.getInstance().getDownloadingLabel(activity.getApplicationContext()));
                    progressBar.setIndeterminate(true);
                }
                showView(statusLeft, View.VISIBLE);
                showView(progressBar, View.VISIBLE);
                showView(pauseButton, View.VISIBLE);
                // While a download is running, pause is offered and the buy button is hidden.
                showView(buyPanel.buyButton, View.GONE);
                break;
            default:
                // Any other ContentState value throws.
                throw new IllegalArgumentException();
        }
    }

    /**
     * Sets the visibility of any view. VISIBLE also reveals root, while any other value leaves
     * root as it is.
     */
    public final void showView(View pauseButton, int visibility) {
        pauseButton.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            root.setVisibility(View.VISIBLE);
    }

    public final void updateAppButton(Dictionary2 item, DownloadButtons button) {
        // The download button refreshes itself and returns the content state. Only the ready
        // states show the app button, with the brand's launch label; other states change nothing
        // here.
        ContentState audioState = button.button.updateState(item);
        switch (audioState) {
            case ASSETS:
            case DOWNLOADED:
                buyPanel.appButton.setText(BrandSpecs.getInstance().getLaunchLabel(item));
                buyPanel.show(buyPanel.appButton);
                break;
            case DOWNLOADING:
                break;
        }
    }

    public final void bind(DownloadButtons pictButton, DownloadButtons[] soundButtons,
                           ActionBarActivity activity, Dictionary2 item, Runnable listener) {
        // For a collection, actions show only when getFeatured().isEnabled() is false; for a
        // single product, only when it is a root product.
        boolean showActions = (item.isCollection()
                ? !ProductCatalog.getInstance().getFeatured().isEnabled()
                : item.isRoot());
        boolean isPurchased = item.isPurchased();
        PriceDiscount info = item.getInfo();

        buyPanel.bindItem(activity, item, listener);

        // A new pause listener is attached on every bind and replaces the previous one.
        pauseButton.setOnClickListener(new PauseClickListener(this, item, listener));

        {
            pictButton.button.bind(this, activity, item, listener);
        }

        // Without actions, the buy button is shown unless pause is already visible, as updateState
        // makes it while downloading. A positive discount gives a coloured pair label; otherwise
        // the brand's buy label is used.
        if (!showActions) {
            if (pauseButton.getVisibility() != View.VISIBLE) {
                if (info.discountPercent > 0)
                    buyPanel.buyButton.setText(TextSpans.buildColoredPair(info));
                else
                    buyPanel.buyButton.setText(BrandSpecs.getInstance().getBuyLabel(activity, info));
                buyPanel.show(buyPanel.buyButton);
            }
        }

        for (DownloadButtons soundButton : soundButtons) {
            // Sound buttons are bound only when actions are shown or the item is already
            // purchased; otherwise they stay unbound.
            if (showActions || isPurchased)
                soundButton.button.bind(this, activity, item, listener);
        }
    }
}
