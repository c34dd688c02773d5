package com.evrivo.deluxe.en.ru;

import android.content.Context;

/** The colour of a learning score: red for a low one up to green for a high one. */
public final class ColorLevels {
    private ColorLevels() {
    }

    public static int getColorForScore(Context context, int percentage) {
        final int color;
        if (percentage >= 75) color = R.color.fc_green;
        else if (percentage >= 50) color = R.color.fc_blue;
        else if (percentage >= 25) color = R.color.fc_orange;
        else color = R.color.fc_red;
        return context.getResources().getColor(color);
    }
}
