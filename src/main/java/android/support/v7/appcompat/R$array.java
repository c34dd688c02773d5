/*
 * Holds int identifiers for six array resources as inlined compile-time constants, covering
 * 2131623936 to 2131623941 with no gaps or repeats.
 */
package android.support.v7.appcompat;

public final class R$array {
    public static final int brand_names = 2131623936;
    public static final int languages_names = 2131623938;
    public static final int languages_values = 2131623939;
    public static final int month = 2131623937;
    public static final int pane_content_names = 2131623940;
    public static final int pane_content_values = 2131623941;

    public R$array() {
    }
}
