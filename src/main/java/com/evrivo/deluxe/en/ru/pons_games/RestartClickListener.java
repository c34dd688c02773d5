/*
 * Restarts the hosting activity from the win screen: it finishes the activity and starts a new one
 * with the same intent that launched it, so the new game gets the original extras.
 */
package com.evrivo.deluxe.en.ru.pons_games;

import android.content.Intent;
import android.view.View;

final class RestartClickListener implements View.OnClickListener {

	final YouWinFragment fragment;
	
	RestartClickListener(YouWinFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override
	public final void onClick(View v) {
		// The intent is read before finish(), and the launch goes through the fragment rather than
		// through the finishing activity.
		Intent intent = fragment.getActivity().getIntent();
		fragment.getActivity().finish();
		fragment.startActivity(intent);
	}
	
}
