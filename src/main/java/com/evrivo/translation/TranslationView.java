/*
 * Abstract base for a screen that shows dictionary articles in a WebView and acts on URLs the page
 * produces. initWebView turns on JavaScript, registers a JsBridge as "Android" and installs
 * TranslationWebClient. handleUrl dispatches each URL by scheme to the lookup controller, the
 * image viewer, the sound and recording helpers, mail or the browser. Article moves go through
 * NavHistory and openWord, which hands an ArticleLink to the controller's listener. Calls back
 * into the page are javascript: URLs whose arguments pass through toJsString.
 */
package com.evrivo.translation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WebImage;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.recorder.AudioRecorder;
import com.evrivo.core.Dictionary;
import com.evrivo.core.UrlLauncher;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.lookup.sound.SoundDownloader;

import java.net.URLDecoder;
import java.util.EnumSet;
import java.util.LinkedList;

import org.json.JSONObject;

public abstract class TranslationView {

    /**
     * Created only when BrandSpecs.isCollapsible() holds at construction and null otherwise;
     * resetRecorder tolerates the null case.
     */
    private AudioRecorder audioRecorder;
    public final ActionBarActivity activity;
    WordLookupController dictionaryController;
    /**
     * Final and set to false by the only constructor, so it is always false for this class.
     */
    public final boolean inline;
    /**
     * Set true each time handleUrl starts an image or table viewer, and cleared only through
     * setHoldingBusy; volatile, so a write on one thread is visible to readers on another.
     */
    private volatile boolean holdingBusy;
    protected WebView webView;
    WordItem currentWord;
    public NavHistory<WordItem> history;
    private AdditionalHtmlInfo callback;
    /**
     * Null until initWebView runs; showHtml, reloadPage and openWord skip clearing its pending
     * messages while it is null.
     */
    private JsBridge jsBridge;
    /**
     * Created or looked up only when BrandSpecs.isIgnoreCase() holds, which is the same condition
     * under which handleUrl calls it.
     */
    private ApiClient apiClient;
    /**
     * Optional controller set through setListener; openWord resets it before a new article opens.
     */
    ApiController listener;
    /**
     * Attached to the WebView by setTouchEnabled(true) and removed by setTouchEnabled(false).
     */
    private View.OnTouchListener touchListener = new ConsumeTouchListener(this);

    public abstract boolean isPageReady();

    public abstract void showJson(JSONObject json);

    public abstract void reload();

    /**
     * Throws IllegalAccessError on every call unless a subclass overrides it.
     */
    public void assertNotCalled() {
        throw new IllegalAccessError();
    }

    public final void setTouchEnabled(boolean enabled) {
        WebView view = this.webView;
        View.OnTouchListener onTouchListener;
        if (enabled) {
            onTouchListener = this.touchListener;
        } else {
            onTouchListener = null;
        }
        view.setOnTouchListener(onTouchListener);
    }

    public abstract View getContentView();

    public abstract void openDictionaryAt(int listId, String text);

    public abstract void showWordWithCallback(WordItem word,
                                              String first, String second, AdditionalHtmlInfo info);

    public abstract void showWord(WordItem word);

    /**
     * Hook for swipe links from the page, which the default ignores; handleUrl passes true only
     * when the swipe parameter is exactly "forward".
     */
    protected void onSwipe(boolean forward) {
    }

    public final void setListener(ApiController controller) {
        this.listener = controller;
    }

    public final void setCurrentWord(WordItem word) {
        this.currentWord = word;
    }

