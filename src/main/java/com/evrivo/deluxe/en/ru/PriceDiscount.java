/*
 * Pairs a regular and a discounted price and derives a whole discount percentage from their
 * amounts. The percentage is 0 when the amounts are equal, when either is zero, or when their
 * ratio times 100 is below 1.
 */
package com.evrivo.deluxe.en.ru;

public final class PriceDiscount
{
    public final Price regularPrice;
    public final Price discountedPrice;
    public final int discountPercent;
    public PriceDiscount(Price regularPrice, Price discountedPrice)
    {
        this.regularPrice = regularPrice;
        this.discountedPrice = discountedPrice;
        if(regularPrice.amount != discountedPrice.amount &&
                regularPrice.amount != 0.0 && discountedPrice.amount != 0.0 &&
                !(regularPrice.amount / discountedPrice.amount * 100.0 < 1.0))
        {
            // The cast truncates toward zero after removing the remainder, so a percent of 37.5
            // becomes 37.5 - 2.5 = 35.
            final double percent = 100.0 - regularPrice.amount / discountedPrice.amount * 100.0;
            // cut off to a multiple of 5
            discountPercent = (int)(percent - percent % 5.0);
        }
        else
            discountPercent = 0;
    }
}
