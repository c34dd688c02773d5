/*
 * Base activity whose instances share static state: the current foreground instance, weak
 * references to every created activity, an exit-warning flag and a one-time start flag. Lifecycle
 * callbacks send screen tracking, register the activity with IvsManager and TrialManager in
 * onStart, and post runnables on start and resume that decide which screen or dialog to show for
 * the current product. Results from started activities are buffered in onActivityResult and turned
 * into dialogs by deliverActivityResults in onCreate and onPostResume. Unavailable-product and
 * inaccessible-account dialogs are shown only while this instance is current, and each one is kept
 * in the dialog field.
 */
package com.torvibex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.security.trial.TrialListener;
import com.torvibex.security.trial.TrialManager;
import com.evrivo.analytics.TrackingAction;
import com.evrivo.analytics.TrackingHit;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.ExitMode;
import com.evrivo.core.persistent.a.LegacyMigration;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.DictionarySwitcher;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogFragment;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogButton;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.dialogs.ResultListener;
import com.evrivo.deluxe.en.ru.dialogs.SerialNumberDialog;
import com.evrivo.deluxe.en.ru.dialogs.TextDialogBuilder;
import com.evrivo.deluxe.en.ru.ivs.IvsManager;
import com.evrivo.deluxe.en.ru.ivs.ProductUnavailableDialog;
import com.evrivo.deluxe.en.ru.ivs.ProductsListener;
import com.evrivo.deluxe.en.ru.ivs.ResultDialog;
import com.evrivo.deluxe.en.ru.ivs.UnavailableProductsDialog;
import com.evrivo.deluxe.en.ru.util.DeviceUtils;
import com.evrivo.deluxe.en.ru.util.ToastUtils;
import com.evrivo.prefs.PreferenceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A base class for all activities that use ActionBar
 */
