/*
 * Builds and drives the navigation drawer, an ExpandableListView inside a DrawerLayout whose
 * groups and children are DrawerItem objects. refresh() rebuilds the menu: collectItems()
 * concatenates the section builders in a fixed order, the result goes into a new DrawerAdapter,
 * expanded-group state is reapplied through DrawerSelector, and selectedItem is reported to the
 * host. Purchase, product, restore and cleanup callbacks all end in refresh(). The package's
 * listener classes read adapter, drawerList and selectedItem directly, and DrawerToggle sets
 * pendingRefresh to postpone an action-bar update.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.component.billing.model.Credentials;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.ProductType;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.CategoryManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.GameType;
import com.evrivo.deluxe.en.ru.catalog2.ProductAction;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.SerialNumberDialog;
import com.evrivo.deluxe.en.ru.ivs.IvsSettings;
import com.evrivo.deluxe.en.ru.ivs.ProductsListener;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class DrawerController implements PurchaseListener, ProductsListener, RestoreCallback, ResultListener {
	public final DrawerLayout drawerLayout;
	public final ExpandableListView drawerList;
	public final ActionBarDrawerToggle drawerToggle;
	public final ActionBarActivity activity;
	/**
	 * Empty and unmodifiable, so placeholderItems() and fixedItems(), which both return it,
	 * contribute nothing to collectItems() unless a subclass overrides them.
	 */
	protected final List<DrawerItem> items = Collections.unmodifiableList(new ArrayList<DrawerItem>());
	/**
	 * Null until the first refresh(), the only place this class assigns it, yet the click
	 * listeners and several methods below dereference it.
	 */
	DrawerAdapter adapter;
    /**
     * Set by DrawerToggle after it runs a deferred Runnable on close; onDrawerClosed() clears it
     * and performs the postponed updateActionBar() once.
     */
    boolean pendingRefresh;
	/**
	 * Reported to the host on every refresh() and updateActionBar(); nothing in this class assigns
	 * it.
	 */
	DrawerItem selectedItem;
	OnToggleListener visibilityListener;
	OnEventListener stateListener;

	/**
	 * The drawer starts locked closed, so it cannot be swiped open until refresh() unlocks it and
	 * builds the first menu.
	 */
	protected DrawerController(final NavDrawerActivity activity, final View view) {
		this.activity = activity;
		this.drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		this.drawerList = (ExpandableListView) view.findViewById(R.id.left_drawer);
		this.drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.drawerList.setOnGroupClickListener(new GroupClickListener(this));
		this.drawerList.setOnGroupExpandListener(new GroupExpandListener(this));
		this.drawerList.setOnGroupCollapseListener(new GroupCollapseListener(this));
		this.drawerList.setOnChildClickListener(new ChildClickListener(this));
		final int resolveResourceId = ResourceUtils.resolveResourceId(activity, BrandSpecs.getInstance().getDrawerIcon());
		// The activity goes in twice: as the plain host Activity for the support toggle and as the
		// NavDrawerActivity that DrawerToggle notifies.
		this.drawerToggle = new DrawerToggle(this, activity, this.drawerLayout, resolveResourceId, activity);
		this.drawerLayout.setDrawerListener(DrawerController.this.drawerToggle);
	}

    /**
     * The cast requires the activity to implement DrawerHost, else a ClassCastException;
     * invalidating the options menu makes the host recreate its action-bar items.
     */
    void updateActionBar(){
        activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
        ((DrawerHost) activity).onItemSelected2(DrawerController.this.selectedItem);
        activity.supportInvalidateOptionsMenu();
    }

	public static DrawerController create(final NavDrawerActivity activity, final View view) {
		if (ProductCatalog.getInstance().hasSingleProduct()) {
			return new DictionaryDrawerMenu(activity, view);
		}
		return new DrawerController(activity, view);
	}

	/**
	 * The font override is applied only when the brand defines one, and the minimum height only
	 * when the brand value is zero or more, so e.g. -1 leaves the row's own height.
	 */
	public static void styleHeader(final View view, final TextView textView, final Context context) {
		final FontInfo fontInfo = BrandSpecs.getInstance().getFontOverride();
		if (fontInfo != null) {
			TypefaceApplier.applyTypeface(textView, FontManager.loadTypeface(context.getAssets(), fontInfo.fileName));
		}
		final int listItemHeight = BrandSpecs.getInstance().getListItemHeight(context);
		if (listItemHeight >= 0) {
			view.setMinimumHeight(listItemHeight);
		}
	}

	/**
	 * With 0 or 2 products the size check throws IllegalStateException instead of returning.
	 */
	protected static Dictionary2 getStandaloneProduct() {
		final List<Dictionary2> productList = ProductCatalog.getInstance().getProductList();
		if (1 != productList.size()) {
			throw new IllegalStateException("Standalone must contains only one product");
		}
		return productList.get(0);
	}

	protected void onAttachContext(final Context context) {
	}

	protected void showDialog(final ActionBarActivity activity) {
		new SerialNumberDialog(activity).show();
	}

	public final void setVisibilityListener(final OnToggleListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}

	public final void setStateListener(final OnEventListener stateListener) {
		this.stateListener = stateListener;
	}


	@Override
	public final void onResult(HashSet<Dictionary2> purchasedDictionaries2, ArrayList<Dictionary2> expiredDictionaries2) {
		refresh();
	}

	@Override
	public final void onProductsChanged2(final LinkedList<Dictionary2> list) {
		refresh();
	}

	/**
	 * One FAVORITES row when DictionaryUtils.isReadyForUse(), otherwise an empty list, so the
	 * section drops out of the drawer entirely; historyItems() follows the same rule.
	 */
	@NonNull protected Collection<? extends DrawerItem> favoriteItems() {
		final List<DrawerItem> list = new ArrayList<>();
		if (DictionaryUtils.isReadyForUse()) {
			list.add(new DrawerItem(Screen.FAVORITES));
		}
		return list;
	}

	/**
	 * A locked brand gets onClosed() before refresh(), so the menu is collected after that brand
	 * call.
	 */
	@Override
	public final void onPurchaseFinished(final Dictionary2 currentDictionary) {
		if (BrandSpecs.getInstance().isLocked()) {
			BrandSpecs.getInstance().onClosed();
		}
		refresh();
	}

	@Override
	public void onProductsChanged(LinkedList<Dictionary2> list) {
		refresh();
	}

	@NonNull protected Collection<? extends DrawerItem> historyItems() {
		final List<DrawerItem> list = new ArrayList<>();
		if (DictionaryUtils.isReadyForUse()) {
			list.add(new DrawerItem(Screen.HISTORY));
		}
		return list;
	}

	/**
	 * No row whenever the brand shows its block list; otherwise WISSENSWERTES appears only if the
	 * dictionary is ready and the brand returns at least one block for the session.
	 */
	@NonNull protected Collection<? extends DrawerItem> didYouKnowItems() {
		final List<DrawerItem> list = new ArrayList<DrawerItem>();
		if (BrandSpecs.getInstance().isBlockListShown()) {
			return list;
		}
		if (DictionaryUtils.isReadyForUse() && !BrandSpecs.getInstance().getBlocks(LaunchApplication.getInstance().getOrCreateSession()).isEmpty()) {
			list.add(new DrawerItem(Screen.WISSENSWERTES));
		}
		return list;
	}

	/**
	 * Always exactly one MY_DICTIONARIES group: one child per active product, then MANAGE, then
	 * RESTORE unless allInAppOrFullPack(). Example: two active products, hasActiveProduct() true
	 * and allInAppOrFullPack() false give four children.
	 */
	@NonNull protected Collection<? extends DrawerItem> dictionaryItems() {
		final DrawerItem drawerItem = new DrawerItem(Screen.MY_DICTIONARIES);
		final LinkedList<Dictionary2> activeProducts = ProductCatalog.getActiveProducts();
		if (!activeProducts.isEmpty()) {
			for (final Dictionary2 dictionary2 : activeProducts) {
				drawerItem.addChild(new DrawerItem(Screen.MY_DICTIONARIES_PRODUCT, dictionary2));
			}
		}
		if (ProductCatalog.hasActiveProduct()) {
			drawerItem.addChild(new DrawerItem(Screen.MY_DICTIONARIES_MANAGE));
		}
		if (!ProductCatalog.allInAppOrFullPack()) {
			drawerItem.addChild(new DrawerItem(Screen.MY_DICTIONARIES_RESTORE, null, DictionaryUtils.getRestorePurchasesLabel(this.activity)));
		}
		return Arrays.asList(drawerItem);
	}

	@NonNull protected Collection<? extends DrawerItem> fixedItems() {
		return this.items;
	}

	@NonNull protected Collection<? extends DrawerItem> settingsItems() {
		return Arrays.asList(new DrawerItem[]{new DrawerItem(Screen.SETTINGS)});
	}

    @Override
	public final boolean onRefresh() {
		refresh();
		return false;
	}

	@Override
	public final boolean isBusy() {
		return false;
	}

	/**
	 * refresh() calls this on every rebuild, so each refresh gets a new DrawerAdapter over a fresh
	 * list.
	 */
	protected DrawerAdapter createAdapter() {
		return new DrawerAdapter(this, collectItems());
	}

	@Override
	public final void onCleanup() {
		refresh();
	}

    /**
     * Section order here is the item order handed to DrawerAdapter; a section returning an empty
     * collection contributes nothing.
     */
    protected ArrayList<DrawerItem> collectItems() {
		final ArrayList<DrawerItem> list = new ArrayList<>();
		list.addAll(dictionaryItems());
		list.addAll(placeholderItems());
		list.addAll(favoriteItems());
		list.addAll(historyItems());
		list.addAll(studyItems());
		list.addAll(didYouKnowItems());
		list.addAll(findItems());
		list.addAll(serialItems());
		list.addAll(loginItems());
		list.addAll(settingsItems());
		list.addAll(infoItems());
		list.addAll(fixedItems());
		return list;
	}

	/**
	 * Always one INFO group. Conditional rows come first (privacy policy, EULA when the brand has
	 * extra fonts, help, irregular verbs), then the chained news and report-problem additions,
	 * rate-app, and brand web when info text exists.
	 */
	@NonNull protected Collection<? extends DrawerItem> infoItems() {
		final DrawerItem drawerItem = new DrawerItem(Screen.INFO);
		if(ProductAttribute.getAnalyticsAdjustments().contains(ProductAction.SHOW_POLICY_DRAWER)){
            drawerItem.addChild(new DrawerItem(Screen.INFO_PRIVACY_POLICY));
        }
		if (BrandSpecs.getInstance().getExtraFonts().length > 0) {
			drawerItem.addChild(new DrawerItem(Screen.INFO_EULA));
		}
		if (!TextUtils.isEmpty(ProductCatalog.getInstance().getInfoTitle())) {
			drawerItem.addChild(new DrawerItem(Screen.INFO_HELP));
		}
		if (ProductCatalog.getInstance().usesIrrVerbs() && DictionaryUtils.isCurrentDictionaryReady()) {
			drawerItem.addChild(new DrawerItem(Screen.IRREGULAR_VERBS));
		}
		drawerItem.addChild(new DrawerItem(Screen.INFO_NEWS)).addChild(new DrawerItem(Screen.INFO_REPORT_PROBLEM));
		drawerItem.addChild(new DrawerItem(Screen.INFO_RATE_APP));
		if (!TextUtils.isEmpty(ProductCatalog.getInstance().getInfoText())) {
			drawerItem.addChild(new DrawerItem(Screen.INFO_ADDITIONAL_BRAND_WEB));
		}
		final DrawerItem software = new DrawerItem(Screen.INFO_SOFTWARE);
		// Software goes to index 0 when the brand's prefetch flag is on, otherwise last; e.g. with
		// five children present it is inserted at 0 or at 5.
		drawerItem.insertChild(BrandSpecs.getInstance().isPrefetchOn() ? 0 : drawerItem.children.size(), software);
		return Arrays.asList(drawerItem);
	}

	@NonNull protected Collection<? extends DrawerItem> serialItems() {
		final List<DrawerItem> list = new ArrayList<>();
		if (BrandSpecs.getInstance().supportsLinks() && !ProductCatalog.allInAppOrFullPack()) {
			list.add(new DrawerItem(Screen.FIND_DICTIONARY_SERIAL));
		}
		return list;
	}

	@NonNull protected Collection<? extends DrawerItem> loginItems() {
		final List<DrawerItem> list = new ArrayList<>();
		if (BrandSpecs.getInstance().supportsLinks() && ProductAttribute.isIvsEnabled()) {
			// The row's flag is true exactly when the stored IVS credentials are not incomplete.
			final boolean loaded = !Credentials.load(new IvsSettings(this.activity)).isIncomplete();
			list.add(new DrawerItem(Screen.IVS_LOGIN, loaded));
		}
		return list;
	}

	/**
	 * STUDY is built only when the product type offers a dictionary and the session is offline.
	 * FLASHCARD comes first if translations are shown, then one row per available game; other game
	 * types add nothing. A childless group is dropped, e.g. no translations and no games give an
	 * empty list.
	 */
	@NonNull protected Collection<? extends DrawerItem> studyItems() {
		final List<DrawerItem> list = new ArrayList<>();
		if (ProductType.current().isDictionaryAvailable() && LaunchApplication.getInstance().isSessionOffline()) {
			final DrawerItem parent = new DrawerItem(Screen.STUDY);
			if (BrandSpecs.getInstance().isTranslationShown()) {
				parent.addChild(new DrawerItem(Screen.FLASHCARD));
			}
			final Dictionary2 product = LaunchApplication.getCurrentProduct();
			for (final GameType game : GameType.filterAvailable(this.activity, product, ProductCatalog.getInstance().getGames())) {
				switch (game) {
					case PONS: {
						parent.addChild(new DrawerItem(Screen.PONS_GAMES));
						continue;
					}
					case HANGMAN: {
						parent.addChild(new DrawerItem(Screen.HANGMAN));
						continue;
					}
					case SPELLING: {
						parent.addChild(new DrawerItem(Screen.SPELLING_GAME));
						continue;
					}
				}
			}
			if (parent.hasChildren()) {
				list.add(parent);
			}
		}
		return list;
	}

	protected boolean restoreExpandedGroups() {
		return DrawerSelector.selectInitial(this);
	}

	/**
	 * Delegates to DrawerSelector.restoreExpandedGroups; refresh() runs it after the new adapter
	 * is set and before restoreExpandedGroups(), whose result refresh() does not use.
	 */
	protected void saveExpandedGroups() {
		DrawerSelector.restoreExpandedGroups(this);
	}

	/**
	 * Empty when allInAppOrFullPack(). Otherwise one FIND_DICTIONARY group, given one child per
	 * available category except BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS, and only when spell-check
	 * is on; with it off the group has no children.
	 */
	@NonNull protected Collection<? extends DrawerItem> findItems() {
		if (ProductCatalog.allInAppOrFullPack()) {
			return Collections.emptyList();
		}
		final DrawerItem parentItem = new DrawerItem(Screen.FIND_DICTIONARY);
		if (BrandSpecs.getInstance().isSpellCheckOn())
			for (final CatalogFilter catalogFilter : CategoryManager.getInstance().getAvailableCategories()) {
				if (catalogFilter != CatalogFilter.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS) {
					parentItem.addChild(new DrawerItem(Screen.FIND_DICTIONARY_STATE, catalogFilter));
				}
			}
		return Arrays.asList(parentItem);
	}

    @NonNull protected Collection<? extends DrawerItem> placeholderItems() {
		return this.items;
	}

	/**
	 * Rows redraw first; the action-bar update postponed by DrawerToggle then runs at most once
	 * per set flag.
	 */
	public final void onDrawerClosed() {
		this.adapter.notifyDataSetInvalidated();
        if (this.pendingRefresh) {
            this.pendingRefresh = false;
            updateActionBar();
        }
	}

	public final void refreshIfChanged() {
		// Rebuilds only while the drawer holds a HISTORY, FAVORITES or FLASHCARD item; otherwise
		// nothing changes.
		if (this.adapter.hasItemOfType(Screen.HISTORY, Screen.FAVORITES, Screen.FLASHCARD)) {
			refresh();
		}
	}

	/**
	 * Does nothing while the activity is finishing. Otherwise unlocks the drawer, enables home/up,
	 * swaps in an adapter from collectItems(), runs the DrawerSelector steps after setAdapter so
	 * they act on the new groups, and reports the selection.
	 */
	public final void refresh() {
		if (!this.activity.isFinishing()) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

			this.activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
			this.activity.getSupportActionBar().setHomeButtonEnabled(true);
			this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.drawerList.setAdapter(this.adapter = createAdapter());
			saveExpandedGroups();
			restoreExpandedGroups();
			((DrawerHost) this.activity).onItemSelected2(this.selectedItem);
		}
	}

	public final DrawerController close() {
		this.drawerLayout.closeDrawer(this.drawerList);
		return this;
	}

	/**
	 * Rows redraw from the existing items; unlike refresh(), nothing is rebuilt.
	 */
	public final void notifyAdapterChanged() {
		this.adapter.notifyDataSetInvalidated();
	}

	public final boolean isOpen() {
		return this.drawerLayout.isDrawerOpen(this.drawerList);
	}

}
