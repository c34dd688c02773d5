/*
 * Supplies brand-specific behaviour to the dictionary app by overriding hooks of its base class.
 * These hooks choose the words-screen fragment, layout, drawer, adapter and input handlers, and
 * decide how items are sized, titled, tinted and imaged. Two lookups drive product choice:
 * getActiveProduct caches the catalog product with the largest dictionary entry, while
 * findCounterpartDictionary rescans the catalog on every call for another product whose target
 * language matches the app language. Names, descriptions, default language and Russian-to-Russian
 * special cases all rest on the counterpart. A shared ThumbnailLoader serves bindImage and is
 * released in close, and getPriorityOf works with setCachedPosition through the cachedPosition and
 * lastItem fields.
 */
package com.evrivo.branding;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.SortOrder;
import com.torvibex.dictionary.ThumbnailLoader;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragment;
import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.branding.dialog.RegisterDialog;
import com.evrivo.branding.dialog.RegisterDialogState;
import com.evrivo.branding.drawer.RegisterDrawer;
import com.evrivo.branding.wordsfragments.FirstWordsFragmentPONSPictureDictionary;
import com.evrivo.branding.wordsfragments.SecondWordsFragmentPONSPictureDictionary;
import com.evrivo.branding.wordsfragments.WordsFragmentPONSPictureDictionary;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.ResultListener;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.CursorItemAdapter;
import com.evrivo.core.list.CursorWordAdapter;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.core.persistent.EntryReader;
import com.evrivo.core.persistent.HistoryItem;
import com.evrivo.core.persistent.ItemType;
import com.evrivo.core.persistent.ItemsDatabaseHelper;
import com.evrivo.core.persistent.ListEntry;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.DialogButton;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.util.ScreenLevels;
import com.evrivo.deluxe.en.ru.util.SupportUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.VoiceInputHandler;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

public final class PonsPictureBranding extends BrandSpecs
{
  /**
   * One-by-one span for most items; wideSpan (two by two) goes to wide images in getSizeRange.
   * Both are built in the static block.
   */
  private static final Pair<Integer, Integer> defaultSpan;
  private static final Pair<Integer, Integer> wideSpan;
  /**
   * Values returned by getExtraProducts: an empty set, or a set holding only the settings
   * fragment.
   */
  private static final EnumSet<BrandingFragmentType> noOptions;
  private static final EnumSet<BrandingFragmentType> settingsOnly;
  /**
   * Returned as priority by getPriorityOf; null means every item gets priority 0.
   */
  private Integer cachedPosition;
  /**
   * Filled lazily by getActiveProduct; createSendIntent reads the field directly, so it sees null
   * until getActiveProduct has run.
   */
  private Dictionary2 largestEntry;
  /**
   * Span table indexed by screen class and orientation for the favorites grid, allocated and
   * filled on the first qualifying onEvent call.
   */
  private int[][] gridLayout;
  private ThumbnailLoader thumbnailLoader = new ThumbnailLoader(new WordItemFilter(this));
  /**
   * First item seen by getPriorityOf after setCachedPosition, held weakly so the item can still be
   * collected.
   */
  private WeakReference<WordItem> lastItem = new WeakReference<WordItem>(null);

  public static void registerPreDrawListener(SelectionContainer container)
  {
    container.getContainer().getViewTreeObserver().addOnPreDrawListener(new PreDrawOnceListener(container));
  }
  
  /**
   * Scans the catalog in list order and returns the first product, other than the active one,
   * whose target language id equals the app language code; returns null when none matches.
   */
  public static Dictionary2 findCounterpartDictionary()
  {
    int appLanguage = Settings2.getLanguageCode();
    for (Dictionary2 dict : ProductCatalog.getInstance().getProductList())
    {
      if (dict == getInstance().getActiveProduct())
        continue;

      Language dictLang = Language.fromCode(dict.langTo);
      // A code that resolves to English counts only if it is exactly "en"; any other code
      // resolving to English is skipped.
      if ((dictLang == Language.English) && !TextUtils.equals(dict.langTo, "en"))
          continue;
      if (dictLang.id == appLanguage)
        return dict;
    }

    return null;
  }
  
