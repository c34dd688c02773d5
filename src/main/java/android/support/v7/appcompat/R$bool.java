/*
 * Holds int identifiers for eight boolean resources as inlined compile-time constants, covering
 * 2131492864 to 2131492871 with no gaps or repeats.
 */
package android.support.v7.appcompat;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs_pre_jb = 2131492864;
    public static final int abc_action_bar_expanded_action_views_exclusive = 2131492865;
    public static final int abc_config_actionMenuItemAllCaps = 2131492869;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 2131492868;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131492867;
    public static final int abc_split_action_bar_is_narrow = 2131492866;
    /**
     * isLargeTablet is one above isTablet, so declaration order here does not follow value order.
     */
    public static final int isLargeTablet = 2131492871;
    public static final int isTablet = 2131492870;

    public R$bool() {
    }
}
