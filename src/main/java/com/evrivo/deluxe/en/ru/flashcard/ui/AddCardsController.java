/*
 * Drives a popup panel for choosing which cards of the flashcard engine's selected box are
 * enabled. The constructor builds the panel and wraps each card in a QuizCard whose back-side HTML
 * is drawn through one shared CardRenderer. It then schedules GridSetupRunnable to attach the
 * adapter and register SelectAllReceiver. SelectionClickListener and SelectAllReceiver read and
 * write the package-private fields directly. saveAndRefresh stops loading, activates the cards,
 * persists the box and clears the renderer; release runs it and then unregisters the receiver.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.content.BroadcastReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.FlashCardLoader;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.cards.Flashcard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.ui.adapter.CardListAdapter;
import com.evrivo.deluxe.en.ru.flashcard.ui.widget.CardRenderer;
import com.evrivo.widget.popup.PopupListener;
import com.evrivo.widget.popup.PopupPanel;

import java.util.ArrayList;
import java.util.List;

public final class AddCardsController implements PopupListener {

    /**
     * Registered by GridSetupRunnable and unregistered in release; it keeps the select-all icon in
     * step with the box.
     */
    final BroadcastReceiver broadcastReceiver = new SelectAllReceiver(this);
    final Fragment fragment;
    /**
     * One QuizCard per card of box, in the same order, so a list index doubles as the render
     * position.
     */
    ArrayList<QuizCard> cards;
    final CardBox box;
    CardListAdapter adapter;
	private FlashCardLoader cardManager;
	CardRenderer cardWebWidget;
	ImageView selectAllIcon;
    PopupPanel viewController;
    private View.OnClickListener clickListener = new SelectionClickListener(this);

    public AddCardsController(Fragment fragment) {
        this.fragment = fragment;

        box = LaunchApplication.getInstance().getOrCreateSession()
                .getFlashcardEngine().selectedCard;

        // Throwing here stops the popup from being built without a box to edit.
        if (box == null) {
            throw new IllegalStateException("Missing init FlashCardProvider.tmpBoxForAdding ");
        }

        viewController = new PopupPanel(fragment.getActivity()
                .getApplicationContext());
        viewController.setListener(this);
        View view = viewController.getContentView();
        GridView grid = (GridView) view.findViewById(R.id.cards_grid);
        WebView webView = (WebView) view.findViewById(R.id.flash_card_web_view1);
        grid.setLayoutTransition(null);
        cardWebWidget = new CardRenderer(webView);

        List<Flashcard> loadCards = box.getCards();
        cards = toCardItems(loadCards);
        // A lone card gets a single column instead of auto-fit.
        if (cards.size() == 1) {
            grid.setNumColumns(1);
        } else {
            grid.setNumColumns(GridView.AUTO_FIT);
        }

        // Adapter creation and receiver registration run 50 ms later; until then adapter is null.
        grid.postDelayed(new GridSetupRunnable(this, grid), 50);
        selectAllIcon = (ImageView) view.findViewById(R.id.select_all);
        selectAllIcon.setOnClickListener(clickListener);
        // The argument is true when at least one card is disabled.
        setSelectAllIcon(selectAllIcon, !box.allCardsEnabled());

        View infoIcon = view.findViewById(R.id.info);
        infoIcon.setOnClickListener(clickListener);
        View done = view.findViewById(R.id.done);
        done.setOnClickListener(clickListener);

		// The loader gets the same QuizCard list that saveAndRefresh later cancels.
		cardManager = FlashCardLoader.getInstance();
		cardManager.loadForQuiz(cards);
    }

    private ArrayList<QuizCard> toCardItems(List<Flashcard> listData) {
        ArrayList<QuizCard> arrayList = new ArrayList<>();

        for (int i = 0; i < listData.size(); i++) {
            Flashcard item = listData.get(i);
            QuizCard cardItem = new QuizCard(item, box);
            arrayList.add(cardItem);
            // Each card's HTML callback is bound to its index i, so it renders at that card's grid
            // position.
            cardItem.requestBackHtml(new CardSelectionListener(this, i));
        }
        return arrayList;
    }

	/**
	 * true selects the reset-all icon and false the select-all icon; it is static so the receiver
	 * and click listener can call it.
	 */
	static void setSelectAllIcon(ImageView item, boolean enabled) {
		item.setImageResource(enabled ? R.drawable.ic_action_reset_all_dark : R.drawable.ic_action_select_all_dark);
	}

    /**
     * Order matters: stop the loader, activate the cards, then save only if updateEnabled() is
     * true or the engine already contains this box; finally clear the renderer and its cache for
     * these cards.
     */
    final void saveAndRefresh() {
		cardManager.cancel();
        box.activateCards();

        if (box.updateEnabled() || LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().contains(box)) {
            LaunchApplication.getInstance().getOrCreateSession()
                    .getFlashcardEngine().saveBox(box);
            LaunchApplication.getInstance().getOrCreateSession()
                    .getFlashcardEngine().save();
        }

        if (cardWebWidget != null && cards != null) {
            cardWebWidget.clear();
            cardWebWidget.clearCache(cards);
        }
    }

    /**
     * PopupListener callback: saves first, then unregisters the receiver from the fragment's
     * activity.
     */
    @Override public final void release() {
        saveAndRefresh();
        LocalBroadcastManager.getInstance(fragment.getActivity())
                .unregisterReceiver(broadcastReceiver);
    }

    /**
     * Opens the popup anchored at the given view.
     */
    public final void handleClick(View item) {
        viewController.showAt(item);
    }
}
