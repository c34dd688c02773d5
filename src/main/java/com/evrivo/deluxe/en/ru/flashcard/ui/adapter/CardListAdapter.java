/*
 * Supplies grid cells for a list of QuizCard items and keeps one FlashCardView in each cell's tag.
 * A cell is inflated from card_layout only when no recycled view is offered. The first bind of a
 * cell creates its FlashCardView, and later binds of that recycled cell rebind the existing
 * FlashCardView to the new card and position. Every cell shares the activity, container, grid mode
 * and CardRenderer passed to this adapter.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.ui.GridMode;
import com.evrivo.deluxe.en.ru.flashcard.ui.widget.CardRenderer;
import com.evrivo.deluxe.en.ru.flashcard.ui.widget.FlashCardView;

import java.util.List;

public final class CardListAdapter extends ArrayAdapter<QuizCard> {

    private static final int cardLayout = R.layout.card_layout;
    private LayoutInflater inflater;
    private FragmentActivity activity;
    private ViewGroup container;
    private GridMode mode;
    private CardRenderer renderer;

    public CardListAdapter(FragmentActivity activity, ViewGroup container, List<QuizCard> cards, GridMode gridMode, CardRenderer renderer) {
        super(activity, cardLayout, cards);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.container = container;
        this.mode = gridMode;
        this.renderer = renderer;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FlashCardView itemView;
        if (view == null) {
            view = inflater.inflate(cardLayout, parent, false);
        }
        if ((itemView = (FlashCardView) view.getTag()) == null) {
            // No bindCard call is needed here because the FlashCardView constructor binds the card
            // itself.
            view.setTag(new FlashCardView(activity, container, view, this.getItem(position), position, mode, renderer));
        } else {
            itemView.bindCard(this.getItem(position), position);
        }
        return view;
    }

}
