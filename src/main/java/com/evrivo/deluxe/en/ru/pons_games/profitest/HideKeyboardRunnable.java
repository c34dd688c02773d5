/*
 * Posted after the solution is shown, this hides the soft keyboard if the answer field still has
 * focus. Any exception thrown while doing so is swallowed.
 */
package com.evrivo.deluxe.en.ru.pons_games.profitest;

final class HideKeyboardRunnable implements Runnable {
    final ProfitestFragment fragment;

    HideKeyboardRunnable(ProfitestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            if (fragment.answerField.isFocused()) {
                fragment.setKeyboardShown(false);
            }
        } catch (Exception ignored) {
        }
    }
}
