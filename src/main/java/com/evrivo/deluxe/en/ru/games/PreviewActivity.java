/*
 * Shows a portrait preview screen for one of three games, chosen by the "gamename" string extra.
 * The extra picks matching entries from two parallel arrays of localized titles and descriptions
 * built from string resources, so positions 0, 1 and 2 must stay aligned between the arrays.
 * Clicks on start and exit go to separate listener objects that receive this activity. The start
 * button's size and bottom margin are then set from dimension resources.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

public class PreviewActivity extends Activity {
    String gameName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_preview);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String [] names = {getResources().getString(R.string.drawer_wordquiz),getResources().getString(R.string.drawer_picturequiz),getResources().getString(R.string.drawer_hangman)};
        String [] prev = {getResources().getString(R.string.word_quiz_preview),getResources().getString(R.string.picture_quiz_preview),getResources().getString(R.string.hangman_preview)};
        gameName = getIntent().getStringExtra("gamename");
        TextView start = (TextView)findViewById(R.id.startgame);
        TextView title = (TextView)findViewById(R.id.GameName);
        TextView description = (TextView)findViewById(R.id.GameDescription);
        // A null extra makes this switch throw a NullPointerException; any other unmatched value
        // leaves both texts as the layout defines them.
        switch (gameName){
            case "WORDQUIZ":title.setText(names[0]);
                description.setText(prev[0]);
                break;
            case "PICTUREQUIZ":title.setText(names[1]);
                description.setText(prev[1]);
                break;
            case "HANGMAN":title.setText(names[2]);
                description.setText(prev[2]);
                break;
        }
        start.setOnClickListener(new PreviewStartClickListener(this));
        ImageView exit=(ImageView)findViewById(R.id.exit);
        exit.setOnClickListener(new PreviewExitClickListener(this));
        RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams)findViewById(R.id.startgame).getLayoutParams();
        // Only half of the configured bottom margin is applied, and the cast truncates before the
        // division, so a dimension of 25.6 becomes 25 and then 12.
        margins.bottomMargin=(int) getResources().getDimension(R.dimen.game_preview_margin_bottom)/2;
        margins.height=(int) getResources().getDimension(R.dimen.game_preview_start_height);
        margins.width=(int) getResources().getDimension(R.dimen.game_preview_start_width);

    }
}
