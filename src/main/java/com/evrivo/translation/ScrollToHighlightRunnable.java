/*
 * Runnable posted by JsBridge.scrollToFirstHighLight that scrolls the host to its highlight, but
 * only for the word the request was made for.
 */
package com.evrivo.translation;

final class ScrollToHighlightRunnable implements Runnable {
	final JsBridge owner;
	final int wordId;
	final int dictId;

	ScrollToHighlightRunnable(JsBridge owner, int wordId, int dictId) {
		this.owner = owner;
		this.wordId = wordId;
		this.dictId = dictId;
	}

	@Override
	public final void run() {
		// Requests whose list id or min index no longer match the current word, or that arrive
		// when there is no current word, do nothing.
		if (owner.host.currentWord != null && owner.host.currentWord.getListId() == wordId && owner.host.currentWord.getMinIndex() == dictId) {
			owner.host.scrollToHighlight();
		}
	}
}
