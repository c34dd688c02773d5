/*
 * Selects the result-list row at the fragment's stored currentMode index; the pre-draw listener
 * posts this task with a delay.
 */
package com.evrivo.branding.wordsfragments;

final class DelayedScrollRunnable implements Runnable
{
    final PictureDictionaryPreDrawListener listener;

    DelayedScrollRunnable(PictureDictionaryPreDrawListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        this.listener.fragment.resultList.setSelection(this.listener.fragment.currentMode);
    }
}
