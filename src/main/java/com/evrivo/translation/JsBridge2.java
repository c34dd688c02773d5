/*
 * Object exposed to page JavaScript under the name Android by the host's setupWebView.
 * JavascriptInterface methods run on a WebView background thread. Calls that touch UI or start
 * activities are wrapped in small Runnables and posted to a Handler on the main looper. Queries
 * such as color return directly.
 */
package com.evrivo.translation;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge2 {
    final TranslationWebHost host;
    private Handler handler;
    private final String colorCss;

    public JsBridge2(TranslationWebHost host, Context context) {
        this.host = host;
        this.handler = new Handler(context.getMainLooper());
        int color = AppUtils.getHighlightColor(context);
        // Converts the ARGB highlight color into a CSS rgba() string, lowering alpha by 40 out of
        // 255 before scaling. For example, 0xFF3366CC gives red 51, green 102, blue 204 and alpha
        // 215/255, about 0.843.
        colorCss = "rgba(" + Integer.toString(color >>> 16 & 255) +
                "," + Integer.toString(color >>> 8 & 255) + "," +
                Integer.toString(color & 255) + "," +
                Float.toString(((color >>> 24) - 40f) / 255f) + ")";
    }

    @JavascriptInterface
    public final void buyApp() {
        handler.post(new BuyAppTask(this));
    }

    @JavascriptInterface
    public final String color() {
        return this.colorCss;
    }

    /**
     * Answers from the BrandSpecs singleton on the calling thread, without posting.
     */
    @JavascriptInterface
    public final boolean isSwitchControlAffectedByAppSettings(int i) {
        return BrandSpecs.getInstance().isVisibleFor(i);
    }

    @JavascriptInterface
    public final void log(String s) {
        Log.e("shdd", "js: " + s);
    }

    @JavascriptInterface
    public final void onSwitchBlockInfoReceived(String s) {
        try {
            TranslationWebHost host = this.host;
            new JSONObject(s);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Unlike the posted calls, this reaches the host's onReady directly on the JavaScript thread.
     */
    @JavascriptInterface
    public final void onSwitchStateChanged() {
        this.host.onReady();
    }

    @JavascriptInterface
    public final void showPopup(int i, int j) {
        handler.post(new ShowPopupTask(this, i, j));
    }

    /**
     * Arguments are the selected text and a style index as a string; TranslateTask interprets both
     * on the main thread.
     */
    @JavascriptInterface
    public final void translate(String s, String s1) {
        handler.post(new TranslateTask(this, s, s1));
    }
}
