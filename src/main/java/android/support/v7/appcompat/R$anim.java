/*
 * Defines int identifiers for 40 animation resources as static final constants initialized with
 * literals, so the Java compiler inlines each value into any class that reads it; changing a
 * number here does not update callers already compiled against the old value. The values run
 * consecutively, one per constant, in the same order as the names, which ascend alphabetically.
 */
package android.support.v7.appcompat;

public final class R$anim {
    /**
     * Lowest identifier here; each later constant adds exactly one, so abc_fade_out is 2130968577
     * and abc_slide_in_bottom is 2130968578.
     */
    public static final int abc_fade_in = 2130968576;
    public static final int abc_fade_out = 2130968577;
    public static final int abc_slide_in_bottom = 2130968578;
    public static final int abc_slide_in_top = 2130968579;
    public static final int abc_slide_out_bottom = 2130968580;
    public static final int abc_slide_out_top = 2130968581;
    public static final int design_snackbar_in = 2130968582;
    public static final int design_snackbar_out = 2130968583;
    public static final int fade_in = 2130968584;
    public static final int fade_out = 2130968585;
    public static final int fail_anim_interpolator = 2130968586;
    public static final int fail_animation = 2130968587;
    public static final int grow_from_bottom = 2130968588;
    public static final int grow_from_bottomleft_to_topright = 2130968589;
    public static final int grow_from_bottomright_to_topleft = 2130968590;
    public static final int grow_from_top = 2130968591;
    public static final int grow_from_topleft_to_bottomright = 2130968592;
    public static final int grow_from_topright_to_bottomleft = 2130968593;
    public static final int memory_flip_animation_1 = 2130968594;
    public static final int memory_flip_animation_2 = 2130968595;
    public static final int memory_fly_away_animation = 2130968596;
    public static final int settings_slide_left_in = 2130968597;
    public static final int settings_slide_left_out = 2130968598;
    public static final int settings_slide_right_in = 2130968599;
    public static final int settings_slide_right_out = 2130968600;
    public static final int shrink_from_bottom = 2130968601;
    public static final int shrink_from_bottomleft_to_topright = 2130968602;
    public static final int shrink_from_bottomright_to_topleft = 2130968603;
    public static final int shrink_from_top = 2130968604;
    public static final int shrink_from_topleft_to_bottomright = 2130968605;
    public static final int shrink_from_topright_to_bottomleft = 2130968606;
    public static final int snake_fadeout_animation = 2130968607;
    public static final int snake_fail_anim_interpolator = 2130968608;
    public static final int snake_fail_animation = 2130968609;
    public static final int snake_win_anim_interpolator = 2130968610;
    public static final int snake_win_animation = 2130968611;
    public static final int toast_appear = 2130968612;
    public static final int toast_disappear = 2130968613;
    public static final int win_anim_interpolator = 2130968614;
    /**
     * Highest identifier: 2130968576 plus 39 gives 2130968615, matching 40 distinct constants with
     * no gaps.
     */
    public static final int win_animation = 2130968615;

    /**
     * Empty public constructor; every value lives in a static field, so an instance carries no
     * state and reading a constant needs no instance.
     */
    public R$anim() {
    }
}
