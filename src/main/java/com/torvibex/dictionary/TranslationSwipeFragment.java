/*
 * Adds a WebPageSwitcher to the translation fragment so that article pages sit in a ViewSwitcher
 * and the user can swipe between neighbouring words. onCreateView builds the switcher, shows a
 * page, and binds the inherited loading, popup, demo and promo views and webView to that page.
 * SwipeNavigationListener and TranslationStateListener instances handed to the switcher react to
 * page changes. createTranslator wraps the base translator in a SwipeTranslationDelegate that
 * knows the switcher, and each WordItem built from a link carries stateHolder as its buffer.
 * Whether demo and hint views appear depends on the demo build, the brand settings and whether a
 * page switch is still animating.
 */
package com.torvibex.dictionary;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.TranslateArgs;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.CursorWordAdapter;
import com.evrivo.deluxe.en.ru.DeviceUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;
import com.evrivo.deluxe.en.ru.util.DemoRestrictions;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.TranslationView;
import com.evrivo.widget.SwitcherLayout;
import com.evrivo.widget.WebView;

import java.util.LinkedList;
import java.util.List;

public class TranslationSwipeFragment extends TranslationFragment
{
    WebPageSwitcher swipeHolder;
    private View demoDivider;
    public TranslateArgs stateHolder = new TranslateArgs();


    /**
     * Points the inherited view fields at the views inside the given page layout, so they refer to
     * that page alone. The page must already be inflated.
     */
    final void bindViews(final SwitcherLayout v)
    {
        this.loadingView = v.findViewById(R.id.loading);
        this.popupView = v.findViewById(R.id.popup);
        this.demoView = v.findViewById(R.id.demo);
        this.demoDivider = v.findViewById(R.id.demo_divider);
        this.promoView = v.findViewById(R.id.promo);

    }

    // True when the article is shown, no popup is open, no page switch is running and the brand allows the hint
    private boolean shouldShowHint()
    {
        if (isArticleShown() && this.popupView.getVisibility() != View.VISIBLE
                && !this.swipeHolder.isAnimating() && BrandSpecs.getInstance().isHintShown())
        {
            // The hint also needs the brand to offer one for the current article's matcher.
            if (BrandSpecs.getInstance().isHintAvailable(this.currentArticle.getMatcher()))
            {
                return true;
            }
        }
        return false;
    }

    // Shows the demo block on the next page when the item is locked in the demo version
    private void updateDemoVisibility(final WordItem item)
    {
        // An item is locked only in the demo version, and only when DemoRestrictions locks its
        // article for the current dictionary.
        boolean locked = LaunchApplication.isDemoVersion()
                && DemoRestrictions.isLocked(Article.fromWordItem(item), this.catalog.getDictionary());
        // This changes the next page, the one about to be swiped in, not the current one.
        SwitcherPage page = this.swipeHolder.getNextPage();
        if (locked)
        {
            // On phones the next page's toolbar root is GONE while the demo block shows and
            // INVISIBLE otherwise, so it keeps its space. Tablets leave it as it is.
            if (!this.isTablet)
            {
                page.viewHelper.root.setVisibility(View.GONE);
            }
            // The demo divider shows only when there is no theme override, just as in
            // setDemoVisibility.
            page.layout.findViewById(R.id.demo_divider)
                .setVisibility(BrandSpecs.getInstance().getThemeOverride() == null ? View.VISIBLE : View.GONE);
            page.layout.findViewById(R.id.demo).setVisibility(View.VISIBLE);
        }
        else
        {
            if (!this.isTablet)
            {
                page.viewHelper.root.setVisibility(View.INVISIBLE);
            }
            page.layout.findViewById(R.id.demo_divider).setVisibility(View.GONE);
            page.layout.findViewById(R.id.demo).setVisibility(View.GONE);
        }
    }

