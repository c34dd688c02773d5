/*
 * Supplies the downloader library's notification settings for each download: view ids, layouts,
 * small and large icons, the tap intent and the displayed text. The per-download methods read the
 * "product" (a Dictionary2) and "base" (a ContentItem) entries from the task's extras, so a task
 * needs both before its notification is built. Resources, strings and the package manager all come
 * from the owner manager's context. The large icon is decoded and scaled once, then reused.
 */
package com.evrivo.deluxe.en.ru;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvibex.component.http_downloader.DownloadState;
import com.torvibex.component.http_downloader.DownloadStatus;
import com.torvibex.component.http_downloader.NotificationConfig;
import com.torvibex.component.http_downloader.NotificationLayout;
import com.torvibex.component.http_downloader.NotificationText;
import com.torvibex.component.http_downloader.NotificationWidget;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;

final class NotificationBuilderAdapter implements NotificationConfig {

    final BaseDownloadManager owner;

    NotificationBuilderAdapter(BaseDownloadManager owner) {
        this.owner = owner;
    }

    NotificationBuilderAdapter(BaseDownloadManager owner, byte ignored) {
        this(owner);
    }

    @Override
    public int viewIdFor(int widgetId) {
        int result = 0;
        switch (widgetId) {
            case NotificationWidget.LARGE_ICON:
                result = R.id.large_icon;
                break;
            case NotificationWidget.TITLE:
                result = R.id.title;
                break;
            case NotificationWidget.WHEN:
                result = R.id.when;
                break;
            case NotificationWidget.PROGRESS:
                result = R.id.progress;
                break;
            case NotificationWidget.TEXT:
                result = R.id.text;
                break;
            case NotificationWidget.SUB_TEXT:
                result = R.id.sub_text;
                break;
            case NotificationWidget.INFO:
                result = R.id.info;
                break;
            case NotificationWidget.SMALL_ICON:
                result = R.id.small_icon;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }

    @Override
    public int layoutFor(DownloadState dl, int notificationState) {
        int res = 0;
        switch (notificationState) {
            case NotificationLayout.CONTENT:
                switch (dl.status) {
                    case DOWNLOADING:
                    case CONNECTING:
                        res = R.layout.http_downloader_notification_active;
                        break;
                    case SUCCESSFULL:
                        // A successful dictionary download breaks out with the sub-text layout;
                        // any other successful item falls through to default and gets the plain
                        // message layout, as do failed states.
                        if (((ContentItem) dl.task.extras.get("base")).getType() == ComponentType.DICT) {
                            res = R.layout.http_downloader_notification_message_with_subtext;
                            break;
                        }
                    default:
                        res = R.layout.http_downloader_notification_message;
                }
                break;
            default:
                throw new IllegalArgumentException();
        }

        return res;
    }

    @Override
    public int smallIconFor(DownloadState dl) {
        int res = 0;
        switch (dl.status) {
            case DOWNLOADING:
            case CONNECTING:
                res = android.R.drawable.stat_sys_download;
                break;
            case SUCCESSFULL:
                res = R.drawable.ic_status_bar_succes;
                break;
            default:
                res = android.R.drawable.stat_sys_warning;
                break;
        }
        return res;
    }

    /**
     * Scaled icon kept after the first largeIcon call so later calls skip decoding and scaling.
     */
    private Bitmap cachedIcon;

    @Override
    public Bitmap largeIcon() {
        if (cachedIcon != null)
            return cachedIcon;

        float factor = owner.context.getResources().getDisplayMetrics().density;

        Bitmap res = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.icon);
        // The icon is 48 density-independent pixels square; at density 2.0 that is 96 px, and
        // fractional results are truncated by the int cast.
        int iconSize = (int) (48 * factor);
        res = Bitmap.createScaledBitmap(res, iconSize, iconSize, true);
        cachedIcon = res;
        return res;
    }

