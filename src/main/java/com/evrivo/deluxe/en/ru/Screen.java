package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.ivs.LoginDialog;
import com.evrivo.deluxe.en.ru.ivs.LogoutDialog;

public enum Screen {
    UNKNOWN("unknown", 0, null),
    MY_DICTIONARIES("my_dictionaries", R.string.drawer_my_dictionaries, R.drawable.drawer_my_dictionaries),
    MY_DICTIONARIES_PRODUCT("my_dictionaries_product", R.string.shdd_menu_dict, null),
    MY_DICTIONARIES_MANAGE("my_dictionaries_manage", R.string.manage, R.drawable.drawer_manage),
    MY_DICTIONARY_MANAGE("my_dictionary_manage", R.string.manage, R.drawable.drawer_manage),
    MY_DICTIONARIES_RESTORE("my_dictionaries_restore", R.string.drawer_restore_purchases, null),
    FIND_DICTIONARY("find_dictionary", R.string.drawer_find_dictionary, null),
    FIND_DICTIONARY_STATE("find_dictionary_state", R.string.drawer_item_catalog, null),
    FIND_DICTIONARY_SERIAL("find_dictionary_serial", R.string.enter_serial, null),
    IVS_LOGIN("ivs_login", R.string.ivs_drawer_login, null),
    FAVORITES("favorites", R.string.shdd_menu_favorites, R.drawable.drawer_favourites),
    HISTORY("history", R.string.shdd_history, R.drawable.drawer_history),
    WISSENSWERTES("wissenswertes", R.string.wissenwertes, null),
    STUDY("study", R.string.drawer_study, R.drawable.drawer_study),
    EXTRAS("extras", R.string.drawer_study, R.drawable.drawer_study),
    FLASHCARD("flashcard", R.string.drawer_flashcard, null),
    PONS_GAMES("pons_games", R.string.drawer_pons_games, null),
    HANGMAN("hangman", R.string.drawer_hangman, null),
    SPELLING_GAME("spelling_game", R.string.drawer_spelling_game, null),
    GAMES_HUNGMAN("games_hungman", R.string.drawer_hangman, null),
    GAMES_WORDQUIZ("games_wordquiz", R.string.drawer_wordquiz, null),
    GAMES_PICTUREQUIZ("games_picturequiz", R.string.drawer_picturequiz, null),
    GAMES_WORD_OF_THE_DAY("games_word_of_the_day", R.string.drawer_wordofday_title, null),
    IRREGULAR_VERBS("irregular_verbs", R.string.drawer_irregular_verbs, null),
    SETTINGS("settings", R.string.settings, R.drawable.drawer_settings),
    SETTINGS_SECTION("settings_section", R.string.settings, R.drawable.drawer_settings),
    CHOOSE_LANGUAGE("choose_language", 0, null),
    INFO("info", R.string.drawer_info, R.drawable.drawer_info),
    INFO_SOFTWARE("info_software", R.string.drawer_software_info, null),
    INFO_NEWS("info_news", R.string.news_title, R.drawable.drawer_news_icon),
    INFO_HELP("info_help", R.string.help, null),
    INFO_EULA("info_eula", R.string.terms_of_use, null),
    INFO_PRIVACY_POLICY("info_privacy_policy", R.string.privacy_policy, null),
    INFO_ACKNOWLEDGEMENTS("info_acknowledgements", R.string.drawer_software_info, null),
    INFO_REPORT_PROBLEM("info_report_problem", R.string.report_problem, null),
    INFO_RATE_APP("info_rate_app", R.string.rate_this_app, null),
    INFO_ADDITIONAL_BRAND_WEB("info_additional_brand_web", R.string.more_from_brand, null),
    INFO_OALD8_UPGRADE("info_oald8_upgrade", 0, R.drawable.drawer_info_exclamation),
    MORE_APPS("more_apps", 0, R.drawable.drawer_info_more_apps);

    public final String key;
    private final int titleRes;
    private final Integer iconRes;

    Screen(String key, int titleRes, Integer iconRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public final CharSequence getTitle(Object... args) {
        final Context context = LaunchApplication.getInstance();
        final Object tag = args == null || args.length == 0 ? null : args[0];
        switch (this) {
            case MY_DICTIONARIES_PRODUCT:
                if (tag instanceof Dictionary2) return ((Dictionary2) tag).getTitle();
                break;
            case FIND_DICTIONARY_STATE:
                if (tag instanceof CatalogFilter) {
                    final int id = context.getResources().getIdentifier("state_" + ((CatalogFilter) tag).code, "string", context.getPackageName());
                    if (id != 0) return context.getString(id);
                }
                break;
            case IVS_LOGIN:
                if (Boolean.TRUE.equals(tag)) return context.getString(R.string.ivs_drawer_logout);
                break;
            case INFO_ADDITIONAL_BRAND_WEB:
                return context.getString(titleRes, ProductCatalog.getInstance().getBrand());
            default:
                break;
        }
        return titleRes == 0 ? name() : context.getString(titleRes);
    }

    /** A drawer item was tapped: the IVS item opens its login or logout dialog; a leaf opens its screen once the drawer has closed; a group only unfolds. */
    public final void handleClick(DrawerController drawer, DrawerItem item) {
        if (this == IVS_LOGIN)
            (Boolean.TRUE.equals(item.getTag()) ? new LogoutDialog(drawer.activity) : new LoginDialog(drawer.activity)).show();
        else if (!item.hasChildren())
            ScreenNavigator.postOrRun(drawer, drawer.activity, this, item.getTag());
    }

    public final Integer getIcon(Object... args) {
        return iconRes;
    }

    public final CharSequence getContentDescription(Object tag) {
        return getTitle(tag);
    }

    public final View createChildView(LayoutInflater inflater, View convertView, ViewGroup parent, DrawerItem item) {
        if (convertView != null) return convertView;
        final int layout;
        switch (getViewType(this)) {
            case 1: layout = R.layout.mdrawer_list_item_news; break;
            case 2: layout = R.layout.mdrawer_list_item_product; break;
            default: layout = R.layout.mdrawer_list_item_child; break;
        }
        return inflater.inflate(layout, parent, false);
    }

    public final View createGroupView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        return inflater.inflate(this == INFO_NEWS ? R.layout.mdrawer_list_item_group_news : R.layout.mdrawer_list_item_group, parent, false);
    }

    public static int getViewType(Screen type) {
        if (type == INFO_NEWS) return 1;
        if (type == MY_DICTIONARIES_PRODUCT) return 2;
        return 0;
    }

    public static int getViewTypeCount() {
        return 3;
    }

    public static boolean isOneOf(Screen type, Screen... types) {
        for (Screen t : types)
            if (t == type) return true;
        return false;
    }
}
