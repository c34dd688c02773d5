/*
 * Holds the first and second product codes parsed from one discount rule.
 */
package com.evrivo.deluxe.en.ru.catalog2;

public final class DiscountInfo
{

  String firstCode;
  String secondCode;

  public DiscountInfo(String firstCode, String secondCode)
  {

    this.firstCode = firstCode;
    this.secondCode = secondCode;
  }
}
