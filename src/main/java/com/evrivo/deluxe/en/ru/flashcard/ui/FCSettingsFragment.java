/*
 * Fragment that lists the flashcard deck's card boxes for selection. The boxes are sorted by the
 * brand's score comparator or by a default comparator, depending on the checked radio button. Each
 * rebuild copies the shared deck through sortedCards and hands the copy to a FlashcardAdapter,
 * whose clicks go to one shared SettingsItemClickListener. A receiver registered in onCreate and
 * removed in onDestroy reacts to deck invalidation, the select-all action toggles every card's
 * enabled flag, and deletions and pauses write the deck back through save. The host activity must
 * implement BoxSelectionListener and ContextualModeListener, or onCreateView throws.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.flashcard.FlashCardDeck;
import com.evrivo.deluxe.en.ru.flashcard.FlashcardFiles;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.ui.adapter.FlashcardAdapter;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class FCSettingsFragment extends Fragment
                                    implements RadioGroup.OnCheckedChangeListener {
    /**
     * Current list mode, set through setMode; only NORMAL leaves the sort buttons enabled.
     */
    private ListMode mode;
    /**
     * The host activity, seen as a ContextualModeListener. It is told of mode changes and is asked
     * to finish selection when the list becomes empty.
     */
    private ContextualModeListener emptyListener;
    private RadioGroup sortGroup;
    private View rootView;
    private QuizArguments args;

    /**
     * These fields are package-private rather than private, so the listeners in this package that
     * are built with this fragment can use them.
     */
    ListView listView;
    MenuItem selectAllItem;
    private BroadcastReceiver refreshReceiver;
    FlashcardAdapter adapter;
    /**
     * Sorted copy of the deck's cards that backs the adapter; each re-sort replaces it with a new
     * list.
     */
    List<CardBox> cards;
    FlashCardDeck cardStore;
    ActionMode actionMode;
    /**
     * One instance shared by the adapter and the list view's item clicks.
     */
    private SettingsItemClickListener itemListener =
            new SettingsItemClickListener(this);
    /**
     * Score ordering comes from BrandSpecs, so the brand decides how cards rank when the score
     * button is checked.
     */
    private Comparator<? super CardBox> scoreComparator
            = BrandSpecs.getInstance().getSortComparator();
    /**
     * Used whenever the score radio button is not the checked one.
     */
    private Comparator<? super CardBox> defaultComparator = new FlashcardBoxComparator(this);
    /**
     * Host activity cast in onCreateView; it is assigned only there.
     */
    BoxSelectionListener activityListener;

    public FCSettingsFragment() {
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment FCSettingsFragment.
     */
    public static FCSettingsFragment newInstance() {
        FCSettingsFragment fragment = new FCSettingsFragment();
        return fragment;
    }

    /**
     * A null item is ignored, as when the options menu was not inflated. Callers pass whether
     * countFlagged differs from the card count: for example, 10 cards with 7 flagged gives true,
     * which picks the reset-all icon, while 10 of 10 flagged picks the select-all icon.
     */
    public static void updateSelectAllItem(MenuItem item, boolean activate) {
        if (item != null) {
            Context context = LaunchApplication.getInstance();
            item.setIcon(ResourceUtils.resolveResourceId(
                        context,
                        activate ? R.drawable.ic_action_reset_all
                                 : R.drawable.ic_action_select_all));
            item.setTitle(
                    activate ? R.string.flashcard_ab_select_all
                             : R.string.flashcard_ab_clear_selection);
        }
    }

    // true when every card in the list is enabled
    static boolean allEnabled(List<CardBox> list) {
        // Returns at the first disabled card; an empty list yields true.
        for (CardBox card : list) {
            if (!card.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the adapter with a new one built over the given list instead of updating the
     * existing adapter.
     */
    private void showCards(List<CardBox> cards) {
        adapter = new FlashcardAdapter(getActivity(), cards);
        adapter.listener = itemListener;
        listView.setAdapter(adapter);
    }

    /**
     * The theme override is optional; with none set, the root and list keep their layout colors.
     */
    private void applyTheme() {
        ThemeSelector s = BrandSpecs.getInstance().getThemeOverride();
        if (s != null) {
            s.applyThemeColor(true, rootView)
                    .applyThemeColor(true, listView);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The deck comes from the application session and is kept for the fragment's lifetime.
        cardStore = LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine();
        // The receiver is registered here and unregistered in onDestroy, so it follows the
        // fragment's lifetime rather than its view's.
        refreshReceiver = new SettingsBoxChangeReceiver(this);
        getActivity().registerReceiver(
                refreshReceiver,
                new IntentFilter(FlashcardFiles.invalidateAction));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Arguments are parsed again on each view creation; inflateActionBar decides whether this
        // fragment adds an options menu.
        args = new QuizArguments(getArguments());

        if (args.inflateActionBar) setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.mflashcard_settings_view, null);
        sortGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_sort);
        sortGroup.setOnCheckedChangeListener(this);

        listView = (ListView) rootView.findViewById(R.id.list);

        // Both host interfaces are checked before the list is filled, so an unsuitable host fails
        // with IllegalArgumentException before any cards are shown.
        if (getActivity() instanceof BoxSelectionListener) {
            activityListener = (BoxSelectionListener) getActivity();
        } else throw new IllegalArgumentException("Parent activity of " +
                getClass().getCanonicalName() + " must " +
                "implements " +
                BoxSelectionListener.class.getCanonicalName());

        if (getActivity() instanceof ContextualModeListener) {
            emptyListener = (ContextualModeListener) getActivity();
        } else throw new IllegalArgumentException("Parent activity of " +
                getClass().getCanonicalName() + " must " +
                "implements " +
                ContextualModeListener.class.getCanonicalName());

        // sortedCards reads the radio group, so sortGroup must be assigned before this call.
        cards = sortedCards();
        showCards(cards);

        // From Honeycomb on, multi-select uses a contextual action mode. Older versions use single
        // choice with a floating context menu, handled by onCreateContextMenu and
        // onContextItemSelected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(new MultiChoiceModeListener(this));
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            registerForContextMenu(listView);
        }
        listView.setOnItemClickListener(itemListener);

        // Exposes the card count as the list's content description.
        listView.setContentDescription(String.valueOf(adapter.getCount()));
        adapter.listener = itemListener;
        applyTheme();

        return rootView;
    }

    /**
     * Copies the deck's cards into a new list before sorting, so the deck's own collection is not
     * reordered and each caller gets its own list.
     */
    private List<CardBox> sortedCards() {
        List<CardBox> cards =
            new ArrayList<CardBox>(cardStore.getCards());
        if (sortGroup.getCheckedRadioButtonId() == R.id.rb_score_sort) {
            Collections.sort(cards, scoreComparator);
        } else {
            Collections.sort(cards, defaultComparator);
        }
        return cards;
    }

    /**
     * Sort buttons are enabled only in NORMAL mode, so the order cannot change while cards are
     * being selected. The host is notified after the buttons are updated. The mode must be
     * non-null, since equals is called on it.
     */
    public final void setMode(ListMode mode) {
        this.mode = mode;
        for (int i = 0; i < sortGroup.getChildCount(); i++) {
            sortGroup.getChildAt(i).setEnabled(mode.equals(ListMode.NORMAL));
        }
        emptyListener.onModeChanged(this.mode);
    }

    /**
     * Does nothing when no action mode is open.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    public final void saveSelection() {
        cardStore.save();
    }

    /**
     * Re-sorts from the deck into the existing adapter. If the deck is empty, the host is asked to
     * finish selection.
     */
    public final void refreshCards() {
        cards = sortedCards();
        adapter.setCards(cards);
        if (cards.isEmpty()) {
            emptyListener.finishSelection();
        }
    }

    /**
     * Any open action mode is finished before the new adapter replaces the list, because the
     * selected positions would not match the new order.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        cards = sortedCards();
        if (actionMode != null) {
            actionMode.finish();
        }
        showCards(cards);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second call from unregistering the receiver twice.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onCreateContextMenu(
            ContextMenu menu,
            View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(
                R.menu.flashcard_settings_contextual_float,
                menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Delete removes the box by its local id, saves at once and re-sorts. If no cards are
        // left, the host finishes selection, as in refreshCards. Other items go to the default
        // handling.
        if (item.getItemId() == R.id.delete) {
            AdapterView.AdapterContextMenuInfo info =
                    (AdapterView.AdapterContextMenuInfo)
                    item.getMenuInfo();
            CardBox card = adapter.getCard(info.position);
            cardStore.removeById(card.getLocalId());
            cardStore.save();
            cards = sortedCards();
            adapter.setCards(cards);
            if (cards.isEmpty()) {
                emptyListener.finishSelection();
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is added only when the activity allows options menus and the arguments ask for
        // an action bar; otherwise selectAllItem stays null, which onResume checks.
        if (MainNavDrawerActivity.isOptionsMenuEnabled(getActivity()) && args.inflateActionBar) {
            menuInflater.inflate(
                    BrandSpecs.getInstance().getFlashcardMenu(getActivity()),
                    menu);

            selectAllItem = menu.findItem(R.id.select_all);
            updateSelectAllItem(selectAllItem,
                                cardStore.getCards().size() != cardStore.countFlagged());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.select_all) {
            // If countFlagged differs from the card count, every card is enabled; if they are
            // equal, every card is disabled. For example, 5 cards with 3 flagged become 5 enabled,
            // and a second tap disables all 5.
            boolean checkAll = false;
            Set<CardBox> currentCards = cardStore.getCards();
            // если не все помечены - помечаем все
            if (cardStore.countFlagged() != currentCards.size()) {
                checkAll = true;
            }
            for (CardBox card : currentCards) {
                card.setEnabled(checkAll);
            }
            // Passes !checkAll: after enabling all cards this is false, so the select-all icon is
            // shown.
            updateSelectAllItem(item, !checkAll);
            adapter.notifyDataSetChanged();
        } else if (item.getItemId() == R.id.info) {
            // In the message, %breakline% becomes a newline and each %...% token is paired with a
            // drawable for TextSpans.
            String title = getString(R.string.flashcard_dialog_what_to_do);
            String message = getString(BrandSpecs.getFlashcardSettingsInfo())
                    .replaceAll("%breakline%", "\n");
            message = TextSpans.addImageSpans(
                    getActivity(),
                    message,
                    new Pair<String, Integer>("%img_check_item%",
                                              R.drawable.flashcard_check),
                    new Pair<String, Integer>("%img_select_all%",
                                              R.drawable.flashcard_info_select_all),
                    new Pair<String, Integer>("%img_chevron%",
                                              R.drawable.flashcard_info_chevron),
                    new Pair<String, Integer>("%img_trash%",
                                              R.drawable.flashcard_info_trash),
                    new Pair<String, Integer>("%img_mark_delete%",
                                              R.drawable.flashcard_mark),
                    new Pair<String, Integer>("%img_bucket%",
                                              R.drawable.flashcard_info_bucket),
                    new Pair<String, Integer>(
                            "%menu_moreoverflow%",
                            R.drawable.abc_ic_menu_moreoverflow_normal_holo_light)
            ).toString();
            CommonDialogText.showMessageWithTitle(
                    getActivity(),
                    title,
                    message,
                    DialogTag.FLASHCARD_SETTINGS_INFO_DIALOG);
        }
        // Returns true for every item, including those not handled here.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The deck is written on each pause, so selection changes are stored when the screen is
        // left.
        cardStore.save();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the select-all icon back in line with the deck, which may have changed while the
        // fragment was paused.
        if (selectAllItem != null) {
            updateSelectAllItem(selectAllItem,
                                cardStore.getCards().size() != cardStore.countFlagged());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyTheme();
        // If the deck's size no longer matches the adapter, cards were added or removed in the
        // meantime, so the list is rebuilt.
        if (cardStore.getCards().size() != adapter.getCount()) {
            refreshCards();
        }
    }
}