    @Override
    public PendingIntent pendingIntentFor(DownloadState dl) {

        // The request code is the download id's hash, so downloads whose ids hash differently get
        // separate PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // one. The launch intent clears the task and carries the product code, the item and the
        // current status.
        return PendingIntent.getActivity(owner.context, dl.id.hashCode(),
                owner.context.getPackageManager().getLaunchIntentForPackage(owner.context.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("base_from_notification", true)
                        .putExtra("base_product", ((Dictionary2) dl.task.extras.get("product")).code)
                        .putExtra("base", (ContentItem) dl.task.extras.get("base"))
                        .putExtra("info_status", dl.status),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String textFor(DownloadState dl, int widgetId) {
        String result = null;
        Dictionary2 product = ((Dictionary2) dl.task.extras.get("product"));
        ContentItem base = ((ContentItem) dl.task.extras.get("base"));
        switch (widgetId) {
            case NotificationText.STATUS:
                switch (dl.status) {
                    case DOWNLOADING:
                    case CONNECTING:
                        result = owner.context.getString(R.string.downloading);
                        break;
                    case SUCCESSFULL:
                        result = owner.context.getString(R.string.download_success);
                        break;
                    default:
                        result = owner.context.getString(R.string.download_error);
                        break;
                }
                break;
            case NotificationText.PRODUCT:
                switch (base.getType()) {
                    case DICT:
                        result = product.localizeText(" ", true);
                        break;
                    case SOUND:
                        String n = BrandSpecs.getInstance().getProductTitle(base);
                        result = owner.context.getString(R.string.download_sound_notification)
                                .replace("%lang%", n);
                        break;
                    case PICT:
                        result = ResourceUtils.getStringValue("download_pict_notification");
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                break;
            case NotificationText.SUB_TEXT:
                // A sub-text exists only for a dictionary whose download succeeded; every other
                // case leaves the result null.
                if (ComponentType.DICT == base.getType()) {
                    if (DownloadStatus.SUCCESSFULL.equals(dl.status)) {
                        result = owner.context.getString(R.string.app_ready_for_use);
                    }
                }
                break;
            case NotificationText.SIZE:
                // Downloaded and total sizes are both formatted by TextSpans, giving
                // downloaded-of-total text.
                result = owner.context.getString(R.string.download_size_of,
                        TextSpans.formatByteSize(dl.downloadedSize), TextSpans.formatByteSize(dl.task.totalSize));
                break;
            case NotificationText.REMAINING_TIME:
                // Remaining milliseconds are the remaining bytes times 1000 divided by bytes per
                // second; for example 5,000,000 bytes left at 100,000 B/s gives 50,000 ms.
                long timeRemained = (dl.task.totalSize - dl.downloadedSize) * 1000 / dl.speed;
                String units, sValue;

                // Each unit rounds to the nearest whole by adding half a unit before integer
                // division: 50,000 ms gives (50,000 + 500) / 1000 = 50s, and 5,400,000 ms gives
                // (5,400,000 + 1,800,000) / 3,600,000 = 2h.
                if (timeRemained >= 1 * 60 * 60 * 1000) {
                    units = "h";
                    sValue = String.valueOf((int) ((timeRemained + 30 * 60 * 1000) / (60 * 60 * 1000)));
                } else if (timeRemained >= 1 * 60 * 1000) {
                    units = "m";
                    sValue = String.valueOf((int) ((timeRemained + 30 * 1000) / (60 * 1000)));
                } else {
                    units = "s";
                    sValue = String.valueOf((int) ((timeRemained + 500) / 1000));
                }
                // The value and its unit letter, such as "50s" or "2h", fill the remaining-time
                // format string.
                result = owner.context.getString(R.string.download_remaining, sValue + units);
                break;
            case NotificationText.SPEED:
                result = TextSpans.formatByteSize(dl.speed) + "/s";
                break;
            default:
                throw new IllegalArgumentException();
        }

        return result;
    }
}
