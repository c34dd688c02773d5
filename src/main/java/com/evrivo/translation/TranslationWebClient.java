/*
 * WebView client for TranslationView pages. It ignores page callbacks once the activity is
 * finishing and acts only on URLs with the shdd:/translation prefix. When a page starts, it
 * records the current word in the owner's navigation history and opens the listener. When a page
 * finishes, it writes an accessibility description of the word and closes the listener. It also
 * blocks swiping while zoomed and routes link loads to the owner's handleUrl.
 */
package com.evrivo.translation;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TranslationWebClient extends WebViewClient {
    final TranslationView owner;
    private Float lastScale;

    TranslationWebClient(TranslationView owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        if (owner.activity.isFinishing()) {
            return;
        }
        if (!s.startsWith("shdd:/translation")) {
            return;
        } else {
            if (owner.listener != null && owner.getContentView() != null) {
                if (owner.currentWord != null) {
                    StringBuilder description = new StringBuilder();
                    // The description starts with the matcher and headword and adds optional part
                    // of speech and sort key. For headword run with part of speech verb and no
                    // subtitle, it appends run,wordPartOfSpeech-verb after the matcher and a
                    // comma.
                    description.append(owner.currentWord.getMatcher()).append(",").append(owner.currentWord.getHeadword());
                    if (owner.currentWord.getPartOfSpeech() != null && !owner.currentWord.getPartOfSpeech().equals(""))
                        description.append(",wordPartOfSpeech-").append(owner.currentWord.getPartOfSpeech());
                    if (owner.currentWord.getSubtitle2() != null && !owner.currentWord.getSubtitle2().equals(""))
                        description.append(",wordSortKey-").append(owner.currentWord.getSubtitle2());
                    owner.getContentView().setContentDescription(description);
                }
                owner.listener.close();
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        if (owner.activity.isFinishing()) {
            return;
        }
        if (!s.startsWith("shdd:/translation")) {
            return;
        }
        if (owner.currentWord != null) {
            // A word is pushed only when the controller reports its minimum index as not in
            // history. push itself also skips a word equal to the current entry.
            if (owner.dictionaryController.isNotInHistory(owner.currentWord.getMinIndex())) {
                NavHistory.push(owner.history, owner.currentWord);
            }
        }
        if (owner.listener != null) {
            owner.listener.open();
        }
    }

    @Override
    public final void onScaleChanged(WebView webview, float f, float f1) {
        super.onScaleChanged(webview, f, f1);
        // The first scale seen becomes the baseline. Swiping is then blocked whenever the new
        // scale differs from it by more than 0.001: with baseline 1.0, scale 1.5 blocks and a
        // return to 1.0 unblocks.
        if (lastScale == null) {
            this.lastScale = f;
        }
        if (owner.currentWord != null) {
            owner.currentWord.getBuffer().setSwipeBlocked(Math.abs(f1 - lastScale) > 0.001);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Returns false, so the WebView loads the URL, only when the translation view is not busy
        // holding, the activity is current and handleUrl did not take the URL. Otherwise the load
        // is suppressed.
        if ((owner.dictionaryController.getTranslationView() == null || !owner.dictionaryController.getTranslationView().isHoldingBusy()) && (owner.activity.isCurrent() && !owner.handleUrl(s))) {
            return false;
        }
        return true;
    }
}
