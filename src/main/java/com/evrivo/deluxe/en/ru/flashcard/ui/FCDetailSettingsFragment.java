/*
 * Shows the cards of one card box in a grid, lets the user turn single cards or all cards on and
 * off, and writes the box back into the shared flashcard deck. onCreateView picks the box from the
 * fragment arguments. It wraps each of the box's cards in a QuizCard, asks each one for its back
 * HTML through a CardRenderer bound to the layout's WebView, and hands the list to
 * FlashCardLoader. The click receiver is registered in onStart and unregistered in onStop, which
 * also persists the box. onDestroy cancels loading, detaches card listeners and clears the
 * renderer cache.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.flashcard.FlashCardDeck;
import com.evrivo.deluxe.en.ru.flashcard.FlashCardLoader;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.ui.adapter.CardListAdapter;
import com.evrivo.deluxe.en.ru.flashcard.ui.widget.CardRenderer;

import java.util.ArrayList;
import java.util.List;

public class FCDetailSettingsFragment extends Fragment {

    /**
     * Adapter behind the grid; removeCard and the select-all action both update it.
     */
    CardListAdapter cardAdapter;
    /**
     * Set in onCreateOptionsMenu, so it is null until the options menu has been built.
     */
    MenuItem selectAllItem;
    /**
     * One QuizCard per card of box, in the box's order; built in onCreateView.
     */
    List<QuizCard> cards;
    CardRenderer webWidget;

    private FlashCardLoader cardController;

    /**
     * Read from the "LAUNCH_MODE" argument; it decides where box comes from and whether the info
     * menu item is hidden.
     */
    GridMode launchMode;

    private CardBox box;



    /**
     * Returns false at the first disabled card, otherwise true, so an empty list counts as all
     * selected. Example: enabled flags true, false, true return false.
     */
    final boolean allCardsSelected() {
        for (QuizCard c : cards) {
            if (!c.getCard().isEnabled()) return false;
        }
        return true;
    }

    /**
     * activateCards runs before the check, so its effect is part of what gets stored. The box is
     * written only if updateEnabled() returns true or the deck already holds it: a known box is
     * updated, an unknown one is added, and then the deck is saved. If neither holds, nothing is
     * written.
     */
    final void persistBox() {
        box.activateCards();
        FlashCardDeck deck = LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine();
        if (box.updateEnabled() || deck.contains(box)) {
            if (deck.contains(box)) {
                deck.updateCard(box);
            } else {
                deck.addCard(box);
            }
            deck.save();
        }
    }

    /**
     * Does nothing for a card not in cards. Otherwise the card is marked inactive, dropped from
     * the box and the adapter, and its listeners are detached. If no cards are left, the whole box
     * is removed from the deck by its local id, the deck is saved and the host activity is
     * finished.
     */
    public final void removeCard(QuizCard removeCard) {
        if (cards.indexOf(removeCard) >= 0) {
            removeCard.getCard().setActive(false);
            box.getCards().remove(removeCard.getCard());
            cardAdapter.remove(removeCard);
            removeCard.clearListeners();
            if (cards.isEmpty()) {
                LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().removeById(box.getLocalId());
                LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().save();
                getActivity().finish();
            } else {
                LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().save();
                // The second argument is true when at least one card is still disabled.
                FCSettingsFragment.updateSelectAllItem(selectAllItem, !allCardsSelected());
            }
        }
    }

    /**
     * Each DetailCardSelectionListener gets the card's index in box order, so the third card gets
     * x = 2.
     */
    private List<QuizCard> buildCardList(CardRenderer webWidget) {

        List<QuizCard> cards = new ArrayList<QuizCard>();

        for (int x = 0; x < box.getCards().size(); x++) {
            QuizCard newCard = new QuizCard(box.getCards().get(x), box);
            cards.add(newCard);
            newCard.requestBackHtml(new DetailCardSelectionListener(this, webWidget, x));
        }
        return cards;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(BrandSpecs.getInstance().getFlashcardMenu(getActivity()), menu);
        // The info item is hidden only in DETAIL_SETTINGS mode; the null check covers a branded
        // menu that has no info item.
        if (launchMode == GridMode.DETAIL_SETTINGS) {
            if (menu.findItem(R.id.info) != null) {
                menu.findItem(R.id.info).setVisible(false);
            }
        }
        selectAllItem = menu.findItem(R.id.select_all);
        FCSettingsFragment.updateSelectAllItem(selectAllItem, !allCardsSelected());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The mode must be supplied, as newInstance does; without it the fragment fails with
        // IllegalArgumentException.
        launchMode = (GridMode) getArguments().getSerializable("LAUNCH_MODE");
        if (launchMode == null) {
            throw new IllegalArgumentException("Arguments for " + getClass().getCanonicalName() + " must contains " + GridMode.class.getCanonicalName());
        }
        // In ADD_CARDS mode the box is the deck's selectedCard, which must be set before this
        // fragment is created. Other modes look the box up by "INITIAL_FLASHCARD_BOX_ID", which
        // getLong reads as 0 when the key is missing.
        if (launchMode == GridMode.ADD_CARDS) {
            box = LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().selectedCard;
            if (box == null)
                throw new IllegalStateException("Missing init FlashCardProvider.tmpBoxForAdding ");
        } else {
            long id = getArguments().getLong("INITIAL_FLASHCARD_BOX_ID");
            box = LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().findById(id);
        }
        View view = inflater.inflate(R.layout.mflashcard_detail_settings_view, container, false);

        GridView detailGrid = (GridView) view.findViewById(R.id.cards_grid);
        detailGrid.setLayoutTransition(null);
        WebView flashCardWebView = (WebView) view.findViewById(R.id.flash_card_web_view1);
        webWidget = new CardRenderer(flashCardWebView);

        cards = buildCardList(webWidget);

        // A box with a single card gets one column; any other count lets the grid fit as many
        // columns as the width allows.
        if (cards.size() == 1) {
            detailGrid.setNumColumns(1);
        } else {
            detailGrid.setNumColumns(GridView.AUTO_FIT);
        }
        // DetailSetupRunnable runs on the grid's message queue 50 ms later, after this view has
        // been returned.
        detailGrid.postDelayed(new DetailSetupRunnable(this, detailGrid), 50);
        cardController = FlashCardLoader.getInstance();
        cardController.loadForQuiz(cards);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cardController is set only at the end of onCreateView, so a non-null value means cards
        // was built too.
        if (cardController != null) {
            cardController.cancel();
            for (QuizCard card : cards) {
                card.clearListeners();
            }
        }
        if (this.webWidget != null && this.cards != null) {
            webWidget.clear();
            webWidget.clearCache(cards);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If every card is enabled, all are disabled; otherwise all are enabled. Example: with 3
        // cards and 2 enabled, allCardsSelected() is false, so nextEnabled is true, all 3 are
        // enabled, and the menu item is updated with false.
        if (item.getItemId() == R.id.select_all) {
            boolean needSelect = allCardsSelected();
            final boolean nextEnabled = !needSelect;
            for (QuizCard card : cards) {
                card.getCard().setEnabled(nextEnabled);
            }
            LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().updateCard(box);
            LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().save();
            cardAdapter.notifyDataSetChanged();
            FCSettingsFragment.updateSelectAllItem(item, needSelect);
        } else if (item.getItemId() == R.id.info) {
            FCAddingCardsActivity.showInfoDialog(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyBranding();
        // This registration pairs with the unregister in onStop, so card clicks are only received
        // while the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(clickReceiver, new IntentFilter("FC_HOLDER_ITEM_CLICK_BROADCAST"));
    }

    private void applyBranding() {
        ThemeSelector themeSelector = BrandSpecs.getInstance().getThemeOverride();

        if (themeSelector != null) {
            // getView() is non-null here because this runs from onViewCreated and onStart.
            themeSelector.applyThemeColor(true, getView().findViewById(R.id.cards_grid));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The box is saved on every stop, before the receiver is unregistered.
        persistBox();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(clickReceiver);
    }

    /**
     * SettingsReceiver gets this fragment so broadcast clicks can act on it.
     */
    private final BroadcastReceiver clickReceiver = new SettingsReceiver(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyBranding();
        // Without this call onCreateOptionsMenu is not invoked, and selectAllItem stays null.
        setHasOptionsMenu(true);
    }

    /**
     * initialCardBoxId is stored in every mode but is read only when launchMode is not ADD_CARDS.
     */
    public static FCDetailSettingsFragment newInstance(long initialCardBoxId, GridMode launchMode) {
        FCDetailSettingsFragment fragment = new FCDetailSettingsFragment();
        Bundle args = new Bundle();
        args.putLong("INITIAL_FLASHCARD_BOX_ID", initialCardBoxId);
        args.putSerializable("LAUNCH_MODE", launchMode);
        fragment.setArguments(args);
        return fragment;
    }
}
