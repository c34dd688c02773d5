/*
 * Names the catalog filters, each tied to a string code. fromCode finds a filter by exact,
 * case-sensitive match and falls back to ALL for an unknown or null code.
 */
package com.evrivo.deluxe.en.ru.catalog2;

public enum CatalogFilter {
  ALL("all"),
  VERBTABELLEN("verb"),
  AEB("aeb"),
  GRAMMATIK("grammatik"),
  BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS("buyed"),
  NEWED("new"),
  BESTSELLERED("bestsellers"),
  DISCOUNTED("discount");

  public final String code;

  private CatalogFilter(String code) {
    this.code = code;
  }

  public static CatalogFilter fromCode(String code) {
    for (CatalogFilter filter : CatalogFilter.values()) {
      if (filter.code.equals(code)) {
        return filter;
      }
    }

    return CatalogFilter.ALL;
  }
}
