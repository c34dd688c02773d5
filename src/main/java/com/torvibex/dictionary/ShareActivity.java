/*
 * Handles text shared into the app, or the query parameter of a VIEW link, and shows its
 * dictionary matches. handleIntent reads the query, checks that dictionary products exist and the
 * license allows use, builds a drawer listing each product, and picks one product to show.
 * showProduct starts the lookup engine and creates fresh word and translation fragments.
 * refreshResults then runs a morphological lookup over the query, passes the matches to the words
 * fragment, and sets the sliding panel and action bar. source, wordsFragment and
 * translationFragment are shared state that the back, direction and launch actions read, so
 * showProduct must have succeeded first.
 */
package com.torvibex.dictionary;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.ProductInfo;
import com.torvibex.security.LicenseVerifier;
import com.evrivo.analytics.DeepLinks;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.EngineState;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.DictionarySwitcher;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.util.ToastUtils;
import com.evrivo.morphology.MorphoResult;
import com.evrivo.morphology.MorphoLookup;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.LinkedList;

public class ShareActivity extends NavDrawerActivity
{
	/**
	 * Runs once when the class is loaded, before any instance is created, so these flags are set
	 * before the first onCreate.
	 */
	static
	{
		PrefsCategory.enableMultiProcess();
		PrefsCategory.forceMultiProcess();
		LaunchApplication.markInitialized();
	}
	private ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;
	WordListSelector source;
	ExpandableListView drawerList;
	/**
	 * Replaced with a new instance each time showProduct gets a ready engine, as is
	 * translationFragment.
	 */
	ShareWordsFragment wordsFragment;
	private ShareTranslationFragment translationFragment;
	/**
	 * The drawer child whose product matched the one last shown; it keeps its old value when no
	 * child matches.
	 */
	DrawerGroup selectedGroup;
	/**
	 * True when at least one morphological result has a valid item; it chooses whether launch
	 * opens the selected word and whether the panel starts expanded.
	 */
	private boolean hasTranslation;
	private DeepLinks sessionTracker;
	DrawerAdapter drawerAdapter;
	/**
	 * When true, the next onResume clears it and refreshes the action bar once.
	 */
	boolean needsRefresh;
	/**
	 * Null until the first handleIntent inflates the layout; later intents reuse these views and
	 * only rebuild the drawer contents and the product.
	 */
	private View rootView;
	/**
	 * Null when the inflated layout has no sliding_layout view; handleImage and directionText then
	 * stay null and all panel updates are skipped.
	 */
	private SlidingUpPanelLayout slidingPanel;
	private TextView directionText;
	private String query;
	ImageView handleImage;

	@Override
	public final ProductInfo getLaunchMode()
	{
		return ProductInfo.SHARE;
	}

	/**
	 * Side 0 is the only drawer side here; any other side yields null, as in the next two methods.
	 */
	@Override
	protected final View getDrawerView(int side)
	{
		return side == 0 ? drawerList : null;
	}

	@Override
	protected final ActionBarDrawerToggle getDrawerToggle(int side)
	{
		return side == 0 ? drawerToggle : null;
	}

	@Override
	protected final DrawerLayout getDrawerLayout(int side)
	{
		return side == 0 ? drawerLayout : null;
	}

	@Override
	protected final void refreshBranding()
	{
		super.refreshBranding();
		// findViewById may return null when the current layout has no activity_content view, so
		// the color is applied only if that view exists.
		if (BrandSpecs.getInstance().getThemeOverride() != null && BrandSpecs.getInstance().isRemoteOnly() && findViewById(R.id.activity_content) != null)
			BrandSpecs.getInstance().getThemeOverride().applyThemeColor(true, findViewById(R.id.activity_content));
	}

	@Override
	protected final void setupNothing()
	{
	}

