package com.evrivo.deluxe.en.ru.evrivo_games;

import android.os.Bundle;

import com.evrivo.deluxe.en.ru.games.PreviewActivity;

// The drawer's hangman entry: the hangman preview, whose start button opens the game
public class HangmanStartActivity extends PreviewActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("gamename", "HANGMAN");
        super.onCreate(savedInstanceState);
    }
}
