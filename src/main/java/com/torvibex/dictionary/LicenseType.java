/*
 * Maps a dictionary's availability to FULL, DEMO or PROMO, each with a string code.
 */
package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

public enum LicenseType
{
  FULL("full"),
  DEMO("demo"),
  PROMO("promo");

  public final String code;

  private LicenseType(String code)
  {
    this.code = code;
  }

  public static LicenseType fromCode(String code)
  {
    // Any code matching no constant, null included, ends in IllegalStateException.
    for (LicenseType licenseType : values())
    {
      if (licenseType.code.equals(code))
        return licenseType;
    }
    throw new IllegalStateException();
  }

  public static LicenseType fromDictionary(Dictionary2 dictionary)
  {
    // Known availability means FULL; otherwise a purchased dictionary is PROMO and the rest DEMO.
    return ItemAvailability.of(dictionary) != ItemAvailability.UNKNOWN ? FULL : dictionary.isPurchased() ? PROMO : DEMO;
  }

  public final boolean matchesAny(LicenseType... licenseTypes)
  {
    // An empty argument list returns false.
    boolean matches = false;
    for (LicenseType licenseType : licenseTypes)
    {
      if (this == licenseType)
      {
        matches = true;
        break;
      }
    }
    return matches;
  }
}
