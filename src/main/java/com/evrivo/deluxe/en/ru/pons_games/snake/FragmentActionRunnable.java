/*
 * Wraps the fragment's hideBlankCells call in a Runnable so that it can be posted or run later.
 */
package com.evrivo.deluxe.en.ru.pons_games.snake;

final class FragmentActionRunnable implements Runnable {
    final SnakeFragment fragment;

    FragmentActionRunnable(SnakeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.hideBlankCells();
    }
}
