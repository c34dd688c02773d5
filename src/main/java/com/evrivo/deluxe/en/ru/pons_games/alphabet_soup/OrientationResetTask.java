package com.evrivo.deluxe.en.ru.pons_games.alphabet_soup;

final class OrientationResetTask implements Runnable {
    final AlphabetSoupFragment fragment;

    OrientationResetTask(AlphabetSoupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.gameActivity.setRequestedOrientation(-1);
        } catch (Exception e) {
        }
    }
}
