/*
 * Links discounted products to the catalog entries they apply to. link parses a rule of the form
 * "<code> if-bought <code>" from a discounted product's generic data and looks up both codes in
 * the main product list. If both are found, it attaches a new linker to the first product as its
 * parent. The linker keeps the discounted product, the rule and the second product, and uses them
 * later to build prices and decide whether the discount applies.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.PriceDiscount;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class DiscountLinker
{
  private Dictionary2 product;
  private DiscountInfo discount;
  private Dictionary2 target;

  private DiscountLinker(Dictionary2 product, DiscountInfo discount, Dictionary2 target)
  {
    this.product = product;
    this.discount = discount;
    this.target = target;
  }

  /**
   * For example, "12 if-bought 34" gives firstCode "12" and secondCode "34". When nothing matches,
   * or any other exception occurs, the stack trace is printed and null is returned, so link does
   * nothing.
   */
  private static DiscountInfo parseDiscount(JSONObject data)
  {
    DiscountInfo discount;
    try
    {
      String rawData = data.optString(ProductAttribute.DISCOUNT.key);
      Pattern pattern = Pattern.compile("(\\d+){1}\\s*if-bought\\s*(\\d+){1}");
      Matcher matcher = pattern.matcher(rawData);
      if (!matcher.find())
      {
        throw new IllegalStateException("Invalid discount data formatting in GenericData");
      }
      String code1 = matcher.group(1);
      String code2 = matcher.group(2);
      discount = new DiscountInfo(code1, code2);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      discount = null;
    }
    return discount;
  }

  /**
   * Only the first product that matches each code is used, and the link is made only when both
   * codes are found.
   */
  public static void link(ArrayList<Dictionary2> list, Dictionary2 product)
  {
    DiscountInfo discount = parseDiscount(product.getGenericData());
    if (discount == null)
    {
      return;
    }
    Dictionary2 d1 = null;
    Dictionary2 d2 = null;
    for (Dictionary2 product2 : list)
    {
      if (!product2.code.equals(discount.firstCode))
        continue;
      d1 = product2;
      break;
    }
    for (Dictionary2 product2 : list)
    {
      if (!product2.code.equals(discount.secondCode))
        continue;
      d2 = product2;
      break;
    }
    if ((d1 != null) && (d2 != null))
    {
      DiscountLinker linker = new DiscountLinker(product, discount, d2);
      d1.setParent(linker);
    }
  }

  /**
   * Builds the result from the discounted product's regular price, looked up through
   * ItemAvailability, and the regular price of the argument.
   */
  public final PriceDiscount applyDiscount(PriceDiscount price)
  {
    PriceDiscount base = ItemAvailability.getPrice(product);
    return new PriceDiscount(base.regularPrice, price.regularPrice);
  }

  public final boolean isApplicable()
  {
    boolean applicable;
    // The target always carries secondCode, so this branch runs only when both codes name the same
    // product. In that case the brand check on the discounted product's code decides; otherwise
    // the target must be available in-app or from the market.
    if (this.discount.firstCode.equals(this.target.code))
    {
      BrandSpecs brand = BrandSpecs.getInstance();
      applicable = brand.isBlankText(this.product.code);
    }
    else
    {
      EnumSet valid = EnumSet.of(ItemAvailability.IN_APP, ItemAvailability.MARKET);
      applicable = valid.contains(ItemAvailability.of(target));
    }
    return applicable;
  }

  public final Dictionary2 getParent()
  {
    return product;
  }
}
