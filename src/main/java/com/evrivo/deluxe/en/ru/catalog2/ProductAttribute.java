package com.evrivo.deluxe.en.ru.catalog2;

import com.evrivo.analytics.AnalyticsTracker;
import com.evrivo.deluxe.en.ru.filter.CountRange;
import com.evrivo.deluxe.en.ru.filter.ItemFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * exposes some widely used product properties.
 */
public enum ProductAttribute {
  // JSON array of ProductAction names
  GOOGLE_ANALYTICS_ADJUSTMENT("google_analytics_adjustment"),
  STANDALONE_PACKAGE_NAME("standalonePackageName"),
  PRC_ID("prc_id"),
  TRIAL("trial"),
  OLD_BASES_NAME("old_sound_ids"),
  OLD_BASES_PRCS("old_base_prcs"),
  // JSON array; 'all' hides the morphology, 'tables' is checked for the tables
  HIDE_MORPHOLOGY_FEATURES("hideMorphologyFeatures"),
  PROMO("promo"),
  /* allow FTS in demo, value: "allow" */
  DEMO_FTS("demo_fts"),
  /* promise FTS in demo, values: "true", "false" */
  PROMISE_FTS_IN_DEMO("promiseFTSinDemo"),
  /* controls IVS, enabled by "on" or "on_partialy" */
  IVS("ivs"),
  // controls pack availability
  // value: <count or count range> bought <product codes separated by commas>
  PACK("fullpack"),
  DISCOUNT("discount"),
  // content tags, a JSON array
  CONTENT("content");

  public final String key;

  private ProductAttribute(String key) {
    this.key = key;
  }

  // the product's value, unless the catalog or the product sets it to "null"
  public static String getStandalonePackageName(Dictionary2 product) {
    String value = ProductCatalog.getInstance().getGenericData().optString(STANDALONE_PACKAGE_NAME.key, null);
    if (!"null".equals(value)
        && !"null".equals((value = product.getGenericData().optString(STANDALONE_PACKAGE_NAME.key, null)))) {
      return value;
    }

    return null;
  }

  // the product's value, unless the catalog or the product sets it to "null"
  public static String getPrcId(Dictionary2 dictionary) {
    String value = ProductCatalog.getInstance().getGenericData().optString(PRC_ID.key, null);
    if (!"null".equals(value)
        && !"null".equals((value = dictionary.getGenericData().optString(PRC_ID.key, null)))) {
      return value;
    }

    return null;
  }

  // the product's value, unless the catalog or the product sets it to "null"
  public static String getOldSoundIds(Dictionary2 dictionary) {
    String value = ProductCatalog.getInstance().getGenericData().optString(OLD_BASES_NAME.key, null);
    if (!"null".equals(value)
        && !"null".equals(value = dictionary.getGenericData().optString(OLD_BASES_NAME.key, null))) {
      return value;
    }

    return null;
  }

  // the product's value, unless the catalog or the product sets it to "null"
  public static String getOldBasePrcs(Dictionary2 dictionary) {
    String value = ProductCatalog.getInstance().getGenericData().optString(OLD_BASES_PRCS.key, null);
    if (!"null".equals(value)
        && !"null".equals(value = dictionary.getGenericData().optString(OLD_BASES_PRCS.key, null))) {
      return value;
    }

    return null;
  }

  // catalog-level value only
  public static String getTrial(Dictionary2 dictionary) {
    if (dictionary == null) return null;

    String trialValue = ProductCatalog.getInstance().getGenericData().optString(TRIAL.key, null);
    if (trialValue == null || "0".equals(trialValue)) {
      return null;
    } else {
      return trialValue;
    }
  }

  public static EnumSet<ProductAction> getAnalyticsAdjustments() {
    if (!AnalyticsTracker.isTrackerAvailable()) {
      return EnumSet.of(ProductAction.DEFAULT);
    }

    JSONArray json;

    String value = ProductCatalog.getInstance().getGenericData().optString(GOOGLE_ANALYTICS_ADJUSTMENT.key, null);

    List<ProductAction> actions = new ArrayList<ProductAction>();
    try {
      json = new JSONArray(value);
      for (int i = 0; i < json.length(); i++) {
        ProductAction action = ProductAction.fromAction(json.getString(i));
        actions.add(action);
      }
    } catch (Exception e) {
      // a malformed value gives no adjustments
      return EnumSet.noneOf(ProductAction.class);
    }

    if (actions.isEmpty()) {
      return EnumSet.noneOf(ProductAction.class);
    }

    return EnumSet.copyOf(actions);
  }

  private static boolean containsValue(String text, JSONArray json) {
    boolean res = false;

    for (int i = 0; i < json.length(); i++) {
      String entry = json.optString(i);
      if (text.equals(entry)) {
        res = true;
        break;
      }
    }

    return res;
  }