    /**
     * Finds the items on either side of item in the list named by the favourite folder in its
     * buffer. Any exception returns null, so callers must handle a null pair.
     */
    final Pair<WordItem, WordItem> hasSpellingSupport(final WordItem item)
    {
        try
        {
            List<String> head = item.getBuffer().getFavouriteFolder();
            Pair<WordItem, WordItem> neighbours = CursorWordAdapter.findNeighbours(
                    this.catalog.getDictionary(), this.favoritesStore, head, item
            );
            return neighbours;
        }
        catch (final Exception ignored) {
            return null;
        }
    }

    @Override
    protected final TabletToolbar createToolbar(final View v, final WebView view)
    {
        // Instead of building a toolbar, this hands back the current page's existing one. v and
        // view are ignored.
        return this.swipeHolder.getCurrentPage().viewHelper;
    }

    // The toolbar of a new page, as the base class builds it (the override above hands out the current page's)
    final TabletToolbar createPageToolbar(final View v, final WebView view)
    {
        // Pages need a freshly built toolbar, which the override above no longer gives, so this
        // calls the base version directly.
        return super.createToolbar(v, view);
    }



    @Override
    protected final WordItem buildWordItem(final ArticleLink link,
            final Dictionary dictionary, final LinkedList<Integer> spellingLinks)
    {
        WordItem item = super.buildWordItem(link, dictionary, spellingLinks);
        // The buffer is where hasSpellingSupport later reads the favourite folder from.
        item.setBuffer(stateHolder);
        return item;
    }


    @Override
    protected final void setDemoVisibility(final int visible)
    {
        super.setDemoVisibility(visible);
        // A theme override hides the divider whatever visible asks for.
        demoDivider
            .setVisibility(BrandSpecs.getInstance().getThemeOverride() != null ? View.GONE : visible);
    }

    @Override
    protected final void applyTheme()
    {
        super.applyTheme();

        // Every page gets styled, not just the visible one. The flag is true only when the host is
        // a StartTranslateActivity.
        for (SwitcherPage page : swipeHolder.getPages())
        {
            BrandSpecs.getInstance().styleArticlePaper(page.layout,
                    getActivity() instanceof StartTranslateActivity);
        }

        ThemeSelector overide = BrandSpecs.getInstance().getThemeOverride();
        if (overide != null)
        {
            overide.applyThemeColor(true, rootView.findViewById(R.id.switcher));
        }
    }

    @Override
    protected final TranslationView createTranslator()
    {
        TranslationView base = super.createTranslator();
        // The base translator is wrapped, not replaced. The delegate gets its own
        // SwipeNavigationListener, separate from the one given to the switcher.
        TranslationView translator =
                new SwipeTranslationDelegate(this, TranslationSwipeFragment.this.activity,
                TranslationSwipeFragment.this.catalog, this.swipeHolder,
                new SwipeNavigationListener(this),
                base);

        return translator;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.translation_swipe_view, container, false);
        ViewSwitcher switcher = (ViewSwitcher) this.rootView.findViewById(R.id.switcher);

        this.swipeHolder = new WebPageSwitcher(switcher, inflater,
                new SwipeNavigationListener(this), new TranslationPageFactory(this, (byte) 0));
        // A page has to be shown first, because getCurrentPage is used right after.
        this.swipeHolder.showNextPage();
        this.swipeHolder.addListener(new TranslationStateListener(this));

        // The inherited webView points at this first page only. Pages shown later need their own
        // binding.
        this.webView = this.swipeHolder.getCurrentPage().webView;

        this.bindViews(this.swipeHolder.getCurrentPage().layout);
        // The demo block and divider start hidden.
        this.setDemoVisibility(View.GONE);

        // Article-open buttons are added only in emulator mode on an emulator device.
        if (DeviceUtils.isEmulatorMode() && DeviceUtils.isEmulatorDevice(getActivity()))
        {
            DeviceUtils.addArticleOpenButtons(getActivity(), webView);
        }

        return this.rootView;
    }

    /**
     * This only returns swipeHolder and changes nothing.
     */
    public final WebPageSwitcher clearToolbarHighlights()
    {
        return this.swipeHolder;
    }
}
