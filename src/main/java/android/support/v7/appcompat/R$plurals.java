/*
 * Holds the single id of a plural-quantity resource as a compile-time constant.
 */
package android.support.v7.appcompat;

public final class R$plurals
{

    public static final int quantityOfDay = 2131689472;

    public R$plurals()
    {
    }
}
