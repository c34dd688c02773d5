/*
 * Decides, for a selected word, whether the caller should open it or whether this condition
 * displays it itself. Items that are absent, have a negative list id, are hierarchy entries or are
 * learning items are left to the caller. On tablets the fragment shows the word in place. On
 * phones a separate article screen is launched, unless this fragment was itself started with the
 * second-translation flag.
 */
package com.evrivo.branding;

import android.os.Bundle;

import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.Condition;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

final class TranslationItemAction implements Condition {

    final CollocationsBranding owner;
    final WordItem item;
    final TranslationFragment fragment;

    TranslationItemAction(CollocationsBranding owner, WordItem item, TranslationFragment fragmenmt) {
        this.owner = owner;
        this.item = item;
        this.fragment = fragmenmt;
    }

    @Override
    public boolean isSatisfied() {
        boolean satisfied = false;
        if (item != null && !(item.getListId() < 0 || item.isHierarchy() || item.isLearningItem())) {

            if (LayoutUtils.isTablet()) {
                fragment.displayWord(item);
            } else {

                // A fragment whose arguments carry the second-translation flag returns true and
                // leaves opening to the caller; the launch below sets that same flag.
                boolean twoPanel = fragment.arguments != null
                        &&  (fragment.arguments.getBundle("flags") != null && fragment.arguments.getBundle("flags").getBoolean("extra_second_translation_activity", false));

                if (twoPanel) {
                    satisfied = true;
                } else {
                    Bundle flags = new Bundle();
                    Bundle arg = new Bundle();
                    flags.putBoolean("flag_no_actions", true);
                    flags.putBoolean("flag_no_swipe_no_running_heads", true);
                    flags.putBoolean("extra_second_translation_activity", true);
                    arg.putBundle("flags", flags);
                    // The launched screen gets flags for no actions, no swipe and no running
                    // heads, and the return value stays false, so the caller does not also open
                    // the word.
                    DictionaryUtils.startActivity(fragment.getActivity(), DictionaryUtils.createArticleIntent(item.getListId(), arg));
                }
            }
        } else {
            satisfied = true;
        }
        return satisfied;
    }
}
