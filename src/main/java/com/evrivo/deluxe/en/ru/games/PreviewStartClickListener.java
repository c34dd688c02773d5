package com.evrivo.deluxe.en.ru.games;

import android.content.Intent;
import android.view.View;

// Starts the game the preview describes
final class PreviewStartClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewStartClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Class<?> game;
        if ("WORDQUIZ".equals(activity.gameName))
            game = WordQuizActivity.class;
        else if ("PICTUREQUIZ".equals(activity.gameName))
            game = PictureQuizActivity.class;
        else
            game = HangManActivity.class;
        activity.startActivity(new Intent(activity, game));
        activity.finish();
    }
}
