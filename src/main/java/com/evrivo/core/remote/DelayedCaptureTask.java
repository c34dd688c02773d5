/*
 * Draws the owning task's WebView into an ARGB_8888 bitmap of the view's size and passes it, with
 * the owner's message and mode, to the service's sendImage. Any Throwable goes to
 * sendInternalError instead. The finally block then has the service handler process pending work,
 * after success or failure.
 */
package com.evrivo.core.remote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Messenger;

final class DelayedCaptureTask implements Runnable
{
    final PictureCaptureListener listener;
    private Messenger savedReplyTo;

    DelayedCaptureTask(PictureCaptureListener listener)
    {
        this.listener = listener;
        // Read at construction, so run restores this value even if the message's replyTo changes
        // while the task waits.
        savedReplyTo = listener.owner.message.replyTo;
    }

    @Override
    public final void run()
    {
        // Restore the reply target captured when this task was created
        listener.owner.message.replyTo = savedReplyTo;      
                
        try {
            //create the image and draw the webview onto it for the final product
            Bitmap bitmap = Bitmap.createBitmap(
                    listener.webView.getWidth(),
                    listener.webView.getHeight(),
                    Bitmap.Config.ARGB_8888);

            listener.webView.draw(new Canvas(bitmap));

            listener.owner.helper.service.sendImage(listener.owner.message, listener.owner.mode, bitmap);

            try {
                // Recycling happens after sendImage returns. Any exception from it is swallowed,
                // so it never reaches the outer catch.
                bitmap.recycle();
            } catch (Exception e) {}
        } catch (Throwable th) {
            // A Throwable with a null message yields just the class name, e.g.
            // "(OutOfMemoryError)"; otherwise ": message" is appended inside the parentheses.
            listener.owner.helper.service.sendInternalError(listener.owner.message, "Error while creating image of translation " +
                    "(" + th.getClass().getSimpleName() + (th.getMessage() == null ? "" : (": " + th.getMessage())) + ")", th);
        } finally {
            listener.owner.helper.service.handler.processPending();
        }
    }
}
