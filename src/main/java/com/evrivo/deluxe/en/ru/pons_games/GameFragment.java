package com.evrivo.deluxe.en.ru.pons_games;

import android.app.Activity;
import android.support.v4.app.Fragment;

// Base of the PONS game screens: they run inside GameActivity, which hands them the words
public abstract class GameFragment extends Fragment {
    public GameActivity gameActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        gameActivity = (GameActivity) activity;
    }
}
