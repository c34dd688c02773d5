/*
 * Shows the win screen after a game. It reads a game index from the arguments, formats a
 * congratulation message naming that game, sizes the header and message text from the screen's
 * pixel dimensions, and wires the restart button to RestartClickListener. onCreateView computes
 * and stores the longer and shorter screen sides along with the root view. onConfigurationChanged
 * reuses those stored values to resize the text on rotation, so it depends on onCreateView having
 * run first.
 */
package com.evrivo.deluxe.en.ru.pons_games;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

import java.util.Arrays;
import java.util.List;

public class YouWinFragment extends Fragment {
	/**
	 * Index into the game-name list built in onCreateView; only 0 to 4 are valid.
	 */
	private int gameNumber;
	/**
	 * The larger of the display's width and height in pixels, captured once when the view is
	 * created and used for text sizes in portrait.
	 */
	private int longerSide;
	/**
	 * The smaller screen side, captured at the same moment and used for text sizes in landscape.
	 */
	private int shorterSide;
	private View rootView;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TextView congrtextView = (TextView) rootView.findViewById(R.id.congrtext);
		TextView headercongrTextView = (TextView) rootView
				.findViewById(R.id.headercongr);

		// Text sizes are in pixels and follow the orientation: portrait divides the longer side,
		// landscape the shorter one. On a 1920x1080 screen, portrait gives a 73 px body and a 120
		// px header, and landscape gives 54 px and 90 px, after integer division.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			congrtextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.longerSide / 26);
			headercongrTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					this.longerSide / 16);
		} else {
			congrtextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.shorterSide / 20);
			headercongrTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					this.shorterSide / 12);
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.win, container, false);

		// Game names in a fixed order. A name's position is the game_number a caller must pass;
		// for example, 3 selects the alphabet_soup name.
		List<String> keys = Arrays.asList(getResources().getString(R.string.memory),
				getResources().getString(R.string.word_combinator),
				getResources().getString(R.string.snake),
				getResources().getString(R.string.alphabet_soup),
				getResources().getString(R.string.profi_test));

		// The larger and smaller sides are taken from the current metrics regardless of how the
		// device is held, so later sizing does not depend on the orientation at creation.
		this.longerSide = (getResources().getDisplayMetrics().heightPixels > getResources()
				.getDisplayMetrics().widthPixels) ? getResources().getDisplayMetrics().heightPixels
				: getResources().getDisplayMetrics().widthPixels;
		this.shorterSide = (getResources().getDisplayMetrics().heightPixels > getResources()
				.getDisplayMetrics().widthPixels) ? getResources().getDisplayMetrics().widthPixels
				: getResources().getDisplayMetrics().heightPixels;
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

		// getArguments() must be non-null. A missing game_number key reads as 0, and a value
		// outside 0 to 4 makes keys.get throw.
		this.gameNumber = getArguments().getInt("game_number");
		// The correct_answer string serves as a format pattern, with the selected game name as its
		// argument.
		String winString = String.format(getResources().getString(R.string.correct_answer),
				keys.get(gameNumber));
		TextView textView = (TextView) rootView.findViewById(R.id.congrtext);
		TextView headerView = (TextView) rootView.findViewById(R.id.headercongr);
		textView.setText(winString);

		// Applies the same sizing rule as onConfigurationChanged, for the orientation in effect at
		// creation.
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.longerSide / 26);
			headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.longerSide / 16);
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.shorterSide / 20);
			headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.shorterSide / 12);
		}
		final LinearLayout button = (LinearLayout) rootView
				.findViewById(R.id.button_restart_profi);
		button.setOnClickListener(new RestartClickListener(this));
		return rootView;
	}

}
