/*
 * Maps each menu resource name to a fixed integer id, so code can refer to a menu by a named
 * constant rather than a literal number. The fields are compile-time constants, so callers
 * compiled against them copy the values in and must be rebuilt if any value changes.
 */
package android.support.v7.appcompat;

public final class R$menu
{

    /**
     * Ids rise by one per field, from 2131755008 here to 2131755032 at words_always, 25 in all;
     * two names sharing a value could not be told apart.
     */
    public static final int back_forward = 2131755008;
    public static final int clear = 2131755009;
    public static final int export_import_flashcards = 2131755010;
    public static final int favorites = 2131755011;
    public static final int filter_favourites = 2131755012;
    public static final int filter_history = 2131755013;
    public static final int filtermenu = 2131755014;
    public static final int flash_spell_popup = 2131755015;
    public static final int flashcard_quiz = 2131755016;
    public static final int flashcard_settings = 2131755017;
    public static final int flashcard_settings_contextual_action_bar = 2131755018;
    public static final int flashcard_settings_contextual_float = 2131755019;
    public static final int history = 2131755020;
    public static final int main_activity_actions = 2131755021;
    public static final int manage = 2131755022;
    public static final int manage_action_mode = 2131755023;
    public static final int menu_spell_stats = 2131755024;
    public static final int news = 2131755025;
    public static final int restore = 2131755026;
    public static final int settings_menu = 2131755027;
    public static final int share = 2131755028;
    public static final int snake_actions = 2131755029;
    public static final int translation = 2131755030;
    public static final int words = 2131755031;
    public static final int words_always = 2131755032;

    public R$menu()
    {
    }
}
