/*
 * Runs one preview recognition pass on a background thread over a snapshot of the holder's
 * strokes. Holding recognizeLock for the whole pass, it copies the strokes to arrays, hands them
 * to the native recognizer with the holder's parameters, reads the per-stroke corrections back
 * into the holder and redraws the preview. It then clears the native pane, so the next pass starts
 * from nothing. It gives up at once when the main recognition has taken over.
 */
package com.cyrilor.PenNative;

import android.util.Log;

import java.util.ArrayList;

final class PreviewRecognizeTask implements Runnable
{
    private PreviewRecognizeHolder holder;
    
    PreviewRecognizeTask(final PreviewRecognizeHolder holder) {
        super();
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        Log.i("PenReader", "start preview calculations runnable, awaiting");
        synchronized (this.holder.recognizeLock) {
            if (this.holder.mainRecognitionActive) {
                Log.i("PenReader", "drop preview recognition, main recognition works already");
            }
            else {
                Log.i("PenReader", "start preview recognition");
                final int size;
                final long[][] array;
                // Copying under strokesLock lets the native calls below run without holding that
                // lock; returning here also releases both locks.
                synchronized (this.holder.strokesLock) {
                    size = this.holder.strokes.size();
                    if (size == 0) {
                        return;
                    }
                    array = new long[size][];
                    for (int i = 0; i < size; ++i) {
                        final int size2 = ((ArrayList) this.holder.strokes.get(i)).size();
                        // Each stroke becomes x,y pairs followed by the first and last point
                        // times, so a 3-point stroke gives 8 longs: x0 y0 x1 y1 x2 y2 t0 t2.
                        array[i] = new long[2 * size2 + 2];
                        for (int j = 0; j < size2; ++j) {
                            array[i][2 * j] = (long)((point)((ArrayList) this.holder.strokes.get(i)).get(j)).x;
                            array[i][2 * j + 1] = (long)((point)((ArrayList) this.holder.strokes.get(i)).get(j)).y;
                        }
                        array[i][2 * size2] = ((point)((ArrayList) this.holder.strokes.get(i)).get(0)).time;
                        array[i][2 * size2 + 1] = ((point)((ArrayList) this.holder.strokes.get(i)).get(size2 - 1)).time;
                    }
                }
                Log.i("PenReader", "add stroke result = " + NativeFunctionsHolder.crAddStroke(array, size, this.holder.inputView.getCursorStart(), this.holder.inputView.getCursorEnd(), this.holder.parameters.pane_content, (short)1));
                // The recognized text in the 256-char buffer is thrown away; the preview needs
                // only the corrections.
                Log.i("PenReader", "recognize result = " + NativeFunctionsHolder.crRecognize(new char[256], this.holder.inputView.getMegaGraph(), this.holder.inputView.delayMs, this.holder.inputView.getPrefixList(), this.holder.inputView.getPositions(), this.holder.parameters, (short)1));
                synchronized (this.holder.strokesLock) {
                    this.holder.corrections.baselines_undefined = false;
                    Log.i("PenReader", "get corrections result = " + NativeFunctionsHolder.GetPreviewStrokesParameters(this.holder.corrections, (short)1));
                }
                // Draws the first size strokes, the ones that were sent to the recognizer.
                this.holder.previewView.drawPreview(size);
                // Clearing the native pane drops this pass's strokes, since the next pass sends
                // the whole list again.
                NativeFunctionsHolder.crClearPane((short)1);
                Log.i("PenReader", "end preview recognition, draw strokes " + size + " corrections = " + this.holder.corrections.addx.length);
            }
        }
    }
}
