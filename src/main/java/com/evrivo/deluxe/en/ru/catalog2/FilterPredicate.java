/*
 * Decides whether a catalog item passes the one CatalogFilter chosen at construction. matches
 * answers the discount, bought, new and bestseller filters from the item's own state and the
 * branding settings. For the type filters it delegates to matchesFilter, which compares the item's
 * product type and returns false for the filters that matches already handled.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.ProductType;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.filter.ItemFilter;

import java.util.Locale;

final class FilterPredicate extends Filter<Dictionary2> {
  private final CatalogFilter filter;

  FilterPredicate(CatalogFilter filter) {
    this.filter = filter;
  }

  @Override
  final boolean matches(Object obj) {
    // Any object that is not a Dictionary2 makes this cast throw ClassCastException.
    Dictionary2 d = (Dictionary2) obj;
    switch (filter) {
      case DISCOUNTED:
        return ItemAvailability.getPrice(d).discountPercent > 0;

      case BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS:
        return !d.isCollection() && d.isRoot();

      case NEWED:
        return BrandSpecs.getInstance().isDrawerEnabled() && d.isNew;

      case BESTSELLERED:
        return BrandSpecs.getInstance().isDrawerEnabled() && d.matchesLocale(Locale.getDefault());

      case ALL:
      case VERBTABELLEN:
      case AEB:
      case GRAMMATIK:
        // A collection is judged by its members: it passes if any item in the featured filter
        // found for it passes, and it fails when no filter is found.
        if (d.isCollection()) {
          ItemFilter f = ProductCatalog.getInstance().getFeatured().findFilter(d);
          if (f != null) {
            for (Dictionary2 dd : f.items) {
              if (matchesFilter(dd)) {
                return true;
              }
            }
          }
          return false;
        } else {
          return matchesFilter(d);
        }

      default:
        throw new IllegalStateException("Not implemented");
    }
  }

  private boolean matchesFilter(Dictionary2 d) {
    boolean matches = false;
    ProductType type = ProductType.fromDeluxeType(d);

    switch (filter) {
      case DISCOUNTED:
        break;

      case BESTSELLERED:
        break;

      case NEWED:
        break;

      case BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS:
        break;

      case VERBTABELLEN:
        matches = type == ProductType.VERBTABELLEN;
        break;

      case AEB:
        matches = type == ProductType.AEB;
        break;

      case GRAMMATIK:
        matches = type == ProductType.GRAMMATIK;
        break;

      case ALL:
        // ALL admits dictionaries, phrasebooks and any free item, whatever its type.
        matches = (type == ProductType.DICTIONARY || type == ProductType.PHRASEBOOK || d.free);
        break;

      default:
        break;
    }

    return matches;
  }

}
