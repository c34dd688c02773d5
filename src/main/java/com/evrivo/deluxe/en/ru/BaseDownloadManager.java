/*
 * Tracks the download state of a product's content items and starts, cancels and deletes their
 * downloads through one Downloader. Per URL it caches whether the item ships in the app assets,
 * the state and file target last found on storage, and the DownloadState of transfers the
 * downloader reports as running. getBaseState fills these caches lazily, and the remove, clear and
 * result paths invalidate them. Downloader results reach the static dispatch methods, which notify
 * downloader observers and rebroadcast STATE events as intents for update listeners. Static
 * helpers also choose storage locations, build download and size labels, and keep a saved base
 * path per product in preferences.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.widget.TextView;

import com.torvibex.component.http_downloader.DownloadEventType;
import com.torvibex.component.http_downloader.DownloadObserver;
import com.torvibex.component.http_downloader.DownloadRequest;
import com.torvibex.component.http_downloader.DownloadResult;
import com.torvibex.component.http_downloader.DownloadState;
import com.torvibex.component.http_downloader.DownloadStatus;
import com.torvibex.component.http_downloader.Downloader;
import com.torvibex.component.http_downloader.StorageUtils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.security.LicenseVerifier;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Language;
import com.evrivo.core.UserAgentProvider;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.dialogs.StorageManageDialog;
import com.evrivo.deluxe.en.ru.download.DownloadInfo;
import com.evrivo.deluxe.en.ru.download.DownloadListener;
import com.evrivo.deluxe.en.ru.util.AssetUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps track of the product base files: their state and paths on the storage.
 */
public final class BaseDownloadManager {

    /**
     * Singleton built on the first getInstance call, with LaunchApplication.getInstance() as its
     * context; later calls return the same object.
     */
    private static BaseDownloadManager instance;

    /**
     * Update listeners, which receive DownloadInfo events decoded from broadcasts in
     * dispatchUpdate. They are separate from the observers that the downloader itself holds.
     */
    List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    Downloader downloader;

    /**
     * Used to register the broadcast receiver, send STATE broadcasts, build the User-Agent header
     * and run the license check.
     */
    Context context;

    /**
     * Maps a URL to ASSETS or MISSED. The first getBaseState for a URL writes the entry, so the
     * asset lookup runs once per URL, and nothing in this class clears it.
     */
    private HashMap<String, ContentState> assetStates;

    /**
     * Maps a URL to its cached state and file target. MISSED entries are cached too, so a file
     * that appears later is seen only after that URL's entry is removed by removeBase,
     * resumeDownload finding it active, removeDownloadResult, clearDownloadResults or
     * clearDownloads.
     */
    private HashMap<String, ContentEntry> downloadResults;

    /**
     * Maps a URL to the DownloadState last recorded through updateTaskState. getBaseState asks the
     * downloader directly instead, but isDownloading, getDownloadTask and the cancel and clear
     * loops read this map.
     */
    private HashMap<String, DownloadState> activeDownloads;

    private BaseDownloadManager(Context context) {
        this.context = context;
        downloader = new Downloader(context,
                new NotificationBuilderAdapter(this));
        downloader.setListener(new DownloadCompleteListener(this));
        // The receiver listens for the same action that broadcastEvent sends, so STATE events sent
        // there are delivered to it.
        context.registerReceiver(new IntentReceiver(this), new IntentFilter(DownloadListener.receiverAction));

        // The capacity of 50 only sizes each map's table up front; more entries still fit.
        assetStates = new HashMap<String, ContentState>(50);
        downloadResults = new HashMap<String, ContentEntry>(50);
        activeDownloads = new HashMap<String, DownloadState>(50);
    }

    /**
     * Builds the label that offers a download: the "download" text variant, the item's own size
     * and no strikethrough.
     */
    public static SpannableStringBuilder createDownloadLabel(Context ctx, Dictionary2 product, ContentItem item,
            TextView tv, Float relSizePart, Float alphaPart) {
        return buildLabel(ctx, true, product, item, tv, relSizePart, alphaPart, false, item.getSize());
    }