  public static boolean isMorphologyVisible(Dictionary2 dictionary) {
    JSONArray json = ProductCatalog.getInstance().getGenericData()
        .optJSONArray(HIDE_MORPHOLOGY_FEATURES.key);
    boolean res = true;
    if (json != null) {
      res = !containsValue("all", json);
    } else {
      if ((json = dictionary.getGenericData().optJSONArray(HIDE_MORPHOLOGY_FEATURES.key)) != null) {
        res = !containsValue("all", json);
      }
    }

    return res;
  }

  public static boolean isTablesHidden(Dictionary2 dictionary) {
    boolean hidden = false;
    JSONArray json;
    if (isMorphologyVisible(dictionary)) {
      if ((json = ProductCatalog.getInstance().getGenericData().optJSONArray(
          HIDE_MORPHOLOGY_FEATURES.key)) != null) {
        hidden = (!containsValue("tables", json));
      } else {
        if ((json = dictionary.getGenericData().optJSONArray(
            HIDE_MORPHOLOGY_FEATURES.key)) != null) {
          hidden = (!containsValue("tables", json));
        } else {
          hidden = true;
        }
      }
    }

    return hidden;
  }

  public static boolean isDemoFtsAllowed(Dictionary2 d) {
    String attrValue = ProductCatalog.getInstance().getGenericData().optString(DEMO_FTS.key, null);
    String v = d.getGenericData().optString(DEMO_FTS.key, null);
    return attrValue == null && v == null || "allow".equals(attrValue) || "allow".equals(v);
  }

  public static boolean isPromiseFtsInDemo(Dictionary2 d) {
    String attrValue = ProductCatalog.getInstance().getGenericData().optString(DEMO_FTS.key, null);
    String ftsValue = d.getGenericData().optString(DEMO_FTS.key, null);
    if ("promise".equals(attrValue) || "promise".equals(ftsValue)) {
      return true;
    }


    if (ProductCatalog.getInstance().getGenericData().has(PROMISE_FTS_IN_DEMO.key)) {
      return "true".equals(
          ProductCatalog.getInstance().getGenericData().optString(PROMISE_FTS_IN_DEMO.key, null));
    } else if (d.getGenericData().has(PROMISE_FTS_IN_DEMO.key)) {
      return "true".equals(d.getGenericData().optString(PROMISE_FTS_IN_DEMO.key, null));
    }

    return false;
  }

  public static boolean isIvsEnabled() {
    String ivsValue = ProductCatalog.getInstance().getGenericData().optString(IVS.key, null);
    return "on".equals(ivsValue) || "on_partialy".equals(ivsValue);
  }

  public static ArrayList<ItemFilter> getBoughtBundles(LinkedList<Dictionary2> dicts, boolean bundle,
                                                       ProductCatalog catalog) {
    ArrayList<ItemFilter> retFilters = new ArrayList<ItemFilter>(dicts.size());
    Pattern p = Pattern.compile("((\\d+-\\d+)|(\\d+)){1}\\s*bought((\\s*,*\\s*\\d+)+)");

    for (Dictionary2 dict : dicts) {
      HashSet<Dictionary2> dicts2 = new HashSet<Dictionary2>();

      if (bundle != dict.removedFromSale) {
        continue;
      }

      Matcher m = p.matcher(
          dict.getGenericData().optString(PACK.key, null));
      if (!m.find()) {
        throw new IllegalStateException();
      }

      String countStr = m.group(1);
      CountRange range;
      if (countStr.matches("\\d+")) {
        range = new CountRange(Integer.parseInt(countStr));
      } else {
        int i = Integer.parseInt(countStr.substring(0, countStr.indexOf('-')));
        int j = Integer.parseInt(countStr.substring(countStr.indexOf('-') + 1, countStr.length()));
        range = new CountRange(i, j);
      }

      String[] codes = m.group(4).trim().split(",");
      for (String code : codes) {
        String code_ = code.trim();
        Dictionary2 dic = catalog.findProduct(code_);
        dicts2.add(dic);
      }

      retFilters.add(new ItemFilter(dict, dicts2, range));
    }

    return retFilters;
  }

  public final boolean hasContentTags(JSONObject product, String... values) {
    boolean res = false;
    if (!product.has(this.key)) {
      return res;
    }
    try {
      String dummySeparator = String.valueOf('\u0000');
      switch (this) {
        case CONTENT:
          JSONArray json = product.optJSONArray(this.key);
          String str = json.join(dummySeparator).replaceAll("\"", "");
          res = Arrays.asList(str.split(dummySeparator)).containsAll(Arrays.asList(values));
          break;

        default:
          return res;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return res;
  }
}
