/*
 * Builds the bottom toolbar panel, adding a direction button and a launch button to the shared
 * set, and supplies phone-sized icons for each toggle state. The base constructor wires the common
 * buttons first. This constructor then gives its two extras the same click listener and, when they
 * have no tag, tags each with its own id. getButtons appends the extras so that blocking, hiding
 * and visibility checks cover them too.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class BottomToolbar extends ToolbarPanel {
	
	View directionButton;
	View launchButton;

	BottomToolbar(ActionBarActivity activity, View root, View.OnClickListener clickListener) {
		super(activity, root, clickListener);

		// Like the base buttons, this view must exist under root, found either by id or by a tag
		// equal to the id; otherwise the next line throws.
		directionButton = (ImageView) findViewByIdOrTag(R.id.direction);
		directionButton.setOnClickListener(clickListener);
		if (directionButton.getTag() == null) directionButton.setTag(directionButton.getId());

		launchButton = (ImageView) findViewByIdOrTag(R.id.launch);
		launchButton.setOnClickListener(clickListener);
		if (launchButton.getTag() == null) launchButton.setTag(launchButton.getId());
	}
	
	@Override
	protected final List<View> getButtons() {
		// Copies into a new list because the base list from Arrays.asList has a fixed size and
		// would reject addAll.
		List<View> buttons = new ArrayList<View>(super.getButtons());
		buttons.addAll(Arrays.asList(
				directionButton,
				launchButton
		));
		return buttons;
	}

	@Override
	public final void setHideIcon(boolean open) {
		hideButton.setImageDrawable(ResourceUtils.loadBitmapDrawable(activity.getResources(), open ?
				R.drawable.icn_hideblock_expand :
				R.drawable.icn_hideblock_collapse));
	}

	@Override
	final String getPanelName() {
		return "bottom";
	}

	@Override
	public final void setSwitchIcon(boolean open) {
		// Uses the same expand and collapse drawables as the hide button, so both toggles look
		// alike on this panel.
		switchButton.setImageDrawable(ResourceUtils.loadBitmapDrawable(activity.getResources(), open ?
				R.drawable.icn_hideblock_expand :
				R.drawable.icn_hideblock_collapse));
	}

	@Override
	public final void hide() {
		// Uses GONE instead of the base INVISIBLE, so a hidden bottom panel gives up its layout
		// space.
		root.setVisibility(View.GONE);
	}

	@Override
	public final void setFavoritesIcon(boolean added) {
		favoritesButton.setImageDrawable(ResourceUtils.loadBitmapDrawable(activity.getResources(), added ?
				R.drawable.icn_add_favorites :
				R.drawable.icn_add_favorites_dis));
	}

	@Override
	public final void setFlashcardIcon(boolean added) {
		flashcardButton.setImageDrawable(ResourceUtils.loadBitmapDrawable(activity.getResources(), added ?
				R.drawable.icn_flashcard_add :
				R.drawable.icn_flashcard_remove));
	}

	@Override
	public final void setSpellingIcon(boolean added) {
		spellingButton.setImageDrawable(ResourceUtils.loadBitmapDrawable(activity.getResources(), added ?
				R.drawable.spelling_add :
				R.drawable.spelling_remove));
	}
}