    /**
     * Builds the size label: the "downloaded" text variant with the given size, and the whole text
     * struck through.
     */
    public static SpannableStringBuilder createSizeLabel(Context ctx, Dictionary2 product, ContentItem item,
            TextView tv, Float relSizePart, Float alphaPart, Long size) {
        return buildLabel(ctx, false, product, item, tv, relSizePart, alphaPart, true, size);
    }

    /**
     * Picks a text template by item type and replaces %size% with the formatted byte size, then
     * styles only the size part. The size span starts where %size% stood, which stays valid
     * because the text before it does not change. For example, alphaPart 0.5 with text color
     * 0xFF336699 gives alpha (int)(255*0.5) = 127, so the size is drawn in 0x7F336699. alphaPart
     * and relSizePart apply only inside [0,1]; null or out-of-range values leave the size
     * unstyled.
     */
    private static SpannableStringBuilder buildLabel(Context ctx, boolean download, Dictionary2 product,
            ContentItem item, TextView tv, Float relSizePart, Float alphaPart, boolean strikeout, Long containerSize) {
        String downloadSize = null;
        // Only DICT, SOUND, PICT and GAME items have templates; any other type throws
        // IllegalArgumentException.
        switch (item.getType()) {
        case DICT:
            int downloadLabelId = BrandSpecs.getInstance().getDownloadLabel(ctx, download, product);
            downloadSize = ctx.getString(downloadLabelId);
            break;
        case SOUND:
            String productTitle = BrandSpecs.getInstance().getProductTitle(item);
            downloadSize = ctx.getString(download ? R.string.download_sound : R.string.downloaded_sound).replace(
                    "%lang%", productTitle);
            break;
        case PICT:
            downloadSize = ResourceUtils.getStringValue(download ? "download_pict" : "downloaded_pict");
            break;
        case GAME:
            // For games, %lang% becomes the localized name of the language whose code matches the
            // item's sdc id.
            downloadSize = ctx.getString(download ? R.string.download_game : R.string.downloaded_game).replace(
                    "%lang%", ctx.getString(ResourceUtils.getLangStringId(ctx.getResources(), Language.fromCode(item.getSdcId()).code)));
            break;
        default:
            throw new IllegalArgumentException();
        }
        // The index is taken before the replacement. If the template has no %size%, it is -1 and
        // setting a span from it throws, so templates used with alphaPart or relSizePart must
        // contain the placeholder.
        int mask = downloadSize.indexOf("%size%");
        String contentSize = TextSpans.formatByteSize(containerSize);
        downloadSize = downloadSize.replace("%size%", contentSize);
        SpannableStringBuilder ssb = new SpannableStringBuilder(downloadSize);
        if (alphaPart != null && alphaPart <= 1 && alphaPart >= 0) {
            // Scales the TextView's current alpha instead of replacing it, and keeps its RGB bits.
            int alpha = (int) (((tv.getCurrentTextColor() >>> 24) & 0xFF) * alphaPart.floatValue());
            int argb = (alpha << 24) | ((tv.getCurrentTextColor() & 0xFFFFFF));
            ssb.setSpan(new ForegroundColorSpan(argb), mask, mask + contentSize.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (relSizePart != null && relSizePart <= 1 && relSizePart >= 0) {
            ssb.setSpan(new RelativeSizeSpan(relSizePart), mask, mask + contentSize.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strikeout) {
            ssb.setSpan(new StrikethroughSpan(), 0, downloadSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public static BaseDownloadManager getInstance() {
        if (instance == null) {
            instance = new BaseDownloadManager(LaunchApplication.getInstance());
        }
        return instance;
    }

    /**
     * Returns the expected place of an item's data file, the location path joined with the data
     * file name, whether or not the file exists.
     */
    public static File baseFile(ContentItem item, StorageLocation location) {
        return new File(location.path, item.getDataFileName());
    }

    /**
     * Reading consumes the value: a non-empty path is removed from the Bases preferences, so a
     * second call returns null until saveLocalBasePath stores it again. getBaseState reads the
     * same key without removing it.
     */
    static String getLastLocalBasePath(Dictionary2 product) {
        String lastBaseFile = PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Bases).getString(
                "llbf_" + product.code, null);
        if (!TextUtils.isEmpty(lastBaseFile)) {
            PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Bases).edit()
                    .remove("llbf_" + product.code).apply();
        }
        return lastBaseFile;
    }

    public static void showDownloadDialog(Activity activity, final Dictionary2 product, DownloadStarter starter,
            Runnable finisher) {
        LinkedList<StorageLocation> storageLocations = StorageLocations.getStorageLocations();
        // Internal storage is appended only when the list holds no emulated or fixed storage.
        if (!StorageLocations.hasEmulatedStorage(storageLocations)
                && !StorageLocations.hasFixedStorage(storageLocations)) {
            storageLocations.add(StorageLocations.internalStorage);
        }
        StorageManageDialog.show2(activity, product, storageLocations, finisher, new SerialDialogCallback(starter,
                activity, finisher), new DownloadDialogCallback2(activity, starter, finisher));
    }

    public static void downloadBaseIfNeeded(final Activity activity, final ContentItem deluxeBase,
            final Transformer<StorageLocation, Void> nextAction) {
        LinkedList<StorageLocation> storageLocations = StorageLocations.getStorageLocations();
        // Because && binds tighter than ||, no chooser is shown when there is no location or when
        // there is exactly one that is emulated or not removable. That single target is used
        // directly, or internal storage when the list is empty. nextAction runs only when
        // downloadAndVerify returns true and the network check passes.
        if (storageLocations.isEmpty() || storageLocations.size() == 1
                && (storageLocations.getFirst().emulated || !storageLocations.getFirst().removable)) {
            boolean hasSpace;
            StorageLocation xDictionaryMemory;
            if (storageLocations.isEmpty()) {
                xDictionaryMemory = StorageLocations.internalStorage;
            } else {
                xDictionaryMemory = storageLocations.getFirst();
            }
            hasSpace = DictionaryUtils.downloadAndVerify(activity, xDictionaryMemory, deluxeBase);
            if (hasSpace && DictionaryUtils.checkNetworkForDownload(activity)) {
                nextAction.transform(xDictionaryMemory);
            }
        } else {
            // With several choices, the network is checked before the chooser opens and again
            // after a location is picked.
            if (DictionaryUtils.checkNetworkForDownload(activity)) {
                if (!StorageLocations.hasEmulatedStorage(storageLocations)
                        && !StorageLocations.hasFixedStorage(storageLocations)) {
                    storageLocations.add(StorageLocations.internalStorage);
                }
                StorageManageDialog.showDownloadDestination(activity, deluxeBase, storageLocations, new Transformer<StorageLocation, Boolean>() {
                    @Override
                    public Boolean transform(StorageLocation location) {
                        // The returned flag tells the dialog whether the chosen location passed
                        // downloadAndVerify.
                        boolean hasSpace = DictionaryUtils.downloadAndVerify(activity, location, deluxeBase);
                        if (hasSpace && DictionaryUtils.checkNetworkForDownload(activity)) {
                            nextAction.transform(location);
                        }
                        return hasSpace;
                    }
                });
            }
        }
    }

    /**
     * Stored under "llbf_" plus the product code. getLastLocalBasePath consumes this key,
     * getBaseState reads it, and clearSavedPaths removes every such key.
     */
    static void saveLocalBasePath(Dictionary2 product, String path) {
        PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Bases).edit()
                .putString("llbf_" + product.code, path).apply();
    }

    /**
     * Forwards the download event carried by a broadcast to the registered update listeners.
     */
    static void dispatchUpdate(BaseDownloadManager manager, Intent intent) {
        // Nothing is decoded when no update listeners are registered, and intents without extras
        // are ignored.
        if (!manager.listeners.isEmpty()) {
            Bundle extras = intent.getExtras();
            if (extras != null && !extras.isEmpty()) {
                try {
                    // An exception while decoding or inside a listener is printed, and the
                    // remaining listeners miss this event.
                    DownloadInfo event = new DownloadInfo(extras);
                    for (DownloadListener listener : manager.listeners) {
                        listener.onDownloadUpdate(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Broadcasts state changes of a download so that the update listeners receive them.
     */
    static void broadcastEvent(BaseDownloadManager manager, DownloadState state, DownloadEventType type) {
        // Only STATE events are broadcast; other event types are dropped here.
        if (type == DownloadEventType.STATE) {
            try {
                Intent intent = new Intent(DownloadListener.receiverAction);
                intent.putExtras(new DownloadInfo(state, type).getBundle());
                manager.context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** A finished task is no longer active: forget it unless the downloader still runs it. */
    static void updateTaskState(BaseDownloadManager manager, String url, DownloadState state) {
        manager.resumeDownload(url, state);
    }

    /** The base state is read again from the disk; observers and update listeners learn the outcome. */
    static void dispatchResult(BaseDownloadManager manager, DownloadState state, DownloadResult result) {
        manager.downloadResults.remove(state.id);
        // On success, observers that implement this package's DownloadListener get onSuccess;
        // otherwise they get onFailure. The STATE broadcast then reaches the update listeners.
        if (result.isSuccessful())
            manager.notifyListenersStarted();
        else
            manager.notifyListenersFinished();
        broadcastEvent(manager, state, DownloadEventType.STATE);
    }

    public static boolean downloadDictionaries(final Activity activity, final Dictionary2 product) {
        boolean searchBaseDownloaded = false;
        // |= does not short-circuit, so every DICT entry is attempted even after one has started.
        // The product is marked pending only if at least one download was enqueued.
        for (ContentItem item : product.getEntriesByType(true, ComponentType.DICT)) {
            searchBaseDownloaded |= downloadBase(activity, product, item);
        }
        if (searchBaseDownloaded) {
            DictionarySwitcher.setPendingProduct(product);
        }
        return searchBaseDownloaded;
    }

    /**
     * Uses the first location, in getAllStorageLocations order, that has room for the item's
     * missing bytes, and stops there even when the network check fails. For example, with 30 MB
     * missing, 10 MB free on the first location and 100 MB on the second, the download goes to the
     * second. Returns true only when a download was enqueued. The insufficient-space message
     * appears only when no location has room.
     */
    public static boolean downloadBase(final Activity activity, Dictionary2 product, ContentItem item) {
        boolean result = false;
        for (StorageLocation storageLocation : StorageLocations.getAllStorageLocations()) {
            File path = new File(storageLocation.path);
            boolean hasSpace = StorageUtils.hasEnoughSpace(path, item.getMissingBytes(storageLocation));
            if (hasSpace) {
                if (DictionaryUtils.checkNetworkForDownload(activity)) {
                    BaseDownloadManager.getInstance().startDownload(product, item, storageLocation);
                    result = true;
                }
                return result;
            }
        }
        DictionaryUtils.showInsufficientSpace(activity);
        return result;
    }

    public static boolean isDownloadSuccessful(Intent intent) {
        // An intent without "info_status" counts as successful; otherwise the status must equal
        // DownloadStatus.SUCCESSFULL.
        return (!intent.hasExtra("info_status") || DownloadStatus.SUCCESSFULL == intent
                .getSerializableExtra("info_status"));
    }

    /**
     * Deletes the item's running transfer from the downloader, removes its data file from each
     * given location, and drops the cached result so getBaseState rescans. For a non-demo DICT
     * item, the saved local base file and its preference key are deleted too. Returns true if any
     * file was deleted; only then, and only when clearResult is false, observers get onFailure. A
     * null item returns false.
     */
    private boolean removeBase(Dictionary2 product, ContentItem item, List<StorageLocation> locations, boolean clearResult) {
        boolean result = false;
        if (item != null) {
            String url = item.getUrl();
            if (activeDownloads.containsKey(url)) {
                downloader.delete(DownloadRequest.forUrl(url));
                activeDownloads.remove(url);
            }
            for (StorageLocation location : locations) {
                File file = baseFile(item, location);
                result |= file.delete();
            }
            downloadResults.remove(url);
            if (item.getType() == ComponentType.DICT && !item.isDemo()) {
                result |= deleteLocalBase(product);
            }
            if (result && !clearResult) {
                notifyListenersFinished();
            }
        }
        return result;
    }

    /**
     * Returns whether the downloader still runs the URL. If it does, the cached result is dropped
     * and a non-null state is recorded; if not, the URL leaves activeDownloads. getBaseState
     * passes null so it only queries without recording.
     */
    private boolean resumeDownload(String url, DownloadState state) {
        if (downloader.isActive(DownloadRequest.forUrl(url))) {
            downloadResults.remove(url);
        } else {
            activeDownloads.remove(url);
            return false;
        }
        if (state != null) {
            activeDownloads.put(url, state);
        }
        return true;
    }

    /**
     * A file counts only when its length equals the item size exactly, so partial downloads do not
     * count. The loop stops at the first match.
     */
    public static boolean hasBaseFile(StorageLocation[] locations, ContentItem item) {
        boolean result = false;
        for (StorageLocation location : locations) {
            File base = baseFile(item, location);
            if (base.length() == item.getSize()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Uses the "downloaded" text variant with the item's size and no strikethrough.
     */
    public static SpannableStringBuilder createDownloadedLabel(Context ctx, Dictionary2 product, ContentItem item,
            TextView tv, Float relSizePart, Float alphaPart) {
        return buildLabel(ctx, false, product, item, tv, relSizePart, alphaPart, false, item.getSize());
    }

    /**
     * Goes through getLastLocalBasePath, so the preference key is removed even when the file
     * delete fails. Returns true only when a file was deleted.
     */
    private static boolean deleteLocalBase(Dictionary2 product) {
        boolean result = false;
        String localBasePath = getLastLocalBasePath(product);
        if (!TextUtils.isEmpty(localBasePath)) {
            result = new File(localBasePath).delete();
        }
        return result;
    }

    /**
     * Unlike hasBaseFile, any existing data file counts whatever its size, checked across all
     * storage locations.
     */
    public static boolean hasBaseFiles(List<ContentItem> items) {
        for (ContentItem item : items) {
            for (StorageLocation location : StorageLocations.getAllStorageLocations()) {
                File baseFile = baseFile(item, location);
                if (baseFile.isFile()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Relies on activeDownloads, so it only sees URLs that updateTaskState recorded and that have
     * not yet been found inactive.
     */
    public static boolean isDownloading(List<ContentItem> items) {
        for (ContentItem item : items) {
            if (getInstance().activeDownloads.containsKey(item.getUrl()))
                return true;
        }
        return false;
    }

    /**
     * Makes every following getBaseState call rescan storage; the asset cache is kept.
     */
    public static void clearDownloadResults() {
        getInstance().downloadResults.clear();
    }

    private static void clearSavedPaths() {
        // Keys are collected first because the map returned by getAll must not be modified. All
        // removals are then written with a single apply.
        LinkedList<String> keysToRemove = new LinkedList<String>();
        Map<String, ?> all = PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Bases).getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getKey() != null && entry.getKey().startsWith("llbf_")) {
                keysToRemove.add(entry.getKey());
            }
        }
        SharedPreferences.Editor edit = PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Bases).edit();
        for (String string : keysToRemove) {
            edit.remove(string);
        }
        edit.apply();
    }

    private void notifyListenersStarted() {
        // Only observers that implement this package's DownloadListener are called (with
        // onSuccess); the downloader's other observers are skipped.
        for (DownloadObserver listener : downloader.getObservers()) {
            if (listener instanceof com.evrivo.deluxe.en.ru.DownloadListener) {
                ((com.evrivo.deluxe.en.ru.DownloadListener) listener).onSuccess();
            }
        }
    }

    private void notifyListenersFinished() {
        // Same filter as notifyListenersStarted, but this method calls onFailure.
        for (DownloadObserver listener : downloader.getObservers()) {
            if (listener instanceof com.evrivo.deluxe.en.ru.DownloadListener) {
                ((com.evrivo.deluxe.en.ru.DownloadListener) listener).onFailure();
            }
        }
    }

    public final DownloadState getDownloadTask(ContentItem item) {
        // Returns null unless updateTaskState recorded the item's URL as still running.
        return activeDownloads.get(item.getUrl());
    }

    public final ContentEntry removeDownloadResult(String url) {
        // Removing the cached entry makes the next getBaseState for that URL rescan storage.
        return downloadResults.remove(url);
    }

    public final void addDownloadListener(DownloadObserver listener) {
        // Observers live in the downloader itself, not in the listeners list.
        downloader.addObserver(listener);
    }

    public final void removeRequest(DownloadRequest request) {
        downloader.remove(request);
    }

    public final void addUpdateListener(final DownloadListener listener) {
        listeners.add(listener);
    }

    /**
     * Enqueues a resumable request that carries the product and item as extras, saves under the
     * item's data file name in the location, and sends the app's User-Agent header. No
     * notification is shown for WORDFORM, GAME or demo items. Observers get onSuccess right after
     * enqueueing, and then the license check runs.
     */
    public final void startDownload(Dictionary2 product, ContentItem item, StorageLocation location) {
        File destDir = new File(location.path);
        if (!destDir.exists())
            destDir.mkdirs();

        BrandSpecs.getInstance().maybePlaySound(product, item);

        DownloadRequest request = new DownloadRequest();
        request.extras.put("product", product);
        request.extras.put("base", item);
        request.url = item.getUrl();
        request.directory = destDir;
        request.fileName = item.getDataFileName();
        request.size = item.getSize();
        request.resumable = true;
        request.showNotification = !Arrays.asList(ComponentType.WORDFORM, ComponentType.GAME).contains(item.getType())
                && !item.isDemo();
        request.headers = new LinkedList<Pair<String, String>>();
        request.headers.add(new Pair<String, String>("User-Agent", UserAgentProvider.getUserAgent(context)));
        downloader.enqueue(request);
        notifyListenersStarted();
        LicenseVerifier.checkLicense(context, true);
    }

    public final void prepareProduct(Dictionary2 product, boolean b) {
        // Runs a DownloadQueueTask built from this manager, the product and the flag.
        new DownloadQueueTask(this, product, b).execute(new Void[0]);
    }

    public final boolean downloadToDefault(Dictionary2 product, ContentItem baseItem) {
        List<StorageLocation> allStorageLocations = StorageLocations.getAllStorageLocations();
        return downloadTo(product, baseItem, allStorageLocations);
    }

    public final boolean downloadTo(Dictionary2 product, ContentItem baseItem, List<StorageLocation> storageLocations) {
        return removeBase(product, baseItem, storageLocations, false);
    }

    public final boolean cancelBaseDownload(Dictionary2 product, ContentItem... itemsToCancel) {
        boolean result = false;
        for (int i = 0; i < itemsToCancel.length; i++) {
            ContentItem item = itemsToCancel[i];
            // Only items that getBaseState reports as DOWNLOADING are cancelled; null and other
            // items are skipped. Returns true if any item was cancelled.
            if (item != null && getBaseState(product, item) == ContentState.DOWNLOADING) {
                DownloadRequest req = DownloadRequest.forUrl(item.getUrl());
                downloader.cancel(req);
                notifyListenersStarted();
                result = true;
            }
        }
        return result;
    }

    public final boolean downloadAllBases(List<Dictionary2> Dictionary2s) {
        boolean result = false;
        for (Dictionary2 p : Dictionary2s) {
            List<ContentItem> entries = p.getEntries();
            for (ContentItem baseItem : entries) {
                result |= downloadToDefault(p, baseItem);
            }
        }
        return result;
    }

    /**
     * Returns null when getBaseState has not cached the URL, or when the cached state is MISSED,
     * whose entry has no target. Otherwise it returns the file path and mode: NORMAL from a
     * storage scan, UPDATE from the saved local path.
     */
    public final DownloadTarget getDownloadState(ContentItem item) {
        String url = item.getUrl();

        ContentEntry entry = downloadResults.get(url);

        return entry == null ? null : entry.target;
    }

    public final void removeUpdateListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public final void cancelAllDownloads() {
        // Cancels every URL in activeDownloads but leaves the map unchanged; an entry leaves it
        // only when resumeDownload later finds it inactive.
        for (String url : activeDownloads.keySet()) {
            downloader.cancel(DownloadRequest.forUrl(url));
        }
        notifyListenersStarted();
    }

    public final void removeDownloadListener(DownloadObserver listener) {
        downloader.removeObserver(listener);
    }

    public final boolean removeBaseFromDisk(Dictionary2 product, ContentItem baseItem) {
        // Deletes from every storage location with clearResult true, so observers are not
        // notified.
        List<StorageLocation> locations = StorageLocations.getAllStorageLocations();
        return removeBase(product, baseItem, locations, true);
    }

    /**
     * Resolves a URL in this order: the asset check (cached in assetStates; ASSETS returns at
     * once), then whether the downloader still runs it (DOWNLOADING, never cached), then a cached
     * entry, and last a storage scan. The scan and the saved-path fallback cache their outcome,
     * MISSED included. A null item returns null.
     */
    public final ContentState getBaseState(Dictionary2 product, ContentItem baseItem) {
        ContentState state = null;
        if (baseItem != null) {
            String url = baseItem.getUrl();
            // A cached MISSED asset state falls through to the download checks.
            if (assetStates.containsKey(url)) {
                if (assetStates.get(url) == ContentState.ASSETS)
                    return ContentState.ASSETS;
            } else {
                boolean assetFound = false;
                String demoSuffix = baseItem.getDemoSuffix();
                // Assets are searched only when the item has a non-empty demo suffix, which serves
                // as the asset folder.
                if (demoSuffix != null && !"".equals(demoSuffix)) {
                    String dictionaryAssets = demoSuffix;
                    String assetFilename = baseItem.getFileName();
                    String asset = AssetUtils.findAssetFile(LaunchApplication.getInstance(), dictionaryAssets, assetFilename);
                    assetFound = asset != null;
                }
                if (assetFound) {
                    assetStates.put(url, ContentState.ASSETS);
                    return ContentState.ASSETS;
                } else {
                    assetStates.put(url, ContentState.MISSED);
                }
            }

            // Passing null only asks whether the downloader still runs the URL, without recording
            // a state.
            if (resumeDownload(url, null)) {
                state = ContentState.DOWNLOADING;
            } else {
                if (!downloadResults.containsKey(url)) {
                    List<StorageLocation> storageLocations = StorageLocations.getAllStorageLocations();
                    // Locations are tried in order, and the first file whose length equals the
                    // item size wins. For example, with item size 1000 and lengths 400 then 1000,
                    // the second location's path is cached.
                    for (final StorageLocation location : storageLocations) {
                        File baseFile = baseFile(baseItem, location);
                        final long size = baseFile.length();
                        final long expected = baseItem.getSize();
                        if (size == expected) {
                            state = ContentState.DOWNLOADED;
                            downloadResults.put(url, new ContentEntry(state, new DownloadTarget(DownloadMode.NORMAL,
                                    baseFile.getAbsolutePath())));
                            break;
                        } else {
                            // a sound base may still be stored under its plain file name
                            if (baseItem.getType() == ComponentType.SOUND) {
                                baseFile = new File(location.path, baseItem.getFileName());
                                if (baseFile.exists()) {
                                    // A plain-name file of the right size is renamed to the data
                                    // file name, and if the rename fails the old path is cached. A
                                    // plain-name file of the wrong size is deleted.
                                    if (baseFile.length() == baseItem.getSize()) {
                                        File newBaseFile = new File(location.path, baseItem.getDataFileName());
                                        if (baseFile.renameTo(newBaseFile)) {
                                            baseFile = newBaseFile;
                                        }
                                        state = ContentState.DOWNLOADED;
                                        downloadResults
                                                .put(url, new ContentEntry(state, new DownloadTarget(
                                                        DownloadMode.NORMAL, baseFile.getAbsolutePath())));
                                        break;
                                    } else {
                                        baseFile.delete();
                                    }
                                }
                            }
                        }
                    }
                    // Only non-demo DICT items fall back to the saved path, which is read here
                    // without removing its key.
                    if (state == null && baseItem.getType() == ComponentType.DICT && !baseItem.isDemo()) {
                        String localBasePath = PrefsCategory.getPrefs(LaunchApplication.getInstance(),
                                PrefsCategory.Bases).getString("llbf_" + product.code, null);
                        if (!TextUtils.isEmpty(localBasePath)) {
                            File localBase = new File(localBasePath);
                            // Such saved paths are dropped: deleteLocalBase deletes the file and
                            // the key, and the path is then ignored.
                            if (localBase.getName().contains("demo") || localBase.getName().length() == 8) {
                                deleteLocalBase(product);
                                localBasePath = null;
                            }
                        }
                        // The saved file must lie under a known storage location and be a regular
                        // file. It is then reported as DOWNLOADED in UPDATE mode.
                        if (!TextUtils.isEmpty(localBasePath) && StorageLocations.isUnderStorage(localBasePath)) {
                            File localBase = new File(localBasePath);
                            if (localBase.isFile()) {
                                state = ContentState.DOWNLOADED;
                                downloadResults.put(url, new ContentEntry(state, new DownloadTarget(
                                        DownloadMode.UPDATE, localBase.getAbsolutePath())));
                            }
                        }
                    }
                    if (state == null) {
                        // MISSED is cached with no target, so later calls return it without
                        // rescanning until the entry is removed.
                        state = ContentState.MISSED;
                        downloadResults.put(url, new ContentEntry(state, null));
                    }
                } else {
                    state = downloadResults.get(url).state;
                }
            }
        }
        return state;
    }

    /**
     * Removes every running download from the downloader and empties activeDownloads. It then
     * deletes files accepted by SdcFileFilter in each location and drops all cached results and
     * saved paths, but keeps assetStates. Observers get onFailure only if at least one file was
     * deleted.
     */
    public final boolean clearDownloads() {
        for (String url : activeDownloads.keySet()) {
            downloader.delete(DownloadRequest.forUrl(url));
        }
        activeDownloads.clear();
        boolean result = false;
        List<StorageLocation> storageLocations = StorageLocations.getAllStorageLocations();
        for (StorageLocation location : storageLocations) {
            File locationDir = new File(location.path);
            File[] files = locationDir.listFiles(new SdcFileFilter(this));
            // listFiles returns null for a missing or unreadable directory, and such a directory
            // is skipped.
            if (files != null && files.length != 0) {
                for (File file : files) {
                    result |= file.delete();
                }
            }
        }
        downloadResults.clear();
        clearSavedPaths();
        if (result) {
            notifyListenersFinished();
        }
        return result;
    }

    /**
     * Returns true at the first location holding any file accepted by SdcFileFilter2.
     */
    public final boolean hasDownloadedFiles() {
        List<StorageLocation> storageLocations = StorageLocations.getAllStorageLocations();
        for (StorageLocation location : storageLocations) {
            File locationDir = new File(location.path);
            File[] files = locationDir.listFiles(new SdcFileFilter2(this));
            if (files != null && files.length > 0) {
                return true;
            }
        }
        return false;
    }
}