    /**
     * Expects an absolute URL with a scheme. It returns true for every scheme listed below, even
     * when the action finds nothing to do, and returns false with no effect for any other scheme.
     */
    public final boolean handleUrl(String url) {
        boolean handled;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The popup is reset for every scheme except table, so following a table link leaves the
        // popup as it was.
        if (!scheme.equals("table")) {
            hidePopup();
        }
        int listId = 0;
        try {
            listId = Integer.parseInt(uri.getPathSegments().get(0));
        } catch (Exception e) {
            // ignored
        }
        // Cross-reference: selects the list, decodes the fragment into the word, and acts only
        // when BrandSpecs.isAnnotated accepts it for this language and the current word; the URL
        // counts as handled either way.
        if (scheme.equals("dict")) {
            String lang = uri.getQueryParameter("lang");
            this.dictionaryController.getDictionary().setCurrentListIndex(listId);
            String word = URLDecoder.decode(uri.getFragment());
            if (BrandSpecs.getInstance().isAnnotated(lang, word, this.currentWord)) {
                if (BrandSpecs.getInstance().isIgnoreCase()) {
                    // Under isIgnoreCase the word goes straight to the API client, with no local
                    // lookup.
                    this.apiClient.callApi(word);
                } else if (BrandSpecs
                        .getInstance().isPhrasebookAccessible(this.activity, this.dictionaryController)) {
                    // Here lang must be a numeric list index; when no popup list matches,
                    // findIndexByListIndex gives -1 and nothing is shown.
                    int popupListIndex = this.dictionaryController.getEngine().findIndexByListIndex(Integer.parseInt(lang));
                    if (popupListIndex != -1) {
                        this.dictionaryController.sendPopupMessage(word, popupListIndex, -1, null);
                    }
                } else {
                    // The found word opens only if BrandSpecs.isWordValid accepts it and, when the
                    // splash is skipped, the listener also reports a match. It is marked completed
                    // and an OPEN_ARTICLE event is sent before it opens.
                    WordItem item = this.dictionaryController.findWord(word, lang);
                    if (((!BrandSpecs.getInstance().isSplashSkipped())
                            || (this.dictionaryController.getListener().onWordMatched(item, word)))
                            && (BrandSpecs.getInstance().isWordValid(this.dictionaryController, item))) {
                        item.markCompleted();
                        LaunchApplication.getInstance().getEngine().sendEvent("OPEN_ARTICLE", "CROSS_REFERENCE");
                        openWord(item);
                    }
                }
            }
            handled = true;
        } else if (scheme.equals("sound")) {
            this.dictionaryController.playSound(listId,
                    Integer.valueOf(uri.getQueryParameter("id")).intValue());
            handled = true;
        } else if (scheme.equals("extsnd")) {
            handleExtSound(this.activity, this.dictionaryController, uri, listId,
                    uri.getQueryParameter("extDixtId"));
            handled = true;
        } else if (scheme.equals("link")) {
            // Three cases: a swipe parameter calls onSwipe, self=true moves within the current
            // translation page, and anything else opens another article.
            String fragment = uri.getFragment();
            if (uri.getQueryParameter("swipe") != null) {
                onSwipe("forward".equals(uri.getQueryParameter("swipe")));
            } else if (Boolean.parseBoolean(uri.getQueryParameter("self"))) {
                // Goes through the empty fragment before the target one, both on the
                // shdd:/translation base that loadTranslation uses.
                this.webView.loadUrl("shdd:/translation#");
                this.webView.loadUrl("shdd:/translation#" + fragment);
            } else {
                // The label is null for an empty fragment and the decoded text otherwise.
                String label = TextUtils.isEmpty(fragment) ? null : URLDecoder.decode(fragment);
                int entryId = Integer.parseInt(uri.getQueryParameter("id"));
                // Only non-negative list and entry ids open anything, and only when the controller
                // has a listener to receive the link; the id parameter must be numeric.
                if ((listId >= 0) && (entryId >= 0) && (this.dictionaryController.getListener() != null)) {
                    // On tablets, a link into a popup list opens as a popup and returns at once,
                    // with no link event sent.
                    if (LayoutUtils.isTablet()) {
                        if (this.dictionaryController.getEngine().getPopupLists().contains(listId)) {
                            this.dictionaryController.showPopup(listId, entryId);
                            return true;
                        }
                    }
                    try {
                        // The type parameter is a LinkType ordinal; a missing, non-numeric or
                        // out-of-range value lands in the catch below, which only prints a trace.
                        ArticleLink link = new ArticleLink(LinkType.values()[Integer
                                .parseInt(uri.getQueryParameter("type"))],
                                listId,
                                entryId,
                                label);
                        // For PATH links the target dictionary is probed: if the lists on the path
                        // for this entry are not enabled, the link becomes a plain ARTICLE link
                        // with the same ids and label.
                        if (link.type == LinkType.PATH) {
                            Dictionary dictionary = this.dictionaryController.selectDictionary(link.listId);
                            LinkedList<Integer> savedPath = dictionary.getCurrentPath();
                            try {
                                dictionary.pushPathElement(-1);
                                if (!dictionary.areListsEnabled(dictionary.getPathForIndex(link.entryId))) {
                                    link = new ArticleLink(LinkType.ARTICLE,
                                            link.listId,
                                            link.entryId,
                                            link.label);
                                }
                            } finally {
                                // Runs even if the probe throws and restores the path saved
                                // beforehand, so the dictionary's current position ends up
                                // unchanged.
                                dictionary.pushPathElement(-1).selectPath(savedPath);
                            }
                        }
                        LaunchApplication.getInstance().getEngine().sendEvent("OPEN_ARTICLE", "LINK");
                        this.dictionaryController.getListener().onTranslationReady(link);
                    } catch (Exception e) {
                        new Exception("Can't open link: " + uri,
                                e).printStackTrace();
                    }
                }
            }
            handled = true;
        } else if (scheme.equals("info")) {
            this.dictionaryController.showPage(listId, uri.getFragment());
            handled = true;
        } else if (scheme.equals("image")) {
            // Set before the viewer starts, so the extra below always carries true.
            this.holdingBusy = true;
            Intent imageIntent = new Intent(this.activity, WebImage.class)
                    .putExtra("holding_translate_busy", this.holdingBusy)
                    .putExtra("w", this.activity.getScreenWidth())
                    .putExtra("tag", "img")
                    .putExtra("url", new Uri.Builder()
                            .scheme("http")
                            .encodedAuthority(uri.getAuthority())
                            .encodedPath(uri.getPath()).build().toString());
            this.activity.startActivity(imageIntent);
            handled = true;
        } else if (scheme.equals("extimage")) {
            Dictionary2 product = LaunchApplication.getCurrentProduct();
            // Takes the first PICT component of the current product for the current demo setting,
            // so at least one such component must exist.
            ContentItem pictureBase = product.getEntriesByType(LaunchApplication.isDemoMode(),
                    new ComponentType[]{ComponentType.PICT}).get
                    (0);
            ContentState state = BaseDownloadManager.getInstance()
                    .getBaseState(product, pictureBase);
            EnumSet<ContentState> available = EnumSet.of(ContentState.DOWNLOADED, ContentState.ASSETS);
            // The viewer opens only when that picture base is downloaded or in assets. Otherwise,
            // in offline mode, a question dialog offers the dictionary management screen, and in
            // every other case nothing happens.
            if (available.contains(state)) {
                this.holdingBusy = true;
                Intent imageIntent = new Intent(this.activity, WebImage.class)
                        .putExtra("holding_translate_busy", this.holdingBusy)
                        .putExtra("w", this.activity.getScreenWidth())
                        .putExtra("tag", "extimage")
                        .putExtra("url", new Uri.Builder()
                                .scheme("http")
                                .encodedAuthority(uri.getEncodedAuthority())
                                .encodedPath(uri.getEncodedPath()).build().toString());
                this.activity.startActivity(imageIntent);
            } else if (BrandSpecs.getInstance().isOfflineMode()) {
                OpenManageDictionariesTask task = new OpenManageDictionariesTask(this);
                Dialogs.showQuestion(this.activity, ResourceUtils.getStringValue("missing_ext_img"), task);
            }
            handled = true;
        } else if (scheme.equals("table")) {
            // Passes the path without its leading slash as the url, so "table:/t5" gives "t5".
            this.holdingBusy = true;
            Intent tableIntent = new Intent(this.activity, WebImage.class)
                    .putExtra("holding_translate_busy",
                            this.holdingBusy)
                    .putExtra("w", this.activity.getScreenWidth())
                    .putExtra("tag", "table")
                    .putExtra("url", uri.getPath()
                            .substring(1));
            this.activity.startActivity(tableIntent);
            handled = true;
        } else if (scheme.equals("mailto")) {
            // The whole URL goes to BrandSpecs to build the send intent, which is started only if
            // some activity resolves it, so startActivity never runs without a handler.
            Intent sendIntent = BrandSpecs.getInstance().createSendIntent(this.activity, url);
            if (sendIntent.resolveActivity(this.activity.getPackageManager()) != null) {
                this.activity.startActivity(sendIntent);
            }
            handled = true;
        } else if (scheme.equals("http") || scheme.equals("https")) {
            // The full URL is percent-decoded before it is opened.
            UrlLauncher.openUrl(this.activity, URLDecoder.decode(url));
            handled = true;
        } else if (scheme.equals("startrecord")) {
            // The authority is the recording id; the page's onRecordClick runs only if recording
            // actually started and a WebView exists.
            if (this.audioRecorder.startRecording(uri.getAuthority())) {
                String authority = uri.getAuthority();
                if (this.webView != null) {
                    this.webView.loadUrl("javascript:onRecordClick(" + toJsString(authority) + ")");
                }
            }
            handled = true;
        } else if (scheme.equals("stoprecord")) {
            // The page is told to reset its control before the recorder stops.
            stopRecord(uri.getAuthority());
            this.audioRecorder.stopRecording();
            handled = true;
        } else if (scheme.equals("startplay")) {
            // Same pattern as recording: onPlayClick runs only if playback of that id started.
            if (this.audioRecorder.playRecording(uri.getAuthority())) {
                String authority = uri.getAuthority();
                if (this.webView != null) {
                    this.webView.loadUrl("javascript:onPlayClick(" + toJsString(authority) + ")");
                }
            }
            handled = true;
        } else if (scheme.equals("stopplay")) {
            stopPlay(uri.getAuthority());
            this.audioRecorder.stopPlayback();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * BrandSpecs flags are read once here to decide whether the API client and the recorder exist
     * at all.
     */
    public TranslationView(ActionBarActivity parent, WordLookupController dictionaryController, WebView webView) {
        this.activity = parent;
        this.dictionaryController = dictionaryController;
        this.webView = webView;
        this.inline = false;
        this.history = new NavHistory<>((byte) 0);
        if (BrandSpecs.getInstance().isIgnoreCase()) {
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            // Reuses an ApiClient fragment already registered under "API_CLIENT", so a recreated
            // activity keeps one instance; otherwise a new one is added under that tag.
            Fragment fragment = fragmentManager.findFragmentByTag("API_CLIENT");
            if ((fragment != null) && ((fragment instanceof ApiClient))) {
                this.apiClient = ((ApiClient) fragment);
            } else {
                fragmentManager.beginTransaction().add(this.apiClient = new ApiClient(), "API_CLIENT").commit();
            }
        }
        if (BrandSpecs.getInstance().isCollapsible()) {
            // The adapter routes recorder errors and finished playback back to stopRecord and
            // stopPlay.
            this.audioRecorder = new AudioRecorder(new ViewCallbackAdapter(this));
        }
    }

    /**
     * Resets the controller's translator when one exists and does nothing when it is null.
     */
    private void hidePopup() {
        if (dictionaryController.getTranslator() != null) {
            dictionaryController.getTranslator().reset();
        }
    }

    public final void setCallback(AdditionalHtmlInfo additionalHtmlInfo) {
        this.callback = additionalHtmlInfo;
    }

    /**
     * Drops the bridge's pending messages, once initWebView has created the bridge, and then
     * replaces the page with the given HTML.
     */
    public final void showHtml(String html) {
        JsBridge bridge = this.jsBridge;
        if (bridge != null) {
            JsBridge.removePendingMessages(bridge);
        }
        loadTranslation(webView, html);
    }

    public abstract void showContent(String str, AdditionalHtmlInfo info);

    /**
     * Tells the page that playback for this id has stopped; without a WebView it does nothing.
     */
    public final void stopPlay(String authority) {
        if (webView != null) {
            webView.loadUrl("javascript:onStopPlayClick(" + toJsString(authority) + ")");
        }
    }

    public final void stopRecord(String authority) {
        if (webView != null) {
            webView.loadUrl("javascript:onStopRecordClick(" + toJsString(authority) + ")");
        }
    }

    /**
     * A null state is ignored.
     */
    public final void requestSwitchState(String state) {
        if (state != null) {
            webView.loadUrl("javascript:OnSwitchStateInfoRequested(" + toJsString(state) + ")");
        }
    }

    public void throwIfUnsupported() {
        throw new IllegalAccessError();
    }

    /**
     * Replaces the page with a blank document after dropping pending bridge messages; the
     * translation is not loaded again.
     */
    public final void reloadPage() {
        JsBridge bridge = this.jsBridge;
        if (bridge != null) {
            JsBridge.removePendingMessages(bridge);
        }
        clearPage(webView);
    }

    /**
     * An empty or null id calls SwitchBlocks with no argument; otherwise the escaped id is passed.
     */
    public final void switchBlocks(String blockId) {
        if (TextUtils.isEmpty(blockId)) {
            webView.loadUrl("javascript:SwitchBlocks()");
        } else {
            this.webView.loadUrl("javascript:SwitchBlocks(" + toJsString(blockId) + ")");
        }
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2).append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Must run before page scripts rely on the bridge. It turns on JavaScript, exposes the bridge
     * to scripts as window.Android, installs TranslationWebClient and applies the font settings.
     */
    public final void initWebView() {
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.getSettings().setJavaScriptEnabled(true);
        JsBridge assignedBridge = new JsBridge(this, (byte) 0);
        this.jsBridge = assignedBridge;
        this.webView.addJavascriptInterface(assignedBridge, "Android");
        // Not focusable in touch mode but still focusable, for example by keys.
        this.webView.setFocusableInTouchMode(false);
        this.webView.setFocusable(true);
        setupWebViewClient();
        applyFontScale(this.activity, this.webView);
        setMinimumFontSize2(this.webView);
    }

    public final void setupWebViewClient() {
        webView.setWebViewClient(new TranslationWebClient(this));
    }

    /**
     * Both queries ask NavHistory; goForward and goBack perform the matching moves.
     */
    public final boolean canGoForward() {
        return history.hasNext();
    }

    public final boolean canGoBack() {
        return history.hasPrevious();
    }

    public final void clearHistory() {
        history.clear();
    }

    /**
     * A null word is ignored. Otherwise pending bridge messages and the current load are stopped,
     * the popup and listener are reset, and the word is handed to the lookup listener as an
     * ArticleLink.
     */
    private synchronized void openWord(WordItem word) {
        if (word != null) {
            JsBridge bridge = this.jsBridge;
            if (bridge != null) {
                JsBridge.removePendingMessages(bridge);
            }
            this.webView.stopLoading();
            hidePopup();
            ApiController controller = this.listener;
            if (controller != null) {
                controller.reset();
            }
            ArticleLink targetLink = new ArticleLink(word);
            this.dictionaryController.getListener().onTranslationReady(targetLink);
        }
    }

    /**
     * The event is sent before the history step, so it goes out even when openWord then receives
     * null and opens nothing.
     */
    public final void goBack() {
        LaunchApplication.getInstance().getEngine().sendEvent("OPEN_ARTICLE", "SESSION_BACK");
        openWord(NavHistory.previous(history));
    }

    public final void goForward() {
        LaunchApplication.getInstance().getEngine().sendEvent("OPEN_ARTICLE", "SESSION_FORWARD");
        openWord(NavHistory.next(history));
    }

    public final void scrollToHighlight() {
        webView.loadUrl("javascript:scrollToFirstHighLight()");
    }

    public final AdditionalHtmlInfo getCallback() {
        return this.callback;
    }

    public final void resetRecorder() {
        if (this.audioRecorder != null) {
            this.audioRecorder.reset();
        }
    }

    public final WordItem getCurrentWord() {
        return this.currentWord;
    }

    public final boolean isHoldingBusy() {
        return this.holdingBusy;
    }

    public final void setHoldingBusy(boolean value) {
        this.holdingBusy = value;
    }

    public final void showBlocks() {
        this.webView.loadUrl("javascript:ShowBlocks()");
    }

    public final void hideBlocks() {
        this.webView.loadUrl("javascript:HideBlocks()");
    }

    /**
     * Turns the system font scale into a WebView text zoom percentage, truncated to int: a scale
     * of 1.5 gives 150.
     */
    public static void applyFontScale(Context context, WebView webView) {
        webView.getSettings().setTextZoom((int)(100.0F * context.getResources().getConfiguration().fontScale));
    }

    /**
     * Lowers the WebView minimum font size to 1, so page styles can use very small text.
     */
    public static void setMinimumFontSize2(WebView webView) {
        webView.getSettings().setMinimumFontSize(1);
    }

    /**
     * Stops any load in progress first, then shows an empty document under the shdd:/clear base
     * URL.
     */
    public static void clearPage(WebView webView) {
        webView.stopLoading();
        webView.loadDataWithBaseURL("shdd:/clear", "", "text/html", null, null);
    }

    /**
     * Clears the WebView back stack before loading, and uses the shdd:/translation base that self
     * links in handleUrl move within.
     */
    public static void loadTranslation(WebView webView, String translationHtml) {
        webView.clearHistory();
        webView.loadDataWithBaseURL("shdd:/translation", translationHtml, "text/html", null, null);
    }

    /**
     * If looking up the message or showing the dialog throws Resources.NotFoundException, the
     * trace is printed and no dialog appears.
     */
    private static void showPromoDialog(ActionBarActivity parent, String resKey,
                                        Runnable buyTask) {
        try {
            Dialogs.showQuestion(parent, ResourceUtils.getStringValue(resKey), buyTask);
        } catch (Resources.NotFoundException notFoundException) {
            notFoundException.printStackTrace();
        }
    }

    /**
     * Resolves an external sound by dictionary name in the current product. If it is not found in
     * demo mode but the full product has it, a purchase prompt appears; otherwise nothing happens.
     * If it is found, the decoded fragment is the sound key. The sound page is shown when the base
     * is downloaded or in assets, SoundDownloader plays it when auto-update is on, and otherwise a
     * dialog offers dictionary management.
     */
    public static void handleExtSound(ActionBarActivity parent, WordLookupController controller,
                                         Uri uri, int listId, String dictId) {
        Dictionary2 product = LaunchApplication.getCurrentProduct();
        ContentItem soundBase = product.findEntryByName(dictId, LaunchApplication.isDemoMode());
        if (soundBase == null) {
            if ((LaunchApplication.isDemoMode()) && (LaunchApplication.getCurrentProduct()
                    .findEntryByName(dictId, false) != null)) {
                LaunchApplicationRunnable runnable = new LaunchApplicationRunnable(parent);
                showPromoDialog(parent, "promo_buy_to_get_sound_message", runnable);
            }
        } else {
            String soundKey = URLDecoder.decode(uri.getFragment());
            ContentState state = BaseDownloadManager.getInstance()
                    .getBaseState(product, soundBase);
            EnumSet<ContentState> available = EnumSet.of(ContentState.DOWNLOADED, ContentState.ASSETS);
            if (available.contains(state)) {
                // The list id for showPage comes from dictId packed into four chars with its bytes
                // swapped, not from the listId argument.
                controller.showPage(DictionaryUtils.swapBytes(DictionaryUtils.packFourChars(dictId)),
                        soundKey);
            } else if (BrandSpecs.getInstance().isAutoUpdate()) {
                SoundDownloader.playSound(parent, listId, dictId, soundKey);
            } else {
                ManageDictionariesRunnable runnable = new ManageDictionariesRunnable(parent);
                showPromoDialog(parent, "missing_ext_sound", runnable);
            }
        }
    }
}
