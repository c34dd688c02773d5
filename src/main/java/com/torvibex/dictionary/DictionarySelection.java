/*
 * Plain holder pairing a chosen dictionary with its license type and name; it has no behavior.
 */
package com.torvibex.dictionary;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

public final class DictionarySelection
{
  Dictionary2 dictionary;
  LicenseType type;
  String name;
}