  /**
   * True only when a dictionary is given and its current path is null or empty, meaning the top
   * level of the list hierarchy; a null dictionary yields false.
   */
  private static boolean hasNoWordLists(Dictionary big)
  {
    boolean noWordLists = false;
    if (big != null)
    {
      List<Integer> curList = big.getCurrentPath();
      noWordLists = !(curList != null && curList.size() > 0);
    }

    return noWordLists;
  }
  
  /**
   * A WordsActivity without a hierarchy path is replaced rather than stacked, gets the search bar
   * in onResume, and gets the toolbar search type.
   */
  private static boolean isReplaceableWordsActivity(Context context)
  {
    if ((context instanceof WordsActivity))
    {
      WordsActivity activity = (WordsActivity)context;
      if (!activity.hasHierarchyPath())
      {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public boolean isAlwaysVisible()
  {
    return false;
  }

  @Override
  public boolean isAnimated()
  {
    return false;
  }

  @Override
  public boolean isTitleVisible()
  {
    return false;
  }

  /**
   * In landscape the scale is requested size times 1.2 over the layout width; for example, 500 on
   * an 800-wide layout gives 0.75. Portrait always gives 1.
   */
  @Override
  public float computeFontScale(boolean landscape, int requestedSize)
  {
    if (landscape)
    {
      int contraintingDim = getLayoutWidth();
      return requestedSize * 1.2F / contraintingDim;
    }
    return 1.0F;
  }

  /**
   * Picks the image edge in pixels from one of three cases: enabled items, items without path ids,
   * or grid items sized from the screen width. Each base is multiplied by display density.
   */
  @Override
  public int getImageSize(Context context, WordItem item, BitmapFactory.Options options)
  {
    int maxSize;
    float metricsScale = context.getResources().getDisplayMetrics().density;
    if (metricsScale > 240)
    {
      metricsScale = 1.5F;
    }
    if (item.isEnabled())
    {
      int result = LayoutUtils.isLargeTablet() ? 100 : 140;
      return (int)(result * metricsScale);
    }

    if (!item.hasPathIds())
    {
      maxSize = 100;
      if (LayoutUtils.isTablet())
      {
        maxSize = LayoutUtils.isLargeTablet() ? 240 : 200;
      }
      return (int)(maxSize * metricsScale);
    }

    // The row index is 0 for phone, 1 for tablet and 2 for large tablet; the column is 0 for
    // portrait and 1 for landscape, matching the row and col chosen below.
    int[][] reorderSpans = new int[3][2];
    SecondWordsFragmentPONSPictureDictionary.setReorderSpans(reorderSpans);
    int row = 0;
    if (LayoutUtils.isTablet())
    {
      row = LayoutUtils.isLargeTablet() ? 2 : 1;
    }
    int col = 0;
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      col = 1;
    }
    // Width in dp divided by the span gives the cell size, for example 360 / 3 = 120. Tablets
    // divide by 3 again. Table entries must be non-zero, because integer division by zero throws.
    maxSize = context.getResources().getConfiguration().screenWidthDp / reorderSpans[row][col];
    if (LayoutUtils.isTablet())
    {
      maxSize /= 3;
    }

    Pair<Integer, Integer> span = getSizeRange(item);
    int pad = context.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("inside_category_pad"));

    // Wide items get double the cell size, then four category pads are subtracted. For example,
    // 120 dp at density 2 with an 8 px pad gives 240 − 32 = 208, or 448 when wide.
    if (span.first > 1)
    {
      return (int)(maxSize * 2 * metricsScale) - pad * 4;
    }
    return (int)(maxSize * metricsScale) - pad * 4;
  }

  @Override
  public int getProductIconResId(Resources res, String name, String dict)
  {
    return R.drawable.icon;
  }

  /**
   * Adds subject and device-info extras only when the payload contains no question mark.
   */
  @Override
  public Intent createSendIntent(Context context, String toSend)
  {
    Intent result = super.createSendIntent(context, toSend);
    if (!toSend.contains("?"))
    {
      result.putExtra("android.intent.extra.SUBJECT", SupportUtils.getAboutText(context, this.largestEntry));
      result.putExtra("android.intent.extra.TEXT", SupportUtils.getDeviceInfo(context));
    }
    return result;
  }

  /**
   * Enabled items and items without path ids get a background that is transparent in every state,
   * so they show no pressed highlight.
   */
  @Override
  public Drawable getItemBackground(WordItem item, Context context, Dictionary big, int pos)
  {
    StateListDrawable dr;
    if ((item.isEnabled()) || (!item.hasPathIds()))
    {
      dr = new StateListDrawable();
      dr.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));
      return dr;
    }
    return super.getItemBackground(item, context, big, pos);
  }

  /**
   * At the top level (empty path) the first fragment type is used, and inside a list the second.
   */
  @Override
  public WordsFragment createWordsFragment(WordsActivity activity, Dictionary big)
  {
    return hasNoWordLists(big) ? new FirstWordsFragmentPONSPictureDictionary()
            : new SecondWordsFragmentPONSPictureDictionary();
  }

  /**
   * Moving to the front from a top-level words screen replaces that screen. Any other move to a
   * words screen opens a child activity, and all other targets defer to the base class.
   */
  @Override
  public ActivityLaunchMode getActivityTransition(Screen type, Activity from, boolean isFront, Class<?> to)
  {
    if (WordsActivity.class.isAssignableFrom(to))
    {
      return isFront ? isReplaceableWordsActivity(from) ? ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY 
              : ActivityLaunchMode.AS_CHILD_ACTIVITY
              : ActivityLaunchMode.AS_CHILD_ACTIVITY;
    }

    return super.getActivityTransition(type, from, isFront, to);
  }

  @Override
  public CursorWordAdapter createCursorAdapter(ActionBarActivity context, Dictionary big, Cursor cursor,
                                               SortOrder order)
  {
    CursorItemAdapter ret = new CursorItemAdapter(context, big, cursor, order);
    return ret;
  }

  @Override
  public DrawerController createDrawerView(MainNavDrawerActivity from, View toAdd)
  {
    return new RegisterDrawer(from, toAdd);
  }

  /**
   * Disabled items with path ids get an empty title. Enabled items show the headword unchanged,
   * and all others show it upper-cased.
   */
  @Override
  public CharSequence getItemTitle(WordItem item, Context context)
  {
    if ((item.hasPathIds()) && (!item.isEnabled()))
    {
      return "";
    }
    String title = item.getHeadword();
    return item.isEnabled() ? title : title.toUpperCase();
  }

  /**
   * Only items without path ids whose language differs from the app language get a subtitle: slot
   * 7 upper-cased.
   */
  @Override
  public CharSequence getItemSubtitle(WordItem item, Context context)
  {
    return !item.hasPathIds() && Language.fromCode(item.getLanguageCode()).id != Settings2.getLanguageCode()
            ? item.getSlot(7).toUpperCase() : "";
  }

  @Override
  protected CharSequence getItemLabel(WordItem item, Dictionary big)
  {
    return null;
  }

  @Override
  public String getDictionaryName(Dictionary dict, ActionBarActivity activity)
  {
    // The title comes from the counterpart's localized text, or is empty without a counterpart;
    // the dictionary and activity arguments are ignored.
    Dictionary2 catalogInfo = findCounterpartDictionary();
    return catalogInfo != null ? catalogInfo.localizeText(" ", true) : "";
  }

  @Override
  public String getSubtitle(Dictionary big, ActionBarActivity activity, WordItem item)
  {
    String subtitle = "";
    // With no item inside a list, the headwords along the current path are joined, e.g. "Animals /
    // Birds". With an item, its path string is returned. At the top level with no item, the result
    // is empty.
    if ((item == null) && (!hasNoWordLists(big)))
    {
      LinkedList<Integer> curPath = big.getCurrentPath();
      for (WordItem subItem : big.getWordItemsForList(
              big.getCurrentEngineIndex(), curPath))
      {
        if (subtitle.length() != 0)
          subtitle = subtitle + " / ";
        subtitle = subtitle + subItem.getHeadword();
      }

    }
    else if (item != null)
    {
      subtitle = item.getPaths();
    }
    return subtitle;
  }

  @Override
  public Collection<InputHandler> createWordsBehaviors(WordsActivity activity, WordLookupController controller,
                                                       LoadCallback callback)
  {
    List<InputHandler> ret = new ArrayList<InputHandler>(1);

    // Voice input is the only handler on the words screen; the callback goes unused.
    ret.add(new VoiceInputHandler(activity, controller));

    return ret;
  }

  @Override
  public List<SearchMode> getSearchModes(WordsActivity activity)
  {
    List<SearchMode> ret = new ArrayList<SearchMode>(1);
    ret.add(SearchMode.HEADWORD);
    return ret;
  }

