/*
 * Orders font lookup keys so they can live in a TreeMap or TreeSet: keys compare on the first
 * flag, then the second, then the family name, and two keys are equal only when all three match.
 */
package com.evrivo.deluxe.en.ru.util;

final class FontKey implements Comparable
{
    final String family;
    final boolean  bold;
    final boolean  italic;

    FontKey(String family, boolean bold, boolean italic)
    {
        this.family = family;
        this.bold = bold;
        this.italic = italic;
    }

    @Override
    public final int compareTo (Object obj)
    {
        // Any argument that is not a FontKey throws ClassCastException here, so only FontKey
        // objects may share a sorted collection.
        FontKey fi = (FontKey)obj;

        int i;
        // A true flag sorts after a false one; family names break the remaining ties in String's
        // lexicographic order.
        if (bold != fi.bold) i = bold?1:-1;
        else if (italic != fi.italic) i = italic?1:-1;
        else i = family.compareTo(fi.family);
        return i;
    }
}