public class ActionBarActivity extends android.support.v7.app.ActionBarActivity implements TrialListener,
		ProductsListener, ResultListener {
	/**
	 * False until the first onStart in the process finishes, so that first start passes true to
	 * IvsManager.startPeriodicCheck and SyncRunnable and every later start passes false.
	 */
	private static boolean started;

	/** Set when the activity is created or resumed, cleared when its state is saved or it is stopped */
	private boolean resumed;

	/** Weak references to all created activities */
	static List<WeakReference<Activity>> activities = new ArrayList<>();

	/**
	 * Static, so one back-press warning covers all activities in the process; with
	 * ExitMode.PERSISTENT it is reloaded from the "exit_wrn_shown" preference on each back press.
	 */
	static boolean exitWarningShown = false;

	  /**
	   * Held weakly, so the runnable runs in onPause only if the caller still keeps its own strong
	   * reference to it.
	   */
	  private WeakReference<Runnable> pendingRunnable;

	  /**
	   * Set in onCreate, onStart and onResume, and cleared in onDestroy only by the instance that
	   * holds it; the dialog methods compare against it so that only the foreground activity shows
	   * them.
	   */
	  private static ActionBarActivity currentActivity;

	  /** The dialog currently put up by this activity. */
	  Dialog dialog;

	  /** Keeps track of all results received for activities that requested results */
	  private HashMap<Integer, Intent> activityResults = new HashMap<Integer, Intent>();

	/** Utility method to unwrap the given WeakReference. Returns null for a null reference. */
	public static Activity unwrapActivity(WeakReference<Activity> reference) {
		return reference != null ? reference.get() : null;
	}

	/**
	 * Visits entries from the newest to the oldest, passing the list index and the raw reference,
	 * which may already be cleared; no entries are removed here.
	 */
	protected static void forEachActivity(ActivityVisitor visitor) {
		for (int i=activities.size()-1; i>=0; i--) {
			visitor.visit(i, activities.get(i));
		}
	}

	/** Starts the Activity where dictionaries can be downloaded. */
	private void showDictionaryFinder() {
		// Does nothing unless this activity is current and a product is selected.
		final Dictionary2 currentProduct = LaunchApplication.getCurrentProduct();
		if (currentActivity != this || currentProduct == null) {
			return;
		}

		// First, check if a dictionary exists
		final ContentState state = BaseDownloadManager.getInstance()
			.getBaseState(currentProduct, currentProduct.findDictEntry(
					ItemAvailability.of(currentProduct) == ItemAvailability.UNKNOWN));

		// The dictionary counts as present only in the ASSETS or DOWNLOADED state; a null state,
		// like any other state, sends the user to the finder screen.
		if ((state == null) || (!state.isAnyOf(ContentState.ASSETS, ContentState.DOWNLOADED))) {
			// The cast fails for activities that are not a MainNavDrawerActivity; the catch lets
			// the navigation below still happen.
			try {
				((MainNavDrawerActivity)this).getDrawerController().notifyAdapterChanged();
			} catch (Exception e) {
				// swallow
			}
			ScreenNavigator.postOrRun(null, this, Screen.FIND_DICTIONARY_STATE, CatalogFilter.ALL);
		} else {
			// the dictionary is present, so it is opened directly
			ScreenNavigator.saveLastState(Screen.FIND_DICTIONARY_STATE, CatalogFilter.ALL.code);
			// The finder screen is saved as the last state before the product opens, so a later
			// restoreLastState returns there.
			DictionarySwitcher.openProduct(this, currentProduct, state);
		}
	}

	/**
	 * Replays the buffered results by request code: one case shows an error dialog with the first
	 * serial, one shows purchased products with two serials and the products looked up by id, and
	 * one shows restored items from an id list. Codes with no case are dropped.
	 */
	private void deliverActivityResults() {
		for (Map.Entry<Integer, Intent> entry : activityResults.entrySet()) {
			Intent data = entry.getValue();
			switch(entry.getKey()) {
			case 5555:
				{
					String[] arrSerial = (String[]) data.getSerializableExtra("RESULT_SERIAL");

					Dialogs.showErrorDialog(this,
							arrSerial[0]);
				}
				break;

			case 6666:
				{
					String []arrSerial = (String[]) data.getSerializableExtra("RESULT_SERIAL");
					ArrayList<String> arrProducID = (ArrayList<String>) data.getSerializableExtra("PRODUCT_IDS");

					ArrayList<Dictionary2> foundProducts = new ArrayList<Dictionary2>();

					for (String strIdProduct :
						arrProducID) {

						// Each id is resolved through the catalog in list order, so pa keeps the
						// order of "PRODUCT_IDS".
						final Dictionary2 p = ProductCatalog.getInstance().findProduct(strIdProduct);

						foundProducts.add(p);
					}

					// The array is sized to the list, so toArray fills and returns this same
					// array.
					Dictionary2[] pa = new Dictionary2[foundProducts.size()];
					pa = foundProducts.toArray(pa);

					Dialogs.showPurchasedProductsDialog(this,
							arrSerial[0],
							arrSerial[1],
							pa);
				}
				break;

			case 7777:
				{
					ArrayList<CharSequence> arrProducID = (ArrayList<CharSequence>)
							data.getSerializableExtra("listProductIds");

					// The message resource depends on whether the catalog holds a single product.
					Dialogs.showPurchasedItemsDialog(this,
							ProductCatalog.isSingleProduct() ?
								R.string.restore_purchasing_success_single_product :
								R.string.restore_purchasing_success,
							arrProducID);
				}
				break;
			}
		}
		// The method runs from both onCreate and onPostResume, so clearing here keeps a result
		// from showing its dialog twice.
		activityResults.clear();
	}

	  /**
	   * Records a dialog shown elsewhere, so onActivityResult can pass a scanned serial to it when
	   * it is a SerialNumberDialog.
	   */
	  public void onDialogShown(Dialog dialog) {
		  this.dialog = dialog;
	  }

	  /**
	   * Notified in insertion order on each configuration change; onCreate adds an
	   * ActivityConfigListener for this activity.
	   */
	  private List<ConfigurationListener> listeners = new ArrayList<ConfigurationListener>();

	  public final void addListener(ConfigurationListener listener) {
	    listeners.add(listener);
	  }



	@Override
	public void onResult(DialogTag tag, int which, Bundle args) {
		// For the download offer, only the positive button opens the dictionary management screen;
		// for the trial-over dialog, any button clears the expired flag and opens the finder.
		switch (tag) {
		case TAG_OFFER_DOWNLOAD:
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				ScreenNavigator.postOrRun(null, this, Screen.MY_DICTIONARIES_MANAGE, null);
				break;
			}
			break;
		case TAG_TRIAL_IS_OVER:
			TrialManager.getInstance().consumeExpiredFlag(true);
			showDictionaryFinder();
		}
	  }

  /**
   * Only a weak reference is kept; see pendingRunnable.
   */
  public final void setPendingRunnable(Runnable runnable) {
    if (runnable == null) {
      pendingRunnable = null;
    }

    // clear old runnable, put new
    pendingRunnable = new WeakReference<Runnable>(runnable);
  }
  
  /**
   * Called when a product sync has finished with a list of unavailable dictionaries.
   *
   * @param unavailables List of unavailable dictionaries
   */
  @Override
  public final void onProductsChanged2(final LinkedList<Dictionary2> unavailables) {
	  if (isFinishing()) return;

	  // Root products are filtered out, so the counts below cover non-root products only. Example:
	  // three unavailable products, one of them a root, leave two and show
	  // UnavailableProductsDialog.
	  final LinkedList<Dictionary2> unavailable = new LinkedList<Dictionary2>();
	  for (Dictionary2 tmp : unavailables) {
		  if (!tmp.isRoot()) unavailable.add(tmp);
	  }

	  // With no product left, or when another activity is current, showFallbackScreen runs
	  // instead, and its default path returns early unless this activity is current.
	  if (unavailable.size() == 1 && currentActivity == this) {
		  dialog = new ProductUnavailableDialog(this, unavailable.get(0))
		  .setDismissCallback(new SingleProductDismissCallback(this));

		  dialog.show();
	  } else if (unavailable.size() > 1 && currentActivity == this) {
		  dialog = new UnavailableProductsDialog(this, unavailable)
		  .setCallback(new ProductsDismissCallback(this));
		  dialog.show();
	  } else {
		  showFallbackScreen();
	  }
  }

  /**
   * Reads the launch mode from the "w" extra; a missing intent or extra gives
   * ProductInfo.UNSPECIFIED, so callers never get null.
   */
  public ProductInfo getLaunchMode() {

			  ProductInfo mode;
			  if (getIntent() != null)
			  {
				  mode = (ProductInfo)getIntent().getSerializableExtra("w");
			  }
			  else {
				  mode = null;
			  }
			  if (mode == null) mode = ProductInfo.UNSPECIFIED;
		return mode;
  }

  public final void removeListener(ConfigurationListener listener) {
    listeners.remove(listener);
  }

  public final boolean isCurrent() {
    return this == currentActivity;
  }

  /** Gets the screen type of this Activity */
  protected String getScreenName() {
    return getClass().getSimpleName();
  }

  /**
   * Applies the brand's custom styling to the action bar.
   */
  protected void applyActionBarStyle() {
    ThemeSelector theme = BrandSpecs.getInstance().getThemeOverride();
    if (theme != null) {
      ActionBar actionBar = getSupportActionBar();
      // The bar background takes the theme's colour; nothing changes when the brand has no theme
      // override.
      actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(theme.getActionBarColorRes())));
      // Title display is switched to the opposite value and back, which leaves the
      // DISPLAY_SHOW_TITLE flag as it was before this method.
      boolean showTitle = (actionBar.getDisplayOptions() & android.app.ActionBar.DISPLAY_SHOW_TITLE) != 0;
      actionBar.setDisplayShowTitleEnabled(!showTitle);
      actionBar.setDisplayShowTitleEnabled(showTitle);
    }
  }
  
  /** Convenience method that returns the single content container. */
  protected final ViewGroup getContentContainer() {
    View root = findViewById(android.R.id.content);
    if ((root != null) && (root instanceof ViewGroup)) {
      return (ViewGroup) root;
    } else {
      return null;
    }
  }


  /**
   * Checks that all products have a proper availability code.
   * Products with an unknown code are passed to {@code onProductsChanged2}.
   */
  protected void checkDictionaries() {
		// Products whose availability is UNKNOWN are reported first; the upgrade path runs only
		// when there are none.
		final List<Dictionary2> products = ItemAvailability.getProducts();

		// Get a list of those products that have to be re-validated
		final LinkedList<Dictionary2> unknownProducts =  new LinkedList<Dictionary2>();
		for (Dictionary2 p : products) {
			if (ItemAvailability.getState(p) == ItemAvailability.UNKNOWN) unknownProducts.add(p);
		}

	if (!unknownProducts.isEmpty()) {
		new LinkedList<Dictionary2>();
		// The reported products are reset after onProductsChanged2 has shown its dialog or
		// fallback.
		onProductsChanged2(unknownProducts);
		// Reset the availability of the reported products
		for (Dictionary2 p : unknownProducts) {
			ItemAvailability.reset(p);
		}
	} else if (LaunchApplication.isUpgradeNeeded()) {
		final LaunchApplication app = LaunchApplication.getInstance();
		if (app.session != null) app.session.start();
		if (getLaunchMode().isProductLaunch()) {
				// Exactly one branch runs: a missing server end date, then a first launch, then a
				// restore of the last screen when no expired flag was consumed.
				if (TrialManager.getInstance().consumeServerEndDateMissing()) {
					// The trial attribute must parse as an int; it both selects the plural form
					// and fills it, so 7 gives the quantityOfDay form for 7.
					final int trial = Integer.parseInt(
																			ProductAttribute.getTrial(LaunchApplication.getCurrentProduct()));

					Dialogs.showErrorDialogWithTitle(this,
						getString(R.string.trial_good_message_title),
						getString(R.string.trial_good_message_body,
									getResources().getQuantityString(R.plurals.quantityOfDay, trial,
										trial)));
				} else if (TrialManager.getInstance().checkFirstLaunch()) {
					// Calendar.MONTH is zero-based, so January reads element 0 of the month array,
					// which must hold twelve names.
					Calendar endDate = TrialManager.getInstance().getEndDateCalendar();

					Resources res = getResources();

					Dialogs.showErrorDialogWithTitle(this,
						getString(R.string.trial_good_message_title),
						getString(R.string.trial_is_get,
						endDate.get(Calendar.DAY_OF_MONTH),
						res.getStringArray(R.array.month)[endDate.get(Calendar.MONTH)],
						endDate.get(Calendar.YEAR)));
				} else if(!TrialManager.getInstance().consumeExpiredFlag(false)){
					ScreenNavigator.restoreLastState(this);
				}
		} else {
				// For launches that are not product launches, only the drawer is refreshed, and
				// only when this is a MainNavDrawerActivity with a controller.
				if (MainNavDrawerActivity.class.isAssignableFrom(this.getClass())) {
					 DrawerController dc = ((MainNavDrawerActivity)this).getDrawerController();
					 if (dc != null) {
						 dc.refreshIfChanged();
					 }
				}
		}
	}
  }

  @Override
  public final boolean onRefresh() {
	  // Always reports false; nothing is refreshed here.
	  return false;
  }

  @Override
  public final boolean isBusy() {
	  // Acts only when current. Launches that are not product launches reopen the management
	  // screen if the Drawer preference "lw" holds its key, and otherwise the finder. Product
	  // launches with an action bar and a product in neither demo nor full mode get
	  // ProductUnavailableDialog. Everything else goes to showDictionaryFinder.
	  if (currentActivity == this) {
		  if (!getLaunchMode().isProductLaunch()) {
			  SharedPreferences prefs = PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Drawer);
			  if (Screen.MY_DICTIONARIES_MANAGE.key.equals(prefs.getString("lw", null))) {
				  ScreenNavigator.postOrRun(null, ActionBarActivity.this, Screen.MY_DICTIONARIES_MANAGE, null);
			  } else {
				  ScreenNavigator.postOrRun(null, this, Screen.FIND_DICTIONARY_STATE, CatalogFilter.ALL);
			  }
		  } else if (BrandSpecs.getInstance().hasActionBar() &&
			   LaunchApplication.getCurrentProduct() != null &&
			   !LaunchApplication.isDemoMode() &&
			   !LaunchApplication.isFullMode()) {

			  dialog = new ProductUnavailableDialog(this, LaunchApplication.getCurrentProduct())
			  	.setDismissCallback(new ShowPurchaseDismissCallback(this));

			  dialog.show();

		  } else {
			  showDictionaryFinder();
		  }
	  }
	  // Returns true whether or not anything was shown.
	  return true;
  }

  /**
   * Shows a default fallback screen. The default implementation
   * shows the dictionary finder.
   */
  protected void showFallbackScreen() {
    // Subclasses may override this; onProductsChanged2 calls it when it shows no dialog.
    showDictionaryFinder();
  }
  
  /**
   * Shows a dialog telling the user that the account is inaccessible,
   * with a mail link for contacting support.
   */
  @Override
  public final void onCleanup() {
		// Only the current activity that is not finishing shows the dialog.
		if ((!isFinishing()) && (currentActivity == this)) {
			final String ivsUrl  = BrandSpecs.getInstance().getMyDictionariesTitle(ActionBarActivity.this);
			final String ivsSub  = getString(R.string.ivs_account_inaccessible).replace("%ivs_my%", ivsUrl);
			final String ivsMail = BrandSpecs.getInstance().getProductName();
			// %email% in the body becomes a mailto link whose address and text are the
			// getProductName string, and whose query still holds %subject%.
			final String ivsBody = ivsSub.replace("%email%", "<a href=\"mailto:%email%?subject=%subject%\">%email%</a>".replace("%email%", ivsMail));
			final String ivsSubj = getString(R.string.ivs_account_inaccessible_email_subject).replace("%ivs_my%", ivsUrl);

			// The subject is URI-encoded before it replaces %subject%, because it sits in the
			// mailto query; a space, for example, becomes %20. LinkMovementMethod makes the link
			// respond to taps.
			dialog = new ResultDialog(this, Html.fromHtml(ivsBody.replace("%subject%", Uri.encode(ivsSubj))))
			.setMovementMethod(new LinkMovementMethod())
			.setCallback(new ResultCallback(this));

			dialog.show();
		}
	}

  /**
   * Called when a dictionary is required; shows the dictionary finder.
   */
  protected void onDictionaryRequired() {
    showDictionaryFinder();
  }

  /**
   * Shows the trial expired message if it has not been shown yet.
   */
  @Override
  public final void onTrialExpired() {
	  // The dialog is built only when consumeExpiredNotice returns true; it cannot be cancelled,
	  // and its button result reaches onResult as TAG_TRIAL_IS_OVER.
	  if (TrialManager.getInstance().consumeExpiredNotice()) {
		  TextDialogBuilder ddb = new TextDialogBuilder();
		  ddb.setTitle(getString(R.string.trial_sad_message_title));
		  ddb.setCancelable(false);
		  ddb.setTextResId(R.string.trial_sad_message_body);
		  new CommonDialogText().showDialog(this, ddb, DialogTag.TAG_TRIAL_IS_OVER, null);
	  }
  }


	/**
	 * True from onCreate or onPostResume until onSaveInstanceState or onStop.
	 */
	public final boolean isStateResumed() {
		return resumed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is stored under its request code whatever its resultCode, replacing an
		// earlier one with the same code, and is later replayed by deliverActivityResults.
		super.onActivityResult(requestCode, resultCode, data);

		// Remember the result for later delivery
		activityResults.put(requestCode, data);

		switch (requestCode) {
		// The returned "result_key" goes to the register dialog found by its tag; the fragment is
		// dismissed only when handleSerialEntry returns true.
		case 5567:
			if (resultCode == RESULT_OK) {

				CommonDialogFragment f =
						(CommonDialogFragment) getSupportFragmentManager().findFragmentByTag(DialogTag.PD_REGISTER_DIALOG_TAG.name());
				if (f != null && f.getDialog() != null) {
					if (Dialogs.handleSerialEntry(this, f.getDialog(), data.getExtras().getString("result_key"))) {
						f.dismiss();
					}
				}
			}
			break;
		case 5566:
			// the serial scanned by the serial dialog's QR button
			if (resultCode == RESULT_OK && dialog instanceof SerialNumberDialog) {
				((SerialNumberDialog) dialog).registerSerial(data.getStringExtra("result_key"));
			}
			break;
		}
	}

  @Override
  public void onBackPressed() {
    // The mode comes from getSortIndex. Example with DELAYED at the task root: the first press
    // shows the warning and posts ExitRunnable after 5000 ms, and a second press calls
    // super.onBackPressed.
    int mode = BrandSpecs.getInstance().getSortIndex();
    SharedPreferences prefs = PreferenceHelper.getPrefs();
    if (mode == ExitMode.PERSISTENT) {
        exitWarningShown = prefs.getBoolean("exit_wrn_shown", false);
    }

    // The warning applies only to the task's root activity and only when the mode is not NONE; any
    // other back press goes straight to the default handling.
    if (isTaskRoot() && mode != ExitMode.NONE) {
        if (!exitWarningShown) {
            ToastUtils.showMessage(this, getString(R.string.leave_warning));
            exitWarningShown = true;
            // Only PERSISTENT writes the flag to preferences; the other modes keep it in memory
            // only.
            if (mode == ExitMode.PERSISTENT) {
                // Save this to flash (only if persistence is enabled)
                prefs.edit().putBoolean("exit_wrn_shown", true).apply();
            }
            if (mode == ExitMode.DELAYED) {
                new Handler().postDelayed(new ExitRunnable(this), 5000);
            }
        } else {
            super.onBackPressed();
        }
    } else {
       super.onBackPressed();
    }
  }

  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    
    // notify configuration listeners
    for (ConfigurationListener listener : listeners) {
      listener.onConfigurationChange();
    }

    // The action bar style is reapplied after each configuration change, as in onCreate and
    // onResume.
    applyActionBarStyle();
  }

  public final int getScreenWidth() {
    return getResources().getDisplayMetrics().widthPixels;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    // resumed is also set here, not only in onPostResume.
    resumed = true;

    currentActivity = this;

    // While a product is selected and the app is not in full mode, the screen is tracked with a
    // product hit and a PROMO or DEMO action; otherwise only the screen name is sent.
    if (LaunchApplication.getCurrentProduct() != null && 
        !LaunchApplication.isFullMode()) {
    	Dictionary2 product = LaunchApplication.getCurrentProduct();
      TrackingHit hit = new TrackingHit(product);
      LaunchApplication.getInstance().getEngine().sendScreenAction(
        getScreenName(), hit, 
        LaunchApplication.isPromoMode() ? TrackingAction.PROMO : TrackingAction.DEMO);
  	} else {
  		LaunchApplication.getInstance().getEngine().sendScreen(getScreenName());
  	}
    
    addListener(new ActivityConfigListener(this));
    // A weak reference lets finished activities be collected while they are still listed.
    activities.add(new WeakReference<Activity>(this));

    applyActionBarStyle();
    
    DeviceUtils.disablePermanentMenuKey(this);

    // Handle results
    deliverActivityResults();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A newer activity may already be current, so the field is cleared only if it still points to
    // this one.
    if (currentActivity == this) {
      currentActivity = null;
    }
    // Unregisters from the two managers that onStart registers with.
    IvsManager.getInstance().removeListener(this);
    TrialManager.getInstance().removeListener(this);
  }

  /**
   * When pausing, runs the pending runnable if it is still referenced.
   */
  @Override
  protected void onPause() {
    super.onPause();
	  // Runs the pending runnable on every pause while it is still referenced; it is not cleared
	  // afterwards.
	  if (pendingRunnable != null && pendingRunnable.get() != null) {
		  pendingRunnable.get().run();
	  }
  }

  @Override
  protected void onPostResume() {
	  super.onPostResume();
	  resumed = true;
	  // Results stored by onActivityResult, which Android calls before onResume, are shown here
	  // once the activity has resumed.
	  deliverActivityResults();
  }

  @Override
  protected void onResume() {
    super.onResume();
    
    currentActivity = this;

	  // Both runnables are posted to the main thread queue and run after onResume returns; the
	  // finder runnable is posted only for CONTAINER or PRODUCT launches, the refresh runnable
	  // every time.
	  if (getLaunchMode().isAnyOf(ProductInfo.CONTAINER, ProductInfo.PRODUCT)) {
		new Handler().post(new ShowFinderRunnable(this));
	  }

	  new Handler().post(new RefreshRunnable(this));

    applyActionBarStyle();
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle state) {
	  // Cleared before the state is saved, so isStateResumed reports false until the next
	  // onPostResume.
	  resumed = false;
	  super.onSaveInstanceState(outState, state);
  }


