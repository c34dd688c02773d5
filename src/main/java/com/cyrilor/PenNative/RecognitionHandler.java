/*
 * Handles messages from the recognition code on the handler's thread: 1111 ends a recognition on
 * the view, and 1114 shows arg1 in a toast as the recognition time in milliseconds. Other codes
 * are ignored.
 */
package com.cyrilor.PenNative;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RecognitionHandler extends Handler
{
    private DrawInputViewBase view;
    
    RecognitionHandler(final DrawInputViewBase view) {
        this.view = view;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1111: {
                DrawInputViewBase.onRecognitionFinished(this.view);
                break;
            }
            case 1114: {
                Toast.makeText(this.view.context, message.arg1 + " reco time millisec", Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                break;
            }
        }
        super.handleMessage(message);
    }
}
