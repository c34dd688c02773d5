/*
 * Base class for toolbar panels. The constructor looks up a fixed set of image buttons under root,
 * gives each the shared click listener, and tags any untagged button with its own id. Subclasses
 * choose the icons for each toggle state and may add buttons through getButtons, which blocking,
 * hiding and refreshVisibility all walk. refreshVisibility shows root while any listed button is
 * visible and otherwise calls hide, whose effect a subclass may change.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;

import java.util.Arrays;
import java.util.List;

abstract class ToolbarPanel {

	protected final View root;
	protected final ImageView morphoButton;
	protected final ImageView hideButton;
	protected final ImageView switchButton;
	protected final ImageView pronounceButton;
	protected final ImageView voiceButton;
	protected final ImageView favoritesButton;
	protected final ImageView flashcardButton;
	protected final ImageView spellingButton;
	
	public final ActionBarActivity activity;
	
	// Looks the view up by id, falling back to a view tagged with that id.
	@SuppressWarnings("unchecked")
	final <T> T findViewByIdOrTag(int id) {
		View result = root.findViewById(id);
		// The tag lookup compares against the boxed id, so a view tagged with the same Integer
		// matches; if neither lookup finds a view, the result is null. The cast is unchecked, so a
		// view of the wrong type fails at the caller's assignment.
		return (T) (result != null ? result : root.findViewWithTag(id));
	}
	
	/**
	 * The pronounce button may be null in this list, and every loop over the list skips null
	 * entries.
	 */
	protected List<View> getButtons() {
		return Arrays.asList(
				morphoButton,
				hideButton,
				switchButton,
				voiceButton,
				favoritesButton,
				flashcardButton,
				spellingButton,
				pronounceButton
		);
	}

	public ToolbarPanel(ActionBarActivity activity, View root, View.OnClickListener clickListener) {
		this.activity = activity;
		this.root = root;
		
		// Every button except the pronounce button must be found, by id or by tag, or
		// setOnClickListener throws.
		morphoButton = findViewByIdOrTag(R.id.morpho);
		morphoButton.setOnClickListener(clickListener);
		if (morphoButton.getTag() == null) morphoButton.setTag(morphoButton.getId());

		hideButton = findViewByIdOrTag(R.id.hideblock);
		hideButton.setOnClickListener(clickListener);
		if (hideButton.getTag() == null) hideButton.setTag(hideButton.getId());

		switchButton = findViewByIdOrTag(R.id.switchblock);
		switchButton.setOnClickListener(clickListener);
		if (switchButton.getTag() == null) switchButton.setTag(switchButton.getId());

		// The pronounce button is optional and is only wired when present.
		pronounceButton = findViewByIdOrTag(R.id.pract_pron);
		if (pronounceButton != null) {
			pronounceButton.setOnClickListener(clickListener);
			if (pronounceButton.getTag() == null) pronounceButton.setTag(pronounceButton.getId());
		}
	
		voiceButton = findViewByIdOrTag(R.id.voice);
		voiceButton.setOnClickListener(clickListener);
		if (voiceButton.getTag() == null) voiceButton.setTag(voiceButton.getId());

		favoritesButton = findViewByIdOrTag(R.id.favorites);
		favoritesButton.setOnClickListener(clickListener);
		if (favoritesButton.getTag() == null) favoritesButton.setTag(favoritesButton.getId());

		flashcardButton = findViewByIdOrTag(R.id.add_or_remove_flashcard);
		flashcardButton.setOnClickListener(clickListener);
		if (flashcardButton.getTag() == null) flashcardButton.setTag(flashcardButton.getId());

		spellingButton = findViewByIdOrTag(R.id.add_or_remove_spelling);
		spellingButton.setOnClickListener(clickListener);
		if (spellingButton.getTag() == null) spellingButton.setTag(spellingButton.getId());
	}

	// Passing true makes the buttons unclickable.
	public void setButtonsBlocked(boolean blocked) {
		for(View v : getButtons()) {
			if (v != null) {
				v.setClickable(!blocked);
			}
		}
	}
	
	final void hideButtons() {
		for(View v : getButtons()) {
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
	}

	public abstract void setHideIcon(boolean open);

	abstract String getPanelName();

	public abstract void setSwitchIcon(boolean open);

	public void hide() {
		// INVISIBLE keeps root's layout space; subclasses may override this.
		root.setVisibility(View.INVISIBLE);
	}

	public abstract void setFavoritesIcon(boolean added);

	public abstract void setFlashcardIcon(boolean added);
	
	protected boolean anyButtonVisible() {
		for(View v : getButtons()) {
			if (v != null && v.getVisibility() == View.VISIBLE) return true;
		}
		return false;
	}
	
	public final void refreshVisibility() {
		if (anyButtonVisible()) {
			root.setVisibility(View.VISIBLE);
		} else {
			hide();
		}
	}

	public abstract void setSpellingIcon(boolean added);
}
