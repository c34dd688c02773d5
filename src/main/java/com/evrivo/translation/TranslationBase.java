/*
 * Translation view tied to a WebPageSwitcher. It starts on the WebView of the switcher's current
 * page and registers itself as a switcher listener. Each page the switcher shows then becomes the
 * active WebView and is initialised again. When a switch finishes, the next page's WebView is
 * cleared. Swipe gestures go to the swipe listener with a signed slide offset.
 */
package com.evrivo.translation;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.SwipeNavigationListener;
import com.torvibex.dictionary.SwitcherListener;
import com.torvibex.dictionary.SwitcherPage;
import com.torvibex.dictionary.WebPageSwitcher;
import com.evrivo.core.WordLookupController;
import com.evrivo.widget.SwitcherLayout;

public abstract class TranslationBase extends TranslationView implements SwitcherListener {
    private final SwipeNavigationListener listener2;
    private final WebPageSwitcher model;

    public TranslationBase(ActionBarActivity activity, WordLookupController controller, WebPageSwitcher switcher, SwipeNavigationListener swipeListener) {
        super(activity, controller, switcher.getCurrentPage().getWebView());
        this.listener2 = swipeListener;
        this.model = switcher;
        switcher.addListener(this);
    }

    @Override
    public final void onPageShown(SwitcherPage switcherPage) {
        // The field is swapped first so the following initWebView call works on the newly shown
        // page's WebView.
        this.webView = switcherPage.getWebView();
        this.initWebView();
    }

    @Override
    protected final void onSwipe(boolean flag) {
        // True gives +swipeDistance and false gives -swipeDistance, so the sign carries the
        // direction.
        float offset = flag ? (float) SwitcherLayout.swipeDistance : -SwitcherLayout.swipeDistance;
        this.listener2.onSlide(flag, offset);
    }

    @Override
    public final void onSwitchFinished() {
        this.clearPage(this.model.getNextPage().getWebView());
    }
}
