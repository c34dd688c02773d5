/*
 * Keeps one bullet image per quiz card, in one or two rows, and sets each bullet's image level
 * from its card's state. rebuildBullets recreates the images from the session's cards, and
 * animateBullets pairs cards and bullets by index. The two lists must therefore have the same
 * size; refresh rebuilds them and then re-animates.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizSession;

import java.util.ArrayList;
import java.util.List;

final class QuizBullets {

    private final LayoutInflater inflater;
    LinearLayout firstRow;
    LinearLayout secondRow;
    Animation growAnimation;
    private Animation shrinkAnimation;
    private final QuizSession quiz;
    /**
     * Bullets in card order: first-row bullets, then second-row bullets, matching the quiz card
     * indices.
     */
    List<ImageView> bulletImages;

    QuizBullets(View root, QuizSession quiz) {
        this.inflater = LayoutInflater.from(root.getContext());
        this.shrinkAnimation = AnimationUtils.loadAnimation(root.getContext(),
                R.anim.shrink_from_bottom);
        this.growAnimation = AnimationUtils.loadAnimation(root.getContext(), R.anim.grow_from_top);
        this.quiz = quiz;
        this.firstRow = (LinearLayout) root.findViewById(R.id.quiz_bullets_first);
        this.secondRow = (LinearLayout) root.findViewById(R.id.quiz_bullets_second);
        rebuildBullets();
    }

    private void rebuildBullets() {
        int count = quiz.getCards().size();
        bulletImages = new ArrayList<ImageView>(count);
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        if (count != 0) {
            int first;
            int second = 0;
            // Up to 10 cards fit in one row. Above that, the second row takes half the count
            // rounded down and the first row takes the rest: 11 cards give 6 and 5, and 20 give 10
            // and 10.
            if (count > 10) {
                second = count / 2;
                first = count - second;
            } else {
                first = count;
            }
            firstRow.setVisibility(first > 0 ? View.VISIBLE : View.INVISIBLE);
            for (int i = 0; i < first; i++) {
                View frame = inflater.inflate(R.layout.mflashcard_quiz_bullet, firstRow, false);
                ImageView bullet = (ImageView) frame.findViewById(R.id.flashcard_bullet_image_view);
                // Level 1 is the waiting look, the same level animateBullets sets for
                // WAIT_FOR_SHOW.
                bullet.setImageLevel(1);
                bulletImages.add(bullet);
                firstRow.addView(frame);
            }
            // An unused second row is GONE rather than INVISIBLE, so it takes no space.
            secondRow.setVisibility(second > 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < second; i++) {
                View frame = inflater.inflate(R.layout.mflashcard_quiz_bullet, secondRow, false);
                ImageView bullet = (ImageView) frame.findViewById(R.id.flashcard_bullet_image_view);
                bullet.getDrawable().setLevel(1);
                bulletImages.add(bullet);
                secondRow.addView(bullet);
            }
        }
    }

    public final void refresh() {
        rebuildBullets();
        animateBullets(null);
    }

    public final void animateBullets(Animation.AnimationListener listener) {
        int savedCount = quiz.getCards().size();
        // Throws if the card count has changed since the last rebuild, so refresh must be called
        // after cards are added or removed.
        if (bulletImages.size() != savedCount) {
            throw new IllegalStateException("Size of bullets list not equals size of cards list." +
                    " BulletsSize:" + bulletImages.size() +
                    "QuizCardsSize:" + savedCount);
        }

        if (savedCount != 0) {
            List<QuizCard> quizCards = quiz.getCards();
            for (int i = 0; i < quizCards.size(); i++) {
                QuizCard qc = quizCards.get(i);
                ImageView bullet = bulletImages.get(i);
                switch (qc.getState()) {
                    case WAIT_FOR_SHOW:
                        bullet.setImageLevel(1);
                        break;
                    case SHOWING_FRONT_SIDE:
                    case SHOWING_BACK_SIDE:
                        // A showing card whose bullet is already at level 2 is skipped unless a
                        // listener is given, so repeated calls do not replay the shrink.
                        if (2 == bullet.getDrawable().getLevel() && null == listener) {
                            break;
                        }
                        // shrinkAnimation is one shared instance, so each showing bullet sets its
                        // own listener on it before starting it.
                        shrinkAnimation.setAnimationListener(new ImageLevelAnimationListener(
                                this,
                                bullet,
                                listener));
                        bullet.startAnimation(this.shrinkAnimation);
                        break;
                    case COMPLETE:
                        // A completed card shows level 3 for a true answer and level 4 otherwise.
                        bullet.setImageLevel(qc.getAnswer() ? 3 : 4);
                        break;
                }
                bullet.invalidate();
            }
        }
    }
}
