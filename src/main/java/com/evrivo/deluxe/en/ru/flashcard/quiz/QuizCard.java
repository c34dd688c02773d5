/*
 * Wraps one flashcard and its box for a quiz, tracking what is shown, the given answer, an
 * optional comment and the HTML of both sides. HTML arrives through setFrontHtml and then
 * setBackHtml, each advancing loadingState. A requester either gets the HTML at once or has its
 * listener parked until the matching setter fires it. Equality rests only on the flashcard and
 * box, so a fresh QuizCard built for the same pair can take over a saved one's progress through
 * copyFrom.
 */
package com.evrivo.deluxe.en.ru.flashcard.quiz;

import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.cards.Flashcard;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

public final class QuizCard implements Serializable {
	private final Flashcard card;
	private final CardBox box;

	private String frontHtml;
	private String backHtml;

	/**
	 * Null while unanswered, otherwise the answer recorded through setAnswer.
	 */
	private Boolean answer;
	private CardState state;
	private LoadingState loadingState;

	private volatile String comment;

	/**
	 * Each side holds at most one waiting listener, and a later request replaces an earlier one.
	 */
	private HtmlListener frontListener;
	private HtmlListener backListener;

	public QuizCard(final Flashcard flashcard, final CardBox box) {
		card = flashcard;
		this.box = box;

		state = CardState.WAIT_FOR_SHOW;
		loadingState = LoadingState.WAIT_FOR_LOADING_HTML;
	}

	/**
	 * Keeps the loaded HTML and loadingState, so a repeated quiz does not need to load the HTML
	 * again.
	 */
	public final void resetState() {
		state = CardState.WAIT_FOR_SHOW;

		answer = null;
	}

	/**
	 * Takes over progress and loaded HTML from an equal card, while this card's comment and
	 * listeners stay as they are.
	 */
	public final void copyFrom(final QuizCard card) {
        state = card.state;
        loadingState = card.loadingState;

        frontHtml = card.frontHtml;
        backHtml = card.backHtml;

        answer = card.answer;
	}


	public final void setState(final CardState state) {
		this.state = state;
	}

	public final void setAnswer(final Boolean answer) {
		this.answer = answer;

	}

	public final void setComment(final String comment) {
		this.comment = comment;
	}


	public final boolean requestFrontHtml(final HtmlListener listener) {
		final boolean result;
		// Front HTML counts as loaded once setFrontHtml has moved loadingState to
		// LOADING_BACK_SIDE_HTML or beyond.
		final Set<LoadingState> nwStates = EnumSet.of(LoadingState.LOADING_BACK_SIDE_HTML, LoadingState.COMPLETE);

		if (nwStates.contains(loadingState)) {
			listener.onHtmlLoaded(frontHtml, Side.FRONT, this);

			result = true;
		} else {
			frontListener = listener;

			result = false;
		}

		return result;
	}

	public final Flashcard getCard() {
		return card;
	}

	/**
	 * Must run before setBackHtml, because it sets loadingState unconditionally and a later call
	 * would move a COMPLETE card back to LOADING_BACK_SIDE_HTML.
	 */
	public final void setFrontHtml(final String html) {
		frontHtml = html;

		loadingState = LoadingState.LOADING_BACK_SIDE_HTML;

		if (frontListener != null) {
			frontListener.onHtmlLoaded(frontHtml, Side.FRONT, this);

			// Cleared so that the listener is notified only once.
			frontListener = null;
		}
	}


	public final synchronized boolean requestBackHtml(final HtmlListener listener) {
		final boolean result;

		if (loadingState.equals(LoadingState.COMPLETE)) {
			listener.onHtmlLoaded(backHtml, Side.BACK, this);

			result = true;
		} else {
			backListener = listener;

			result = false;
		}

		return result;
	}

	public final CardBox getBox() {
		return box;
	}


	public final synchronized void setBackHtml(final String html) {
		backHtml = html;

		loadingState = LoadingState.COMPLETE;

		if (backListener != null) {
			backListener.onHtmlLoaded(backHtml, Side.BACK, this);

			backListener = null;
		}
	}


	/**
	 * Matching is by identity, and if the same listener waits for both sides, only the front slot
	 * is cleared.
	 */
	public final synchronized void removeListener(final HtmlListener listener) {
		if (frontListener == listener) {
			frontListener = null;
		} else if (backListener == listener) {
			backListener = null;
		}
	}

	/**
	 * @return comment of current card. May be null if none has been set
	 */
	public String getComment() {
		return comment;
	}


	public final Boolean getAnswer() {
		return answer;
	}

	@Override
	public boolean equals(final Object obj) {
		final boolean result;

		if (this == obj) {
			result = true;
		} else if (!(obj instanceof QuizCard)) {
			result = false;
		} else {
			final QuizCard card = (QuizCard) obj;

			result = this.box.equals(card.box) && this.card.equals(card.card);
		}

		return result;
	}

	public void clearListeners() {
		frontListener = null;
		backListener = null;
	}

	public CardState getState() {
		return state;
	}

    public LoadingState getLoadingState() {
        return loadingState;
    }

    @Override
	public int hashCode() {
		final int prime = 31;
		// Combines the same two fields as equals: a card hash of 2 and a box hash of 5 give 31*2+5
		// = 67.
		return prime * card.hashCode() + box.hashCode();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(this.getClass().getCanonicalName());
		sb.append("[").append(this.hashCode()).append("]");
		sb.append("{");
		sb.append(", mAnswer : ").append(answer);
		sb.append(", mState : ").append(state);
		sb.append(", mStateHtmlLoading : ").append(loadingState);
		sb.append(", mFrontSideHtmlListener : ").append(frontListener);
		sb.append(", mBackSideHtmlListener : ").append(backListener);
		sb.append("}");

		return sb.toString();
	}
}
