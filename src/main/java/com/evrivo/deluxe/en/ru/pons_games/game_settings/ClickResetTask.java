/*
 * Runs after a delay to clear previewFlag, so the game list accepts taps again; any exception is
 * swallowed.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

final class ClickResetTask implements Runnable
{
    final GamesItemClickListener listener;

    ClickResetTask(final GamesItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try
        {
            listener.activity.previewFlag = false;
        }
        catch(Exception ignored)
        {
        }
    }
}