@Override
  protected void onStart() {
    super.onStart();    
    currentActivity = this;

        // Registered here and removed in onDestroy.
        IvsManager.getInstance().addListener(this);


	// For CONTAINER or PRODUCT launches, the first start in the process passes true to the
	// periodic check and the sync; see started.
	if (getLaunchMode().isAnyOf(ProductInfo.CONTAINER, ProductInfo.PRODUCT)) {
		// It should be started only if the application is launching, not
		// after returning
		IvsManager.startPeriodicCheck(getApplicationContext(), !started);

		new Handler().post(new SyncRunnable(this, !started));
	}

		// The "sound_offered" key is written before the check, so the download offer is considered
		// at most once for the stored preferences, even when the first product has no pending
		// sound.
		if (ProductCatalog.getInstance().isEnabled() &&
				!PrefsCategory.getPrefs(this, PrefsCategory.Bases).contains("sound_offered")) {
			PrefsCategory.getPrefs(this, PrefsCategory.Bases).edit().putBoolean("sound_offered", true).commit();

			// Only the first product in the catalog list is checked; a Yes reaches onResult as
			// TAG_OFFER_DOWNLOAD.
			if (((Dictionary2) ProductCatalog.getInstance().getProductList().get(0)).hasPendingSound()) {
				TextDialogBuilder ddb = new TextDialogBuilder();
				ddb.setText(getResources().getString(R.string.offer_download));
				ddb.setTitle(null);
				ddb.setButtons(
						DialogButton.positive(getResources().getString(R.string.yes_offer)),
						DialogButton.negative(getResources().getString(R.string.no_offer))
				);
				new CommonDialogText().showDialog(this, ddb, DialogTag.TAG_OFFER_DOWNLOAD, null);
			}
		}

		// Old data is checked while the catalog is enabled and wasNothingDeleted returns false.
		if (ProductCatalog.getInstance().isEnabled() &&
			!LegacyMigration.wasNothingDeleted()) {
		   LegacyMigration.checkOldData(this);
		}

        TrialManager.getInstance().addListener(this);
		// Set last, so all of this onStart still sees the previous value.
		ActionBarActivity.started = true;
	}

  @Override
  protected void onStop() {
    super.onStop();
    // Cleared here as in onSaveInstanceState, so a stopped activity does not report itself
    // resumed.
    resumed = false;
  }
}
