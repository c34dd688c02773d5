package com.evrivo.deluxe.en.ru;

import java.util.concurrent.Callable;

final class SelectedThemeIndexCallable implements Callable {
    final ThemeSelector chooser;

    SelectedThemeIndexCallable(ThemeSelector selector) {
        chooser = selector;
    }

    public final Integer getSelectedIndex() {
        for (int i = 0; i < chooser.themes.length; i++) {
            if (chooser.themes[i] == chooser.selectedTheme) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public final Object call() {
        return getSelectedIndex();
    }
}
