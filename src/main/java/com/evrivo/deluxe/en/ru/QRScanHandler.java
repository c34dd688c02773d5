/*
 * Handles results posted by FrameScanTask on the scanner activity's thread. A decoded text that
 * matches the serial-key pattern releases the camera and finishes the activity, returning the key
 * under "result_key" with RESULT_OK. Any other text shows a "not our code" toast, throttled per
 * code, and lets the scanner process the next frame.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class QRScanHandler extends Handler {
    final QRCodeScanner scanner;
    
    QRScanHandler(QRCodeScanner scaner) {
        scanner = scaner;
    }

    public final void handleMessage(Message message) {
        // FrameScanTask's messages have what 0; any other message is ignored.
        if(message.what == 0) {
        	String serialKey = message.getData().getString("result");
        	// serial key: two letters or digits, four hex digits, then three groups of five digits
        	if(serialKey.matches("(\\d|[A-Z]){2}(\\d|[A-F]){4}(-\\d{5}){3}")) {
        		// The preview is stopped and the camera released before finishing, so the camera
        		// is not held after the activity closes.
        		scanner.stopPreview();
        		scanner.releaseCamera();
        		Intent intent = new Intent().putExtra("result_key", serialKey);
        		scanner.setResult(Activity.RESULT_OK, intent);
        		scanner.finish();
        	} else {
        		// Toasts when the code is new or differs from the last rejected one, or when the
        		// same code reappears after nextToastTime. Example: rejecting code X at time t
        		// sets nextToastTime to t+2000; X again at t+1500 is silent, and X at t+2500
        		// toasts again.
        		if ((null == scanner.lastRejectedCode) || (!scanner.lastRejectedCode.equals(serialKey)) || ((scanner.lastRejectedCode.equals(serialKey)) && (System.currentTimeMillis() > scanner.nextToastTime))) {
        			scanner.lastRejectedCode = serialKey;
        			// The 2000 ms window starts from each toast shown, not from each rejection.
        			scanner.nextToastTime = System.currentTimeMillis() + 2000L;
					Toast.makeText(scanner.getApplicationContext(), scanner.getString(R.string.qrcode_not_our), Toast.LENGTH_SHORT).show();
				}
        		// Only the rejected path calls this here; an accepted key finishes the activity
        		// instead.
        		QRCodeScanner.onScanProcessed();
        	}
        }
    }
}