@Override
public void onEvent(Activity activity, SelectionContainer container)
{
  // Acts only for a favorites screen that has a container.
  if ((container == null) || (!(activity instanceof FavoritesActivity)))
    return;

  if (gridLayout == null)
  {
    gridLayout = new int[3][2];
    SecondWordsFragmentPONSPictureDictionary.setReorderSpans(gridLayout);

  }

  int gridCols = WordsFragmentPONSPictureDictionary.columnCountFor(activity,
          gridLayout);
  // This local shadows the gridLayout field. The host view must be a ReorderGridLayout, or the
  // cast throws ClassCastException.
  ReorderGridLayout gridLayout = ((ReorderGridLayout) container.getHostView());
  gridLayout.setColumnCount(gridCols);
  // Registered after the column count is set, so the listener sees the new count.
  registerPreDrawListener(container);
}

  @Override
  public void configureMenu(WordsActivity activity, Menu menu, WordLookupController controller,
                            WordListSelector wordlistSelector)
  {
    // The base menu is built first, then history, favorites and the wissenwertes item are hidden.
    // Items absent from the menu come back null and are skipped.
    super.configureMenu(activity, menu, controller, wordlistSelector);
    List<MenuItem> items = new ArrayList<MenuItem>(3);
    items.add(menu.findItem(R.id.history));
    items.add(menu.findItem(R.id.favorites));
    items.add(menu.findItem(R.id.wissenwertes));
    for (MenuItem it : items)
    {
      if (it != null)
        it.setVisible(false);
    }
  }

  @Override
  public void onIndex(SelectionContainer container, int index)
  {
    container.setSelection(index);
  }

  @Override
  protected void bindImage(ListItemHolder holder, WordItem item, Dictionary big)
  {
    ImageView iconView = holder.iconLeft;
    // Only items with a list index of 0 or more get a thumbnail.
    if (item.getListIndex() >= 0)
    {
      iconView.setVisibility(View.VISIBLE);
      this.thumbnailLoader.loadImage(iconView, big, item);

      // Locked items are nearly desaturated (saturation 0.08). Unlocked items have the filter
      // cleared so a filter set earlier on this view does not remain.
      if (!item.isLocked())
      {
        iconView.clearColorFilter();
      }
      else
      {
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setSaturation(0.08F);
        iconView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
      }
    }
    else
    {
      // GONE also removes the icon's layout space.
      iconView.setVisibility(View.GONE);
    }
  }

  @Override
  public void close()
  {
    this.thumbnailLoader.release();
  }

  public void setCachedPosition(Integer position)
  {
    this.cachedPosition = position;
    // Clearing lastItem makes the next getPriorityOf call record its item as the holder of this
    // position.
    this.lastItem = null;
  }

  // Rewrites the stored word entries of the old items database so that they point to list 6
  @Override
  public boolean syncFlashcardDb(Dictionary big, Context context, String table)
  {
    // The rewrite runs only for the second table name on that specific database file. Every other
    // call commits an empty transaction and returns true.
    WordListTable helper = new WordListTable(context, table).open();
    helper.getDatabase().beginTransaction();
    SQLiteDatabase db = helper.getDatabase();
    if (table.equals(ItemsDatabaseHelper.TABLE_NAMES[1])
            && db.getPath().equals(LaunchApplication.getInstance().getDatabasePath("items_12516").getPath()))
    {
      // Each word row gets English, list 6 and a " / "-joined path; other entry types stay
      // untouched. The values object is cleared per row so columns do not carry over.
      Cursor cursor = db.query(table, null, null, null, null, null, null);
      ContentValues values = new ContentValues();
      cursor.moveToFirst();
      while (!cursor.isAfterLast())
      {
        ListEntry entry = EntryReader.readEntry(cursor);
        if (entry.getType() == ItemType.WORD)
        {
          HistoryItem word = (HistoryItem) entry;
          values.put("language", Language.English.code);
          values.put("list", Integer.valueOf(6));
          values.put("path", big.getPathByIndex(6, word.getId().intValue(), " / "));
          db.update(table, values, "id = ?", new String[]{word.getId().toString()});
          values.clear();
        }
        cursor.moveToNext();
      }
      DictionaryUtils.closeQuietly(cursor);
    }
    // The updates are committed together before the helper closes the database.
    helper.getDatabase().setTransactionSuccessful();
    helper.getDatabase().endTransaction();
    helper.closeDatabase();
    return true;
  }

  @Override
  public boolean hasActiveProduct()
  {
    return false;
  }

  @Override
  public Dictionary2 getActiveProduct()
  {
    // Keeps the first product with the strictly largest entry size, so ties keep the earlier one.
    // If no size exceeds 0, the field stays null and the scan repeats on the next call.
    if (largestEntry == null)
    {
      long maxSize = 0L;
      for (Dictionary2 d : ProductCatalog.getInstance().getProductList())
      {
        long size = d.findDictEntry(false).getSize();
        if (size > maxSize)
        {
          largestEntry = d;
          maxSize = size;
        }
      }
    }
    return largestEntry;
  }

  @Override
  public void onResume(ActionBarActivity activity)
  {
    // Only a top-level WordsActivity gets the custom action-bar view.
    if (!isReplaceableWordsActivity(activity))
      return;

    if (!(activity instanceof WordsActivity))
    {
      return;
    }

    ActionBar actionBar = activity.getSupportActionBar();
    actionBar.setDisplayShowCustomEnabled(true);

    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
    // Margins derive from 18 dp: a seventh on the top and bottom, a quarter on the right. At
    // density 2 that is 36 px, giving 5 px and 9 px after truncation.
    float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0F, dm);

    LinearLayout customLayout = new LinearLayout(activity);

    final View searchLayout = activity.getLayoutInflater().inflate(R.layout.search_bar, customLayout, false);

    // Zero width with weight 1 makes the search bar take all horizontal space.
    LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

    params.setMargins(0, (int) (size / 7.0f), (int) (size / 4.0f), (int) (size / 7.0f));
    customLayout.addView(searchLayout, params);

    actionBar.setCustomView(customLayout, new ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
  }

  @Override
  public boolean isEditable()
  {
    return false;
  }

  @Override
  public boolean isHidden(Dictionary2 info)
  {
    // Only the active product can be hidden, and only when a counterpart exists and reports
    // isRoot.
    if (info == getActiveProduct())
    {
      Dictionary2 opponent = findCounterpartDictionary();
      return opponent != null ? opponent.isRoot() : false;
    }
    return false;
  }

  @Override
  public boolean isSearchBarShown()
  {
    return false;
  }

  @Override
  public boolean isHistoryShown()
  {
    return false;
  }

  @Override
  public Screen getStartActivityType()
  {
    return Screen.UNKNOWN;
  }

  @Override
  public Dictionary2 getActiveDictionaryProduct()
  {
    // The dictionary product in use is the counterpart, not the largest catalog entry.
    return findCounterpartDictionary();
  }

  @Override
  public CharSequence getProductDescription(Dictionary2 info)
  {
    // Without a counterpart, the base description is used; otherwise the catalog's about text for
    // the counterpart is parsed as HTML.
    if (findCounterpartDictionary() == null)
      return super.getProductDescription(info);
    return Html.fromHtml(ProductCatalog.getInstance().getAboutText(findCounterpartDictionary()));
  }

  @Override
  public boolean isFlipEnabled()
  {
    return false;
  }

  @Override
  public JNIEngine.eWordListType getWordListType()
  {
    return JNIEngine.eWordListType.CATALOG;
  }

  @Override
  public InfoSection getFlashcardSource()
  {
    return InfoSection.CATALOGS;
  }

  @Override
  public EnumSet<BrandingFragmentType> getExtraProducts()
  {
    // Settings are offered only when downloadable pairs exist and the active product's base
    // content is DOWNLOADED.
    if (ProductCatalog.getDownloadablePairs().size() <= 0)
    {
      return noOptions;
    }
    Dictionary2 product = getActiveProduct();
    return BaseDownloadManager.getInstance().getBaseState(product, product.findDictEntry(false)) == ContentState.DOWNLOADED
            ? settingsOnly : noOptions;
  }

  @Override
  public boolean isReadOnly()
  {
    return ProductCatalog.getInstance().hasAnyProductName();
  }

  @Override
  public String getSearchSubtitle(Dictionary big)
  {
    // Takes the engine's localized text with index 12 in the current UI language.
    return big.getEngineInfo().getLocalizedText(Language.getCurrentId(), 12);
  }

  @Override
  public boolean isWordHidden(WordItem item)
  {
    // Every word is reported as hidden.
    return true;
  }

  @Override
  public void showPurchasePrompt(ActionBarActivity activity)
  {
    RegisterDialogState state = new RegisterDialogState();
    state.setTitle(ResourceUtils.getStringValue("bad_search_header"));
    state.setKey(ResourceUtils.getStringValue("bad_search_body"));

    state.markComplete();
    // Buttons are set after markComplete: OK, Cancel and a neutral QR-code button.
    state.setButtons(DialogButton.OK, DialogButton.CANCEL, DialogButton.neutral(ResourceUtils.getStringId("reg_dlg_qr_code")));
    new RegisterDialog().showDialog(activity, state, DialogTag.PD_REGISTER_DIALOG_TAG, null);
  }

  @Override
  public int getSearchTypeId(Context context)
  {
    // Matches onResume: top-level words screens use the toolbar search type.
    return isReplaceableWordsActivity(context) ? SearchTypes.TOOLBAR : SearchTypes.DEFAULT;
  }

  @Override
  public String getDefaultLanguageCode(WordLookupController controller)
  {
    // Without a counterpart, the base class decides.
    if (findCounterpartDictionary() == null)
      return super.getDefaultLanguageCode(controller);
    String langTo = findCounterpartDictionary().langTo;
    String result = findCounterpartDictionary().langFrom;

    // With word of day shown, the source language is used, except a ru-to-ru pair yields "en".
    // Otherwise the target language is used, so ru to ru gives "ru".
    if (FirstWordsFragmentPONSPictureDictionary.showWordOfDay())
    {
      if (result.equals(Language.Russian.code)
              && langTo.equals(Language.Russian.code))
        result = Language.English.code;
    }
    else
    {
      result = langTo;
    }

    return result;
  }

