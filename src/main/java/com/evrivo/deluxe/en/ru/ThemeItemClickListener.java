package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.widget.AdapterView;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeSelector chooser;
    final Runnable onSelected;

    ThemeItemClickListener(ThemeSelector selectorChooser, Runnable onSelectedRunnable) {
        chooser = selectorChooser;
        onSelected = onSelectedRunnable;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long idx) {
        chooser.selectTheme(chooser.themes[position]);
        onSelected.run();
    }
}
