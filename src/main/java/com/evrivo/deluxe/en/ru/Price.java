/*
 * Holds a price as display text, numeric amount and currency. A Price is built from the JSON that
 * toString produces, from explicit values, or by splitting a display string into digits and
 * currency characters. toString and parse2 use the same three keys, so a Price survives a round
 * trip through a string. Parse failures fall back to ZERO or an amount of 0.0 rather than
 * throwing.
 */
package com.evrivo.deluxe.en.ru;

import android.text.TextUtils;
import android.util.Log;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class Price
{
    public final double amount;
    public final String currency;
    public final String display;
    public static final Price ZERO;

    static
    {
        // "0.0" yields the digits "00", which parse to 0.0, and an empty currency.
        ZERO = fromDisplayText("0.0");
    }

    private Price(String display, double price, String currency)
    {
        this.display = display;
        this.amount = price;
        this.currency = currency;
    }

    /**
     * Tries the extracted digits first. If they fail to parse, for example when they are empty,
     * the whole display text is parsed with the default locale's currency format, and 0.0 is used
     * if that also fails.
     */
    private static double parseAmount(String amount, String fullPrice)
    {
        double price;
        try
        {
            price = Double.parseDouble(amount);
        } catch (Exception e)
        {
            try
            {
                price = NumberFormat.getCurrencyInstance().parse(fullPrice).doubleValue();
            } catch(Exception ee)
            {
                price = 0.0;
            }
        }
        return price;
    }

    public static Price parse2(String json)
    {
        Price result = ZERO;
        // Null or empty input and malformed JSON all return the shared ZERO instance.
        if(!TextUtils.isEmpty(json)) try
        {
            final JSONObject j = new JSONObject(json);
            result = new Price(j.getString("display"), j.getDouble("price"), j.getString("currency"));
        } catch(JSONException e)
        {
            //input parsing error
            Log.w("shdd", "price parse error: " + json);
        }
        return result;
    }

    public static Price create(String display, double amount, String currency)
    {
        // Falls back to parsing the display text only when the currency is empty and the amount is
        // NaN; any other combination is stored as given.
        if(TextUtils.isEmpty(currency) && Double.isNaN(amount))
            return fromDisplayText(display);
        else
            return new Price(display, amount, currency);
    }

    private static Price fromDisplayText(String fullPrice)
    {
        final int count = fullPrice.length();
        String digits = "";
        String currency = "";
        // Digits are concatenated in order, characters in the separator string are dropped, and
        // every other character goes to the currency.
        for(int i = 0; i < count; i += 1)
        {
            final Character ch = Character.valueOf(fullPrice.charAt(i));
            if(Character.isDigit(ch.charValue()))
                digits += ch;
            else if("٫٬'\u00A0./,:\u200E\u200F\u0020\u2019".indexOf(ch) == -1)
                currency += ch;
        }
        return new Price(fullPrice, parseAmount(digits, fullPrice), currency.trim());
    }

    public final String toString()
    {
        final JSONObject json = new JSONObject();
        try
        {
            json.put("display", display);
            json.put("currency", currency);
            json.put("price", amount);
        }
        catch(JSONException e)
        {
            return display;
        }
        return json.toString();
    }
}
