/*
 * Maps action strings from catalog data to actions. fromAction compares with TextUtils.equals, so
 * a null action matches DEFAULT, and an unmatched string or any exception also gives DEFAULT.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import android.text.TextUtils;

public enum ProductAction {
  DEFAULT(null),
  SHOW_POLICY_DRAWER("show_policy_drawer"),
  SHOW_SETTINGS("show_settings");

  private final String action;

  private ProductAction(String action) {
    this.action = action;
  }

  public static ProductAction fromAction(String action) {
    try {
        for (ProductAction a : ProductAction.values()) {
          if (TextUtils.equals(a.action, action)) {
            return a;
          }
        }

        return ProductAction.DEFAULT;
    } catch (Exception e) {
      return ProductAction.DEFAULT;
    }
  }
}
