/*
 * Holds integer resource IDs as constants that code passes to Android resource lookups to read
 * configured integer values.
 */
package android.support.v7.appcompat;

public final class R$integer
{

    /**
     * Each ID shares the 0x7f09 prefix for package and type; only the low entry index differs.
     */
    public static final int dict_max_length_input = 0x7f090006;
    public static final int flashcard_fade_progress_duration = 0x7f090002;
    public static final int flashcard_long_fade_duration = 0x7f090003;
    public static final int google_play_services_version = 0x7f090000;
    public static final int left_screen_part = 0x7f090004;
    public static final int right_screen_part = 0x7f090005;
    public static final int abc_max_action_buttons = 0x7f090001;
    public static final int LeansActiveTabletVisibility = 0x7f090007;

}