@Override
public void onAttach(Context context, Dictionary newDictionary)
  {
    if (newDictionary != null)
    {
      // With a dictionary, the first engine list of type dictionary, catalog or hidden whose
      // byte-swapped start index equals the Russian id becomes active. A ru-to-ru counterpart uses
      // list 6 instead. If no list matches, the setting is unchanged.
      int languageCode = Language.Russian.id;
      int len = newDictionary.getEngineListCount();
      boolean isLangOK;
      for (int i = 0; i < len; ++i)
      {
        WordList wl = newDictionary.getListInfo(i);
        boolean isTypeOK;
        switch (wl.getType())
        {
          case DICTIONARY:
          case CATALOG:
          case HIDDEN:
              isTypeOK = true;
            break;
          default:
            isTypeOK = false;
        }
        isLangOK = languageCode == com.evrivo.deluxe.en.ru.util.DictionaryUtils.swapBytes(wl.getStartIndex());
        if (isTypeOK && isLangOK)
        {
          if (findCounterpartDictionary() != null && findCounterpartDictionary().langFrom.equals(Language.Russian.code)
                  && findCounterpartDictionary().langTo.equals(Language.Russian.code))
            Settings2.setActiveListIndex(6);
          else
            Settings2.setActiveListIndex(i);
          break;
        }
      }

      // The dictionary branch ends here; the product and settings steps below run only without a
      // dictionary.
      return;
    }

    // A demo license is applied only when no product is current yet.
    if(LaunchApplication.getCurrentProduct() == null)
      LaunchApplication.getInstance().applyProduct(this.getActiveProduct(), LicenseType.DEMO, null, false);

    Settings2.loadSettings(context);
    // Without a counterpart, the first eligible product's target language becomes the app language
    // and is saved, so findCounterpartDictionary then finds that product.
    if (findCounterpartDictionary() == null)
    {
        for (Dictionary2 dict : ProductCatalog.getInstance().getProductList())
        {
            if (dict == getInstance().getActiveProduct())
                continue;

            Language dictLang = Language.fromCode(dict.langTo);
            if ((dictLang == Language.English) && !TextUtils.equals(dict.langTo, Language.English.code))
                continue;
            Settings2.setLanguageCode(dictLang.id);
            Settings2.saveSettings(context);
            return;
        }

    }
  }

  @Override
  public boolean isDownloadable(Dictionary2 product)
  {
    return false;
  }

  @Override
  public int getWordsLayoutId(Dictionary newDictionary)
  {
    // The top level uses the plain words layout; lists use the base class's layout.
    return hasNoWordLists(newDictionary) ? R.layout.words_activity
            : super.getWordsLayoutId(newDictionary);
  }

  @Override
  public boolean isBreakable()
  {
    return false;
  }

  @Override
  public void onDictionaryClosed(Dictionary old)
  {
    // Only a ru-to-ru counterpart switches the closed dictionary to localization 7.
    Dictionary2 counterpart = findCounterpartDictionary();
    boolean isRuRu = (counterpart != null && counterpart.langFrom.equals(Language.Russian.code)
            && counterpart.langTo.equals(Language.Russian.code));
    if (isRuRu)
        old.setLocalizationByIndex(7);
  }

  @Override
  public Boolean isPrimaryCheck()
  {
    return true;
  }

  @Override
  public int getPriorityOf(WordItem item)
  {
    // Priority is cachedPosition for the recorded item, matched by identity, and 0 otherwise.
    // After setCachedPosition(4), item A gets 4, item B gets 0, and A again gets 4. Before any
    // position is set, every item gets 0.
    boolean isZero = false;
    int priority = 0;
    if (this.lastItem == null)
      this.lastItem = new WeakReference<WordItem>(item);
    else {
        if (item != this.lastItem.get()) {
            isZero = true;
        }
    }
    if ((!isZero) && (this.cachedPosition != null)) {
      priority = this.cachedPosition;
    }
    return priority;
  }

  @Override
  public void bindSubtitleItem(ListItemHolder holder, WordItem item, ResultListener listener, Dictionary big)
  {
    super.bindSubtitleItem(holder, item, listener, big);
    TextView headwordLabel = holder.textView;
    // The extra styling applies only to items without path ids that have a headword view.
    if ((!item.hasPathIds()) && (headwordLabel != null))
    {
      ViewParent containingView = headwordLabel.getParent().getParent();

      int headwordFontSize, subtitleFontSize;
      String colorOfBackground = item.getSlot(5);
      if (!TextUtils.isEmpty(colorOfBackground)) {
        // A six-digit color gets alpha 80 prepended, so "FF0000" becomes "#80FF0000". Locked items
        // use gray instead. An invalid value makes parseColor throw IllegalArgumentException.
        if (colorOfBackground.length() == 6)
          colorOfBackground = "80" + colorOfBackground;
        if (containingView instanceof View) {
          ((View)containingView).setBackgroundColor(item.isLocked() ? Color.GRAY :
                  Color.parseColor("#" + colorOfBackground));
        }
      }
      int screenLevel;
      if (LayoutUtils.isLargeTablet())
        screenLevel = ScreenLevels.LARGE_TABLET;
      else if (LayoutUtils.isTablet())
        screenLevel = ScreenLevels.TABLET;
      else
        screenLevel = ScreenLevels.PHONE;

      // A large tablet always lands in case 1 (15/14 sp). Cases 2 and 3 use smaller sizes, and
      // case 3 also removes the padding. Any other value sets both sizes to 0.
      switch (ScreenLevels.LARGE_TABLET + 1 - screenLevel) {
        case 1:
          headwordFontSize = 15;
          subtitleFontSize = 14;
          break;
        case 2:
          headwordFontSize = 12;
          subtitleFontSize = 10;
          break;
        case 3:
          headwordFontSize = 11;
          subtitleFontSize = 8;
          holder.textView.setPadding(0, 0, 0, 0);
          holder.text2View.setPadding(0, 0, 0, 0);
          break;
        default:
            subtitleFontSize = 0;
            headwordFontSize = 0;
      }

      holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, headwordFontSize);
      holder.textView.setTypeface(null, Typeface.BOLD);
      holder.text2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleFontSize);
      holder.text2View.setTypeface(null, Typeface.ITALIC);

      Dictionary2 counterpart = findCounterpartDictionary();
      // An Arabic counterpart aligns the subtitle to the view's end.
      if (counterpart != null && counterpart.langTo.equals(Language.Arabic.code)) {
        holder.text2View.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
      }
    }
  }

  @Override
  public boolean isAutoScroll()
  {
    return false;
  }

  @Override
  public String getFooterText()
  {
    // A style attribute fragment with surrounding spaces; vertical-align −30% lowers content by
    // 30% of the line height.
    return " style='vertical-align: -30%;' ";
  }

  @Override
  public boolean isCloudSync()
  {
    return true;
  }

  @Override
  public boolean isContainerLocked()
  {
    return false;
  }

  @Override
  public Pair<Integer, Integer> getSizeRange(WordItem item)
  {
    // Only disabled items with path ids whose slot 5 parses above 400 get the wide span. "640"
    // gives wide; "300" or non-numeric text keeps the default.
    Pair ret = defaultSpan;
    if (!item.isEnabled()) {
      if (item.hasPathIds()) {
        try {
          int width = Integer.parseInt(item.getSlot(5));
          if (width > 400)
            ret = wideSpan;
        }
        catch (NumberFormatException e)
        {
        }
      }
    }
    return ret;
  }
  
  /**
   * Runs once at class load; all instances share these pairs and sets.
   */
  static
  {
    defaultSpan = new Pair(Integer.valueOf(1), Integer.valueOf(1));
    wideSpan = new Pair(Integer.valueOf(2), Integer.valueOf(2));

    noOptions = EnumSet.noneOf(BrandingFragmentType.class);
    settingsOnly = EnumSet.of(BrandingFragmentType.SETTINGS_FRGM);
  }
}
