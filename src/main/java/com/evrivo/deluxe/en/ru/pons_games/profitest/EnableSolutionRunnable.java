/*
 * Posted one second after a wrong check, this re-enables the solution button and, only while the
 * fragment is still attached to an activity, shows the activity's new-game action again.
 */
package com.evrivo.deluxe.en.ru.pons_games.profitest;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;

final class EnableSolutionRunnable implements Runnable{
    final ProfitestFragment fragment;

    EnableSolutionRunnable( ProfitestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.solutionButton.setEnabled(true);
        if (fragment.getActivity() != null) {
            fragment.getActivity().findViewById(R.id.action_new_game).setVisibility(View.VISIBLE);
        }
    }
}
