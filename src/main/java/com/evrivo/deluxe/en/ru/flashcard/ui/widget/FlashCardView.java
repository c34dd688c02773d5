/*
 * Drives one grid cell that shows a card's back side as an image, along with its selection state
 * and percentage. Binding a card loads the image file named in the card's comment. When there is
 * no such file, it hides the cell, asks the card for its back HTML and has the shared CardRenderer
 * draw it, which ends in onRendered or onRenderFailed. Because cells are recycled, showBitmap
 * passes a late result on to whichever cell now holds the same card.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.cards.Flashcard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.HtmlListener;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.Side;
import com.evrivo.deluxe.en.ru.flashcard.ui.GridMode;

import java.io.File;
import java.lang.ref.WeakReference;

public final class FlashCardView implements HtmlListener, RenderCallback {

    private final ImageView bitmapView;
    private final View rootView;
    private final CardRenderer renderer;
    private final ViewGroup container;
    private final GridMode mode;
    /**
     * Package-visible so the click listeners can read the bound card, its status and the activity.
     */
    QuizCard card;
    Flashcard status;
    /**
     * Weak, so a cell does not keep the activity reachable; the listeners check it for null before
     * use.
     */
    WeakReference<FragmentActivity> activityRef;
    private AsyncTask<String, Void, Bitmap> loadTask;
    private int position;
    /**
     * Allows one new request for the HTML per bound card after a failed render.
     */
    private boolean renderRetried;

    public FlashCardView(FragmentActivity activity, ViewGroup container, View cardCell, QuizCard card, int position, GridMode mode, CardRenderer renderer) {
        this.container = container;
        this.mode = mode;
        this.rootView = cardCell;
        this.bitmapView = (ImageView) cardCell.findViewById(R.id.bitmap_cache);
        this.renderer = renderer;
        this.activityRef = new WeakReference<>(activity);
        bindCard(card, position);
        View removeBtn = cardCell.findViewById(R.id.card_remove);
        if (this.mode == GridMode.ADD_CARDS)
            removeBtn.setVisibility(View.INVISIBLE);
        else {
            removeBtn.setOnClickListener(new RemoveClickListener(this));
        }
        cardCell.setOnClickListener(new CardClickListener(this));
    }

    private void loadImage() {
        // Takes the renderer's monitor, the same lock that CardRenderer's synchronized methods and
        // RenderWebViewClient use.
        synchronized (renderer) {
            if (TextUtils.isEmpty(this.card.getComment()) || !new File(this.card.getComment()).exists()) {
                // The cell stays invisible until onRendered or loadBitmapFile makes it visible.
                rootView.setVisibility(View.INVISIBLE);
                this.card.requestBackHtml(this);
            } else {
                loadBitmapFile(this.card.getComment());
            }
        }
    }

    private void setPercent(byte percent) {
        final TextView centerView = (TextView) rootView.findViewById(R.id.flash_card_percent_text_view);
        centerView.setVisibility(!status.isActive() ? View.INVISIBLE : View.VISIBLE);
        centerView.setText(String.valueOf(percent) + "%");
        // The background drawable's level is set to the raw percent, so 75 sets level 75.
        centerView.getBackground().setLevel(percent);
    }

    void showBitmap(Bitmap bitmap) {
        FlashCardView item = this;
        while (true) {
            item.bitmapView.setImageBitmap(bitmap);
            item.setSelected(item.status.isEnabled());
            item.setPercent((byte) item.status.getPercentage());
            // indexOfChild returns -1 once this root view has left the container, and the loop
            // then applies the bitmap again to the cell found below.
            if (item.container.indexOfChild(item.rootView) == -1) {
                //the view was recycled: show the bitmap on the view that now holds this card
                boolean found = false;
                for (int i = 0; i < item.container.getChildCount(); i++) {
                    View child = item.container.getChildAt(i);
                    FlashCardView childCardView = (FlashCardView) child.getTag();
                    // Matches by the identity of the status object, not by card equality; every
                    // child's tag must be a FlashCardView or the cast fails.
                    if (childCardView.status == item.status) {
                        found = true;
                        item = childCardView;
                        break;
                    }
                }
                if (!found)
                    break;
            } else
                break;
        }
    }

    private synchronized void loadBitmapFile(String s) {
        rootView.setVisibility(View.VISIBLE);
        loadTask = new BitmapLoadTask(this).execute(s);
    }

    void setSelected(boolean selected) {
        status.setEnabled(selected);
        rootView.findViewById(R.id.checkmark_is_card_selected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        rootView.findViewById(R.id.flash_card_view_with_bg).setEnabled(status.isEnabled());
        rootView.findViewById(R.id.right_gradient).setEnabled(status.isEnabled());
        rootView.findViewById(R.id.bottom_gradient).setEnabled(status.isEnabled());
    }

    public synchronized void bindCard(QuizCard card, int position) {
        if (card == null)
            throw new IllegalArgumentException("quizCard should not be null");

        this.position = position;
        // Rebinding the same card skips the reload unless the cell is still hidden, which means
        // its image never arrived.
        if (!card.equals(this.card)) {
            if (this.card != null)
                this.card.removeListener(this);
            if (loadTask != null)
                loadTask.cancel(true);
            status = card.getCard();
            this.card = card;
            renderRetried = false;
            bitmapView.setImageDrawable(null);
            loadImage();
        } else if (rootView.getVisibility() != View.VISIBLE)
            loadImage();
        setSelected(status.isEnabled());
        setPercent((byte) status.getPercentage());
    }

    @Override
    public synchronized void onRendered(QuizCard handler, Bitmap bitmap) {
        // Results for a card this cell no longer holds are ignored.
        if (card.equals(handler)) {
            rootView.setVisibility(View.VISIBLE);
            showBitmap(bitmap);
        }
    }

    @Override
    public void onRenderFailed(QuizCard handler, Throwable error) {
        error.printStackTrace();
        // Example: the first failure sets the flag and requests the HTML again, while a second
        // failure for the same card only prints the trace.
        if (card.equals(handler) && !renderRetried) {
            renderRetried = true;
            card.requestBackHtml(this);
        }
    }

    /**
     * notification about html load
     *
     * @param html - html as string
     * @param card - card with loaded html
     */
    @Override
    public void onHtmlLoaded(String html, Side s, QuizCard card) {
        // The image may have been saved since loadImage checked, and in that case the file is
        // loaded instead of rendering again.
        if (TextUtils.isEmpty(card.getComment()) || !new File(card.getComment()).exists())
            renderer.render(html, card, card.getCard().getBackSide(), position, this);
        else
            loadBitmapFile(card.getComment());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FlashCardView cellView = (FlashCardView) o;
        // Cells are equal when they hold equal cards, which matches hashCode below.
        return card.equals(cellView.card);
    }

    @Override
    public int hashCode() {
        return card.hashCode();
    }
}