	@Override
	public void onBackPressed()
	{
		// Back first steps through the translator's history when the brand panel check fails and
		// history exists; otherwise default back handling runs. This relies on translationFragment
		// having been created by showProduct.
		if (!BrandSpecs.getInstance().canShowPanel(this, true) && translationFragment.translator.canGoBack())
			translationFragment.translator.goBack();
		else
			super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The translation fragment shows direction and launch items only in landscape or on
		// tablets, so the menu must be rebuilt after a rotation.
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created before handleIntent because handleIntent may finish the activity early, and
		// onStart and onStop still call the tracker.
		sessionTracker = new DeepLinks(this);
		handleIntent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Short-circuit order: the drawer gets the key first, then the translation fragment's back
		// handling, then the default handling.
		return handleDrawerKey(keyCode) || (translationFragment != null && translationFragment.handleBackKey(keyCode)) || handleKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// handleIntent reads getIntent(), so without this a reused instance would process the
		// previous shared text.
		this.setIntent(intent);
		handleIntent();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			// With editing locked, home closes the share screen instead of running the default
			// home handling.
			if (BrandSpecs.getInstance().isEditLocked())
			{
				finish();
				return true;
			}
			else
				return super.onOptionsItemSelected(item);
		case R.id.direction:
		{
			// The shown entry is cleared first; engine selection, results and menu refresh only if
			// the dictionary actually switched direction.
			translationFragment.clearContent();
			Dictionary dictionary = source.currentDictionary();
			if (dictionary.switchCurrentDirection())
			{
				source.selectItem(dictionary.getCurrentEngineIndex());
				refreshResults();
				supportInvalidateOptionsMenu();
			}
			return true;
		}
		case R.id.launch:
		{
			// Opens the main app at the selected word when there is a translation and that word's
			// list belongs to this dictionary; otherwise it opens at the current dictionary. The
			// new task is cleared and this screen finishes.
			WordItem step = null;
			Bundle data = null;
			if(hasTranslation)
			{
				// A span the user tapped takes priority over the translator's current word.
				if(wordsFragment.selectedSpan != null)
					step = wordsFragment.selectedSpan.word;
				else
					step = translationFragment.translator.getCurrentWord();
				if(source.currentDictionary().getDictionaryConfig().getDictionaryLists().contains(step.getMinIndex()))
					data = WordsActivity.createLaunchBundle(LaunchApplication.getCurrentProduct(), step.getMinIndex(), step.getPathIds(), step.getOffset(), step.getHeadword());
			}
			if (data == null)
				data = WordsActivity.createLaunchBundle(LaunchApplication.getCurrentProduct(), source.currentDictionary().getCurrentEngineIndex(), null);
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtras(data);
			startActivity(intent);
			finish();
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (needsRefresh)
		{
			needsRefresh = false;
			updateActionBar();
		}
	}

	@Override
	public boolean onSearchRequested()
	{
		// The search key toggles the translation popup; before the fragment exists, the key is
		// reported as handled and does nothing.
		if (translationFragment != null)
			return translationFragment.togglePopup();
		else
			return true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		sessionTracker.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		sessionTracker.onStop();
	}

	final void showAppTitle()
	{
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setSubtitle(null);
		Drawable logo = BrandSpecs.getInstance().getLogoDrawable(this);
		// A brand logo replaces the title; without a logo, the app icon and full app name are
		// shown.
		if (logo != null)
		{
			getSupportActionBar().setLogo(logo);
			getSupportActionBar().setTitle(null);
		}
		else
		{
			getSupportActionBar().setLogo(R.drawable.icon);
			getSupportActionBar().setTitle(getString(R.string.mapp_name_full));
		}
	}

	private void handleIntent()
	{
		Settings2.loadTextSize(this);
		Settings2.loadTextScale(this);
		BaseDownloadManager.clearDownloadResults();
		ItemAvailability.init();
		Intent intent = getIntent();
		LinkedList<Dictionary2> products = BrandSpecs.getInstance().getDictionaryProducts();
		// With no dictionary products there is nothing to look up; phones get the message on one
		// line by turning newlines into spaces, while tablets keep the breaks.
		if (products.isEmpty())
		{
			String message = getString(R.string.no_dictionary);
			ToastUtils.showIconMessage(this, LayoutUtils.isTablet() ? message : message.replaceAll("[\n]", " "), Toast.LENGTH_LONG);
			LaunchApplication.getInstance().getEngine().sendEvent("INCOMING_SHARE", "NO_DICTIONARY");
			finish();
			return;
		}
		if(!LicenseVerifier.isAllowed())
		{
			LicenseVerifier.showUnlicensedSnackbar((Context) this);
			finish();
			return;
		}
		String action = intent.getAction();
		String text = intent.getDataString();
		// A VIEW intent whose data has a non-empty query parameter takes priority; for example, a
		// parameter value of "  house " becomes "house" after decoding and trimming.
		if (Intent.ACTION_VIEW.equals(action) && text != null && !TextUtils.isEmpty(Uri.parse(text).getQueryParameter("query")))
			query = Uri.parse(text).getQueryParameter("query").trim();
		else
		{
			// Otherwise the shared text is used, falling back to a search query; a missing value
			// becomes empty, so the check below ends the activity.
			query = intent.getStringExtra(Intent.EXTRA_TEXT);
			if (TextUtils.isEmpty(query))
				query = intent.getStringExtra(SearchManager.QUERY);
			if (query == null)
				query = "";
			else
				query = query.trim();
		}
		if (TextUtils.isEmpty(query))
		{
			Toast.makeText(this, R.string.no_match, Toast.LENGTH_LONG).show();
			LaunchApplication.getInstance().getEngine().sendEvent("INCOMING_SHARE", "NOTHING_FOUND");
			finish();
			return;
		}
		LaunchApplication.getInstance().getEngine().sendEvent("INCOMING_SHARE", "RESULTS_FOUND");
		BaseDownloadManager.clearDownloadResults();
		// Each enum group type stores the current activity; because enum constants are single
		// shared instances, each new activity overwrites it.
		for (GroupType groupType : GroupType.values())
			groupType.activity = this;
		if (rootView == null)
		{
			// Fragments restored from an earlier state are removed, and the removals are run at
			// once, before a layout using the same container ids is set.
			if (getSupportFragmentManager().findFragmentById(R.id.translation_fragment) != null)
				getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.translation_fragment)).commit();
			if (getSupportFragmentManager().findFragmentById(R.id.words_fragment) != null)
				getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.words_fragment)).commit();
			getSupportFragmentManager().executePendingTransactions();
			rootView = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
			// Tablets get the two-pane layout, which is inflated into the drawer layout's content
			// frame.
			getLayoutInflater().inflate(LayoutUtils.isTablet() ? R.layout.share_activity_twopanes : R.layout.share_activity, (ViewGroup) rootView.findViewById(R.id.content_frame), true);
			setContentView(rootView);
			drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
			drawerToggle = new ShareDrawerToggle(this, this, drawerLayout, ResourceUtils.resolveResourceId(this, BrandSpecs.getInstance().getDrawerIcon()));
			drawerLayout.setDrawerListener(drawerToggle);
			slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
			if(slidingPanel != null)
			{
				handleImage = (ImageView) slidingPanel.findViewById(R.id.handle);
				directionText = (TextView) slidingPanel.findViewById(R.id.direction);
				slidingPanel.addPanelSlideListener(new SlidingPanelListener(this));
			}
			drawerList = (ExpandableListView) rootView.findViewById(R.id.left_drawer);
			drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			drawerList.setOnGroupClickListener(new GroupClickListener(this));
			drawerList.setOnChildClickListener(new ChildClickListener(this));
		}
		// The drawer and home button are usable only when there is more than one product to switch
		// between.
		drawerLayout.setDrawerLockMode(products.size() > 1 ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(products.size() > 1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(products.size() > 1);
		drawerLayout.closeDrawer(drawerList);
		// The drawer has a single group that holds every available product as a child.
		LinkedList<DrawerGroup> groups = new LinkedList<DrawerGroup>();
		DrawerGroup myDictionaries = new DrawerGroup(GroupType.MY_DICTIONARIES, R.drawable.drawer_my_dictionaries, BrandSpecs.getInstance().getMyDictionariesLabel());
		for (Dictionary2 product : products)
		{
			DrawerGroup child = new DrawerGroup(GroupType.MY_DICTIONARIES_PRODUCT, product.getIconResource(getResources(), getPackageName()), product.localizeText("<br/>", true));
			child.setProduct(product);
			myDictionaries.addChild(child);
		}
		groups.add(myDictionaries);
		drawerList.setAdapter(drawerAdapter = new DrawerAdapter(this, this, new ArrayList<DrawerGroup>(groups)));
		Dictionary2 product = null;
		// An explicit PRODUCT_ID extra wins, then the last used product; if that is null or not
		// among the available products, the first product is used.
		if (intent.hasExtra("PRODUCT_ID"))
			product = ProductCatalog.getInstance().findProduct(intent.getStringExtra("PRODUCT_ID"));
		else
			product = LaunchApplication.getLastProduct();
		if (product == null || !products.contains(product))
			product = products.getFirst();
		showProduct(product);
	}

	final void showProduct(Dictionary2 product)
	{
		boolean action = true;
		// The activity finishes and shows nothing when the product is neither root nor purchased,
		// or when DictionarySwitcher.requiresDownload returns false.
		if (!product.isRoot() && !product.isPurchased() || !DictionarySwitcher.requiresDownload(product))
		{
			finish();
			action = false;
		}

		if (action)
		{
			// Marks the drawer child whose product equals this one as selected; the loop stops at
			// the first match.
			int groupIndex = drawerAdapter.indexOfType(GroupType.MY_DICTIONARIES);
			DrawerGroup myDictionaries = drawerAdapter.getGroupAt(groupIndex);
			int size = myDictionaries.children.size();
			for (int index = 0; index < size; index++)
			{
				if (product.equals(((DrawerGroup) myDictionaries.children.get(index)).product))
				{
					//open selected product dictionary
					selectedGroup = drawerAdapter.getChildAt(groupIndex, index);
					drawerAdapter.setSelectedGroup(selectedGroup);
					break;
				}
			}
			DictionarySwitcher.launchProduct(product, LicenseType.FULL);
			WordLookupController session = ((LaunchApplication) getApplication()).getSessionFor(this);
			// An engine that is already ready is used as is; otherwise a synchronous init must
			// return READY, or the activity finishes.
			if (session.isReady() || session.initEngine(false) == EngineState.READY)
			{
				// Fragments from a previously shown product are updated and reset before new ones
				// replace them.
				if(wordsFragment != null)
					wordsFragment.setTextEnabled(true);
				if(translationFragment != null)
				{
					translationFragment.setSuspended(true);
					translationFragment.resetState();
				}
				showDictionaryFinder();
				// source must exist before refreshResults, which reads the current dictionary from
				// it.
				source = WordListSelector.create(this, session.getEngine());
				// Commits run asynchronously, so refreshResults passes data to the new words
				// fragment before its view exists; that fragment builds its spans on its first
				// resume.
				getSupportFragmentManager().beginTransaction().replace(R.id.translation_fragment, (translationFragment = new ShareTranslationFragment()), null).commit();
				translationFragment.setHost(new TranslationListener(this));
				getSupportFragmentManager().beginTransaction().replace(R.id.words_fragment, (wordsFragment = new ShareWordsFragment()), null).commit();
				refreshResults();
				refreshBranding();
			}
			else
				finish();
		}
	}

	private void refreshResults()
	{
		// Looks up the whole query morphologically, then sets the panel state from two facts:
		// whether the matched words cover the query's full length, and whether any result has a
		// valid item.
		LinkedList<MorphoResult> morphWords = MorphoLookup.lookup(source.currentDictionary(), query);
		wordsFragment.setResults(morphWords, query);
		hasTranslation = false;
		for(MorphoResult morphWord : morphWords)
			if(hasTranslation = WordItem.containsValid(morphWord.items))
				break;
		// Sums the matched word lengths; for example, query "cats" matched as the single word
		// "cats" gives 4, equal to the query length, so the panel content is hidden.
		int length = 0;
		for(MorphoResult morphWord : morphWords)
			length += morphWord.word.length();
		if(slidingPanel != null)
		{
			slidingPanel.findViewById(R.id.sliding_content).setVisibility(length == query.length() ? View.GONE : View.VISIBLE);
			// The panel is hidden when the lengths match; otherwise it is expanded with a
			// slide-down handle if a translation exists, or collapsed with a slide-up handle if
			// not.
			if(length == query.length())
				slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
			else if(hasTranslation)
			{
				slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
				handleImage.setImageResource(R.drawable.slide_down_button);
			}
			else
			{
				slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				handleImage.setImageResource(R.drawable.slide_up_button);
			}
		}
		if(directionText != null)
		{
			// Monolingual dictionaries have no direction, so the label is made invisible but keeps
			// its space.
			if(source.currentDictionary().isMonolingual())
				directionText.setVisibility(View.INVISIBLE);
			else
			{
				directionText.setVisibility(View.VISIBLE);
				directionText.setText(BrandSpecs.getInstance().getSubtitle(source.currentDictionary(), (ActionBarActivity) this, (WordItem) null));
			}
		}
		updateActionBar();
	}
	final void updateActionBar()
	{
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		Dictionary dictionary = source.currentDictionary();
		getSupportActionBar().setTitle(BrandSpecs.getInstance().getDictionaryName(dictionary, this));
		getSupportActionBar().setSubtitle(BrandSpecs.getInstance().getSubtitle(dictionary, (ActionBarActivity) this, (WordItem) null));
		// On phones the translation fragment is also told about the dictionary; tablets skip this
		// step.
		if(!LayoutUtils.isTablet() && translationFragment != null)
			translationFragment.onDictionaryChanged(dictionary);
		supportInvalidateOptionsMenu();
	}
	/**
	 * Called when no word in the query has entries; it clears the translation view and refreshes
	 * the menu.
	 */
	final void resetTranslation()
	{
		translationFragment.setWebViewVisible(true);
		translationFragment.clearContent();
		supportInvalidateOptionsMenu();
	}
	final void showMorphWord(MorphoResult word)
	{
		// A single item is loaded as an item bundle, and several items as a list bundle.
		translationFragment.loadFromBundle((word.items.size() == 1) ? DictionaryUtils.createItemBundle(word.items.getFirst()) : DictionaryUtils.createItemsBundle(word.items));
		translationFragment.setWebViewVisible(false);
	}

	@Override
	public final int getNavSelection()
	{
		// Navigation index 0 when the catalog holds a single product, and 1 otherwise.
		return ProductCatalog.getInstance().hasSingleProduct() ? 0 : 1;
	}
	final boolean isDrawerOpen()
	{
		// ShareTranslationFragment reads this to skip building its menu while the drawer is open.
		return drawerLayout.isDrawerOpen(drawerList);
	}
	final void showDictionaryFinder()
	{
		// Shows the current product's app icon in the action bar unless the brand enables home.
		if (!BrandSpecs.getInstance().isHomeEnabled(this))
			getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getAppIconResId());
	}
}
