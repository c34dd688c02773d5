/*
 * Serves as the single app-wide product catalog, backed by the raw "catalog" and "about" JSON
 * resources that are parsed on first getInstance. Products are loaded lazily by whichever list
 * getter runs first. They are split into collections (in-app list), discounted products (extra
 * list) and all others (main list). Discounts are then linked and the configured order is applied.
 * Most static queries scan the main list for root status or availability. About, info,
 * description, featured, game and lookup data are each built on first use and cached for the
 * catalog's lifetime, with nothing that resets them.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.CaldBranding;
import com.evrivo.core.Language;
import com.evrivo.core.ProductType;
import com.evrivo.core.StoreType;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.filter.FilterRegistry;
import com.evrivo.deluxe.en.ru.filter.ItemFilter;
import com.evrivo.deluxe.en.ru.util.StreamUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import static com.evrivo.deluxe.en.ru.catalog2.CatalogFlags.ADD_BEFORE_SORT;
import static com.evrivo.deluxe.en.ru.catalog2.CatalogFlags.APPEND_AFTER_SORT;
import static com.evrivo.deluxe.en.ru.catalog2.CatalogFlags.PREPEND_AFTER_SORT;

public final class ProductCatalog
{
  /**
   * Languages whose products isVisible hides on old Android versions.
   */
  private static final Set<String> rtlLanguages = new TreeSet();
  private static ProductCatalog instance;
  /**
   * Static map from standalone package name to product, built once on the first findProductByCode.
   */
  private static HashMap<String, Dictionary2> productsByName;
  private static Boolean singleProductCache;
  /**
   * Package-private so DescriptionCallback can fill it; it stays null until getDescription first
   * runs.
   */
  Map<String, LocalizedString> descriptions;
  private AboutInfo aboutInfo;
  private JSONObject aboutConfig;
  private String brand;
  private JSONObject config;
  private Boolean cachedFlag;
  private List<GameType> games;
  private JSONObject genericData;
  private String id;
  private String inAppGroupId;
  private HelpLinks infoBlock;
  private DefaultSetting locale;
  private LinkedList<Dictionary2> extraProducts;
  private FilterRegistry featured;
  private String fingerprint;
  private LinkedList<Dictionary2> inAppProducts;
  private boolean irrVerbs;
  private List<String> order;
  private ArrayList<Dictionary2> products;
  private ProductSorter sorter;

  static
  {
    ProductCatalog.singleProductCache = null;
    ProductCatalog.rtlLanguages.add(Language.Arabic.code);
    ProductCatalog.rtlLanguages.add(Language.Hebrew.code);
    ProductCatalog.rtlLanguages.add(Language.Hindi.code);
    ProductCatalog.rtlLanguages.add(Language.Urdu.code);
  }

  /**
   * id, brand and locale are required: a missing one throws, and any failure becomes a
   * RuntimeException. generic_data may be null. irr_verbs is on only when the key exists with the
   * value "on", in any letter case.
   */
  private ProductCatalog()
  {
    try
    {
      Resources res = LaunchApplication.getInstance().getResources();
      this.config = new JSONObject(StreamUtils.readLines(false, res.openRawResource(R.raw.catalog)));
      this.aboutConfig = new JSONObject(StreamUtils.readLines(false, res.openRawResource(R.raw.about)));
      this.id = this.config.getString("id");
      this.brand = this.config.getString("brand");
      this.genericData = this.config.optJSONObject("generic_data");
      this.locale = new DefaultSetting(this.config.getJSONObject("locale"));

      this.fingerprint = this.config.optString("fingerprint");
      this.irrVerbs = (this.config.has("irr_verbs")) && ("on".equalsIgnoreCase(this.config.getString("irr_verbs")));
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  public static final ProductCatalog getInstance()
  {
    if (instance == null)
      instance = new ProductCatalog();
    return instance;
  }

  public static boolean hasActiveProduct()
  {
    boolean hasProduct = false;
    for (Dictionary2 product : getInstance().getProducts())
    {
      if (product.isRoot())
      {
        hasProduct = true;
        break;
      }
    }
    return hasProduct;
  }

  /**
   * The first pass collects the URLs of downloaded items owned by root products. The second pass
   * keeps downloaded, non-demo, non-game items of non-root products whose URL is not in that set.
   * For example, if root A and non-root B both have URL U downloaded, B's U is left out.
   */
  public static HashSet<Pair<Dictionary2, ContentItem>> getDownloadablePairs()
  {
    HashSet result = new HashSet();
    HashSet excluded = new HashSet();

    for (Dictionary2 product : getInstance().getProducts())
    {
      if (!product.isRoot())
        continue;
      for (ContentItem item : product.getEntries())
      {
        if (!isDownloaded(product, item))
          continue;
        excluded.add(item.getUrl());
      }
    }
    for (Dictionary2 product : getInstance().getProducts())
    {
      if (product.isRoot())
        continue;
      for (ContentItem item : product.getEntries())
      {
        if (item.isDemo())
          continue;
        if (item.getType() == ComponentType.GAME)
          continue;
        if (!isDownloaded(product, item))
          continue;
        if (excluded.contains(item.getUrl()))
          continue;
        result.add(new Pair(product, item));
      }
    }

    return result;
  }

  public static boolean hasActiveDictionary()
  {
    boolean hasDictionary = false;
    for (Dictionary2 product : getInstance().getProducts())
    {
      if (!product.isRoot())
        continue;
      if (ProductType.fromDeluxeType(product) != ProductType.DICTIONARY)
        continue;
      hasDictionary = true;
      break;
    }
    return hasDictionary;
  }

  /**
   * True when every main-list product is IN_APP or FULLPACK, and also when the list is empty.
   */
  public static boolean allInAppOrFullPack()
  {
    boolean empty = true;
    for (Dictionary2 product : getInstance().getProducts())
    {
      if (ItemAvailability.of(product) == ItemAvailability.IN_APP)
        continue;
      if (ItemAvailability.of(product) == ItemAvailability.FULLPACK)
      {
        continue;
      }
      empty = false;
      break;
    }

    return empty;
  }

  public static boolean hasSerialProduct()
  {
    boolean has_serial = false;
    for (Dictionary2 product : getInstance().getProducts())
    {
      if (ItemAvailability.of(product) != ItemAvailability.SERIAL)
        continue;
      has_serial = true;
      break;
    }
    return has_serial;
  }

  public static boolean hasIvsSerialProduct()
  {
    boolean has_serial = false;
    for (Dictionary2 product : getInstance().getProducts())
    {
      if (ItemAvailability.of(product) != ItemAvailability.IVS_SERIAL)
        continue;
      has_serial = true;
      break;
    }
    return has_serial;
  }

  /**
   * isVisible always passes root products, so this returns every root product in sorted order.
   */
  public static LinkedList<Dictionary2> getActiveProducts()
  {
    LinkedList result = new LinkedList();
    for (Dictionary2 product : getInstance().getSortedProducts())
    {
      if (!product.isRoot())
        continue;
      result.add(product);
    }
    return result;
  }

  /**
   * The sorter is sized to the product count at the moment it is first created.
   */
  private ProductSorter getSorter()
  {
    if (this.sorter == null)
    {
      this.sorter = new ProductSorter(getProducts().size());
    }
    return this.sorter;
  }

  private AboutInfo getAboutInfo()
  {
    if (this.aboutInfo == null)
    {
      this.aboutInfo = new AboutInfo(this.config.optJSONObject("about"), this.aboutConfig);
    }
    return this.aboutInfo;
  }

  private HelpLinks getInfoBlock()
  {
    if (this.infoBlock == null)
    {
      this.infoBlock = new HelpLinks(this.config.optJSONObject("info"));
    }
    return this.infoBlock;
  }

  /**
   * Walks the order list from last to first and moves each named product to the front of its list,
   * replacing it with withPosition(i). With order [x, y], y moves first and x then goes in front
   * of it, giving [x, y, ...], while unlisted products keep their relative order. A
   * LocalDictionary built from the name acts as the lookup key for contains and indexOf. The
   * in-app list is checked first, so a name found there does not also move a main-list product.
   */
  private void applyOrder()
  {
    if (this.order == null)
    {
      this.order = JsonUtils.toStringList(this.config.optJSONArray("order"));
    }
    List order = this.order;
    if (order != null)
    {
      List inAppList = getInAppList();
      List dictionaryList = getProducts();
      for (int i = order.size() - 1; i >= 0; i--)
      {
        String name = (String)order.get(i);
        LocalDictionary dictionary = new LocalDictionary(name, null, null);
        if (inAppList.contains(dictionary))
        {
          int index = inAppList.indexOf(dictionary);
          Dictionary2 product = (Dictionary2)inAppList.remove(index);
          inAppList.add(0, product.withPosition(i));
          continue;
        }
        if (!dictionaryList.contains(dictionary))
          continue;
        int index = dictionaryList.indexOf(dictionary);
        Dictionary2 product = (Dictionary2)dictionaryList.remove(index);
        dictionaryList.add(0, product.withPosition(i));
      }
    }
  }

  /**
   * All three lists are assigned before applyOrder calls the list getters, so those getters see
   * non-null fields and do not load again. The collection test comes before the discount test, so
   * a product that is both goes only to the in-app list.
   */
  private void loadProducts()
  {
    try
    {
      JSONObject definitions = this.config.getJSONObject("products");
      this.products = new ArrayList(definitions.length());
      this.inAppProducts = new LinkedList();
      this.extraProducts = new LinkedList();
      for (Iterator i = definitions.keys(); i.hasNext(); )
      {
        String code = (String)i.next();
        Dictionary2 product = new Dictionary2(code, definitions.getJSONObject(code));
        if (product.isCollection())
        {
          this.inAppProducts.add(product);
          continue;
        }
        if (product.isDiscounted())
        {
          this.extraProducts.add(product);
          continue;
        }
        this.products.add(product);
      }
      linkDiscounts(this.products, this.extraProducts);
      applyOrder();
    }
    catch (JSONException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private ArrayList<Dictionary2> getProducts()
  {
    if (this.products == null)
    {
      loadProducts();
    }
    return this.products;
  }

  private LinkedList<Dictionary2> getInAppList()
  {
    if (this.inAppProducts == null)
    {
      loadProducts();
    }
    return this.inAppProducts;
  }

  private LinkedList<Dictionary2> getExtraList()
  {
    if (this.extraProducts == null)
    {
      loadProducts();
    }
    return this.extraProducts;
  }

  /**
   * Discount targets are searched only in the main list.
   */
  private static void linkDiscounts(ArrayList<Dictionary2> target, LinkedList<Dictionary2> source)
  {
    for (Dictionary2 p : source)
    {
      DiscountLinker.link(target, p);
    }
  }

  /**
   * Computed once per process; later changes to the product list do not update it.
   */
  public static boolean isSingleProduct()
  {
    if (singleProductCache == null)
      singleProductCache = getInstance().hasSingleProduct();
    return singleProductCache.booleanValue();
  }

  private static boolean isDownloaded(Dictionary2 product, ContentItem item)
  {
    return BaseDownloadManager.getInstance().getBaseState(product, item) == ContentState.DOWNLOADED;
  }

  public static String getProductCode(Dictionary2 product)
  {
    return ProductAttribute.getStandalonePackageName(product);
  }

  public final String getId()
  {
    return this.id;
  }

  /**
   * A missing appstore_meta object or group id makes getJSONObject or getString throw, and that
   * exception is wrapped in ExceptionInInitializerError. A successful value is cached.
   */
  public final String getInAppGroupId()
  {
    if (this.inAppGroupId == null)
    {
      try
      {
        this.inAppGroupId = this.config.getJSONObject("appstore_meta").getString("in_app_group_id");
        if (this.inAppGroupId == null)
          throw new IllegalArgumentException(new StringBuilder().append("Developer error: missing in-app group id. Its must be defined in '").append(StoreType.configFileName).append("' apptore config file.").toString());
      }
      catch (Exception e)
      {
        throw new ExceptionInInitializerError(e);
      }
    }
    return this.inAppGroupId;
  }

  public final boolean isEnabled()
  {
    return true;
  }

  /**
   * Searches the main, in-app and extra lists in that order and returns the first code match, or
   * null.
   */
  public final Dictionary2 findProduct(String code)
  {
    for (Dictionary2 product : getProducts())
    {
      if (product.code.equals(code))
        return product;
    }
    for (Dictionary2 product : getInAppList())
    {
      if (product.code.equals(code))
        return product;
    }
    for (Dictionary2 product : getExtraList())
    {
      if (product.code.equals(code))
        return product;
    }
    return null;
  }

  public final String getDescriptionText(LocalizedString ls)
  {
    return resolveText(ls, true);
  }

  final String resolveText(LocalizedString ls, boolean standalone)
  {
    // Standalone text is localized through the application context; otherwise the locale setting
    // is applied directly.
    return !standalone ? ls.getByLocale(this.locale) : ls.getLocalized(LaunchApplication.getInstance(), this.locale);
  }

  public final String getAboutText(Dictionary2 product)
  {
    return getAboutInfo().getProductAbout(product.code).getLocalized(LaunchApplication.getInstance(), this.locale);
  }

  /**
   * getVisibleProducts returns a fresh list, so it can be changed safely. The brand's mode decides
   * where pending featured items go: mixed in before sorting, put in front after sorting, or added
   * at the end after sorting. Any other mode throws.
   */
  public final ArrayList<Dictionary2> getProductsForMode(CatalogFilter filter)
  {
    ArrayList products = getVisibleProducts();
    switch (BrandSpecs.getInstance().getDefaultMode(filter))
    {
      case ADD_BEFORE_SORT:
        products.addAll(getFeatured().pendingItems());
        return getSorter().sort(products);
      case PREPEND_AFTER_SORT:
        products = getSorter().sort(products);
        products.addAll(0, getFeatured().pendingItems());
        return products;
      case APPEND_AFTER_SORT:
        products = getSorter().sort(products);
        products.addAll(getFeatured().pendingItems());
        return products;
    }
    throw new IllegalStateException("Not implemented");
  }

  /**
   * A null or empty code returns null. The lookup map skips products with no standalone name, and
   * when two products share a name the later one wins.
   */
  public final Dictionary2 findProductByCode(String productCode)
  {
    if (TextUtils.isEmpty(productCode))
    {
      return null;
    }
    List<Dictionary2> products = getProducts();
    if (productsByName == null)
    {
      productsByName = new HashMap(products.size());
      for (Dictionary2 product : products)
      {
        String standaloneName = ProductAttribute.getStandalonePackageName(product);
        if (TextUtils.isEmpty(standaloneName))
          continue;
        productsByName.put(standaloneName, product);
      }
    }

    return (Dictionary2)productsByName.get(productCode);
  }

  public final ArrayList<Dictionary2> getProductList()
  {
    return getProducts();
  }

  /**
   * Descriptions are read from the raw descriptions resource on the first call and kept
   * afterwards.
   */
  final String getDescription(Dictionary2 product)
  {
    if (this.descriptions == null)
    {
      this.descriptions = new HashMap();
      Resources res = LaunchApplication.getInstance().getResources();
      try
      {
        JsonUtils.forEachKey(new JSONObject(StreamUtils.readLines(false, res.openRawResource(R.raw.descriptions))), new DescriptionCallback(this));
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    }
    return ((LocalizedString)this.descriptions.get(product.code)).getLocalized(LaunchApplication.getInstance(), this.locale);
  }

  // Products removed from sale, or with RTL languages on old Android versions, are hidden unless they are root products.
  static boolean isVisible(Dictionary2 product)
  {
    boolean isNotSupported = product.removedFromSale;
    // The RTL check runs only on API level 16 (JELLY_BEAN) and below.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
    {
      isNotSupported = isNotSupported || rtlLanguages.contains(product.langFrom) || rtlLanguages.contains(product.langTo);
    }
    return !isNotSupported || product.isRoot();
  }

  public final LinkedList<Dictionary2> getInAppProducts()
  {
    return getInAppList();
  }

  /**
   * Matches main-list products whose default entry id or prc id equals the group.
   */
  public final LinkedList<Dictionary2> findProductsByGroup(String group)
  {
    LinkedList matchingProducts = new LinkedList();
    for (Dictionary2 product : getProducts())
    {
      if ((!group.equals(product.getDefaultEntry().getId())) && (!group.equals(ProductAttribute.getPrcId(product))))
        continue;
      matchingProducts.add(product);
    }
    return matchingProducts;
  }

  public final LinkedList<Dictionary2> getExtraProducts()
  {
    return getExtraList();
  }

  public final boolean hasSingleProduct()
  {
    return getProducts().size() == 1;
  }

  public final ArrayList<Dictionary2> getVisibleProducts()
  {
    List<Dictionary2> source = getProducts();
    ArrayList dest = new ArrayList(source.size());
    for (Dictionary2 product : source)
    {
      if (!isVisible(product))
        continue;
      dest.add(product);
    }
    return dest;
  }

  /**
   * Sorts a new visible list in place and returns it.
   */
  public final ArrayList<Dictionary2> getSortedProducts()
  {
    return getSorter().sort(getVisibleProducts());
  }

  /**
   * Both filter sets come from the in-app list: the flag true gives the base set and false gives
   * the pending set. The registry is built only once.
   */
  public final FilterRegistry getFeatured()
  {
    if (this.featured == null)
    {
      ArrayList<ItemFilter> base = ProductAttribute.getBoughtBundles(getInAppList(), true, this);
      ArrayList<ItemFilter> pending = ProductAttribute.getBoughtBundles(getInAppList(), false, this);
      this.featured = new FilterRegistry(base, pending);
    }
    return this.featured;
  }

  public final String getBrand()
  {
    return this.brand;
  }

  public final String getFingerprint()
  {
    return this.fingerprint;
  }

  public final String getAboutTitle()
  {
    return getAboutInfo().getAppAbout().getLocalized(LaunchApplication.getInstance(), this.locale);
  }

  public final String getAboutSubtitle()
  {
    // Despite the method name, this returns the localized about name with apostrophes replaced.
    return TextSpans.replaceApostrophes(getAboutInfo().name.getLocalized(LaunchApplication.getInstance(), this.locale));
  }

  public final String getAboutDescription()
  {
    return getAboutInfo().web.getLocalized(LaunchApplication.getInstance(), this.locale).trim();
  }

  public final String getAboutNote()
  {
    String aboutNote = getAboutInfo().developerWeb.getLocalized(LaunchApplication.getInstance(), this.locale);
    // A missing developer web text becomes an empty string, so callers never get null here.
    aboutNote = aboutNote == null ? "" : aboutNote.trim();
    return aboutNote;
  }

  public final String getAboutFooter()
  {
    return getAboutInfo().support.getLocalized(LaunchApplication.getInstance(), this.locale).trim();
  }

  public final String getAboutLinks()
  {
    return TextSpans.replaceApostrophes(getAboutInfo().copyright.getLocalized(LaunchApplication.getInstance(), this.locale));
  }

  public final String getAboutCopyright()
  {
    // Returns the localized faq text.
    return getAboutInfo().faq.getLocalized(LaunchApplication.getInstance(), this.locale);
  }

  public final String getAboutHtml()
  {
    return TextSpans.replaceApostrophes(getAboutInfo().provided.getLocalized(LaunchApplication.getInstance(), this.locale));
  }

  public final String getLocaleName()
  {
    return this.locale.defaultValue;
  }

  public final boolean hasAnyProductName()
  {
    boolean hasProductName = false;
    for (Dictionary2 product : getProducts())
    {
      if (TextUtils.isEmpty(ProductAttribute.getStandalonePackageName(product)))
        continue;
      hasProductName = true;
      break;
    }
    return hasProductName;
  }

  public final String getInfoTitle()
  {
    return getInfoBlock().help.getLocalized(LaunchApplication.getInstance(), this.locale);
  }

  public final String getInfoText()
  {
    return getInfoBlock().url.getLocalized(LaunchApplication.getInstance(), this.locale);
  }

  public final JSONObject getPromo()
  {
    // A "promo" key in generic data takes precedence over one in the top-level config.
    JSONObject source = this.genericData.has("promo") ? this.genericData : this.config;
    return source.optJSONObject("promo");
  }

  public final List<GameType> getGames()
  {
    if (this.games == null)
    {
      this.games = GameType.fromJsonArray(this.config.optJSONArray("games"));
    }
    return this.games;
  }

  public final boolean usesIrrVerbs()
  {
    // Requires both the irr_verbs setting and the CaldBranding brand.
    return (this.irrVerbs) && ((BrandSpecs.getInstance() instanceof CaldBranding));
  }

  public final JSONObject getGenericData()
  {
    return this.genericData;
  }
}
