/*
 * Pen-reader input handler plus static helpers that check its data and fetch per-language files. A
 * language is usable when the product has a PENREADER item for the dictionary's source language,
 * the pprsm.dt asset exists, and the native PenReaderSupportedLangsClass accepts the language.
 * activate fires the LoadCallback at once when the file is ready. Otherwise it asks to download
 * the file, and completion returns to the same callback through PenReaderDownloadRunnable,
 * PenReaderDownloadListener and DownloadCompleteReceiver.
 */
package com.evrivo.search.input;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyrilor.PenNative.PenReaderSupportedLangsClass;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LoadCallback;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.AssetUtils;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.search.SearchMode;

import java.io.File;

public final class PenReaderInputHandler implements InputHandler
{
    LoadCallback engine;
    Activity activity;
    /**
     * Shared by all instances and created on first need in downloadSupportedLanguages, so repeated
     * calls reuse one downloader.
     */
    private static com.torvibex.component.http_downloader.Downloader downloader = null;

    private WordLookupController dictionaryHolder;

    public PenReaderInputHandler(LoadCallback eng, Activity act, WordLookupController dictionaryHolder)
    {
        engine = eng;
        activity = act;
        this.dictionaryHolder = dictionaryHolder;
    }


    /**
     * Returns the first PENREADER item whose sdc id equals curLang, or null. TextUtils.equals
     * treats two nulls as equal, so a null curLang matches an item with a null id.
     */
    public static ContentItem findItemByLanguage(Dictionary2 product, String curLang)
    {
        ContentItem pasItem = null;

        for (ContentItem item : product.getEntriesOfType(ComponentType.PENREADER))
        {
            if (TextUtils.equals(item.getSdcId(), curLang))
            {
                pasItem = item;
                break;
            }
        }

        return pasItem;
    }

    /**
     * Prefetch covers every PENREADER item the native library supports that has no demo suffix. A
     * download is queued when the item's file in the app files directory is missing or has the
     * wrong length.
     */
    public static void downloadSupportedLanguages(Dictionary2 product)
    {
        Context context = LaunchApplication.getInstance();

        if (isDataInstalled(context))
        {
            for (ContentItem item : product.getEntriesOfType(ComponentType.PENREADER))
            {
                boolean supported = true;

                try
                {
                    supported = PenReaderSupportedLangsClass.isLanguageSupported(item.getSdcId());
                }
                catch (UnsatisfiedLinkError err)
                {
                    // Without the native library the whole method returns, so no later items are
                    // queued either.
                    return;
                }

                if (supported && item.getDemoSuffix() == null)
                {
                    File file = new File(context.getFilesDir(), item.getDataFileName());
                    // For example, if 2048 bytes are expected but 1000 are on disk, the file
                    // counts as incomplete and is deleted before the request is queued.
                    if (!(file.exists() && file.length() == item.getSize()))
                    {
                        file.delete();

                        if (downloader == null)
                            downloader = new com.torvibex.component.http_downloader.Downloader(context, null);

                        com.torvibex.component.http_downloader.DownloadRequest request = new com.torvibex.component.http_downloader.DownloadRequest();
                        request.url = item.getUrl();
                        request.directory = file.getParentFile();
                        request.fileName = file.getName();
                        request.size = item.getSize();
                        request.followRedirects = true;
                        request.wifiOnly = false;
                        // A request the downloader already reports as queued is not added again.
                        if (!downloader.isQueued(request))
                            downloader.enqueue(request);
                    }
                }
            }
        }
    }

    /**
     * Looks for pprsm.dt at the asset root; a null result means the data is absent.
     */
    public static boolean isDataInstalled(Context context)
    {
        String file = AssetUtils.findAssetFile(context, "", "pprsm.dt");
        return file != null;
    }

    /**
     * Returns false when the product has no item for the source language code or the asset is
     * missing. An UnsatisfiedLinkError from the native check also counts as unsupported.
     */
    public static boolean isSupported(Dictionary dictionary)
    {
        Dictionary2 currentProduct = LaunchApplication.getCurrentProduct();
        String from = dictionary.getCurrentLanguagePair().getSourceLanguage().code;
        if (PenReaderInputHandler.findItemByLanguage(currentProduct, from) != null)
        {
            try
            {
                return PenReaderInputHandler.isDataInstalled(LaunchApplication.getInstance()) && PenReaderSupportedLangsClass.isLanguageSupported(from);
            }
            catch (UnsatisfiedLinkError err)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * A null item is never ready. An item with a demo suffix is ready without any file. Otherwise
     * the file must exist with exactly the expected length, e.g. 2048 of 2048 bytes.
     */
    public static boolean isItemReady(ContentItem item)
    {
        boolean available = false;

        Context context = LaunchApplication.getInstance();
        if (item != null)
        {
            if (item.getDemoSuffix() != null)
            {
                available = true;
            }
            else
            {
                File file = new File(context.getFilesDir(), item.getDataFileName());
                if (file.exists() && file.length() == item.getSize())
                {
                    available = true;
                }
            }
        }

        return available;
    }

    @Override
    public final boolean isAvailable()
    {
        // getActiveDictionary may return null, which makes the handler unavailable.
        Dictionary dict = DictionaryUtils.getActiveDictionary(dictionaryHolder);
        return dict != null && isDataInstalled(LaunchApplication.getInstance()) && isSupported(dict);
    }


    @Override
    public final void activate()
    {
        Context context = LaunchApplication.getInstance();

        // Uses getCurrentDictionary, not getActiveDictionary. If the product has no item for the
        // language, activate does nothing at all, not even send the event.
        ContentItem pasItem = PenReaderInputHandler
                .findItemByLanguage(LaunchApplication.getCurrentProduct(), dictionaryHolder.getCurrentDictionary().getCurrentLanguagePair().getSourceLanguage().code);

        if (pasItem != null)
        {
            if (isItemReady(pasItem))
            {
                engine.onLoaded();
            }
            else
            {
                File file = new File(context.getFilesDir(), pasItem.getDataFileName());
                // Any stale or partial file is removed before asking. The same File is then used
                // as the download target.
                file.delete();

                Dialogs.showQuestion(activity, context.getString(R.string.download_penreader_confirm), new PenReaderDownloadRunnable(this, pasItem, file));
            }

            // Sent on both the ready path and the download-prompt path, carrying the source
            // language's name().
            LaunchApplication.getInstance()
                    .getEngine()
                    .sendEvent("INPUT_METHOD_PENREADER",
                            dictionaryHolder.getCurrentDictionary()
                                    .getCurrentLanguagePair()
                                    .getSourceLanguage().name());
        }
    }

    @Override
    public final SearchMode getSearchType()
    {
        return SearchMode.PENREADER;
    }

    /**
     * Never prompts or downloads; it fires the callback only when isAvailable holds.
     */
    public final void startIfAvailable()
    {
        if (isAvailable())
        {
            engine.onLoaded();
        }
    }
}
