/*
 * Decodes one camera preview frame as a barcode on a background runnable and posts the text of the
 * first symbol found to a Handler under the key "result". The frame bytes are wrapped in a zbar
 * Image sized from the camera's current preview size and passed to the shared ImageScanner. A
 * message is sent only when the scan reports a nonzero result and at least one symbol.
 * QRCodeScanner.onScanProcessed() is called at the end of every run, whether or not anything was
 * decoded.
 */
package com.evrivo.deluxe.en.ru;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

final class FrameScanTask implements Runnable {
    Handler handler;
    byte data[];
    ImageScanner imageScanner;
    Camera camera;
    final QRCodeScanner scanner;

    public FrameScanTask(QRCodeScanner scaner, Handler pHandler, byte pData[], ImageScanner pScanner, Camera pCamera) {
        super();
        scanner = scaner;
        this.handler = pHandler;
        data = pData;
        imageScanner = pScanner;
        camera = pCamera;
    }

    /**
     * Reads the preview size at run time, so the image dimensions follow whatever the camera is
     * set to when the frame is processed, not when the task was built.
     */
    public final void run() {
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = params.getPreviewSize();
        // "Y800" tells zbar to read the bytes as 8-bit grayscale of width by height.
        Image image = new Image(size.width, size.height, "Y800");
        image.setData(data);
        // Stays 0 if scanImage throws, so a failed scan is treated like a frame with no symbol.
        int imageScanResult = 0;
        try {
            imageScanResult = imageScanner.scanImage(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageScanResult != 0) {
            Iterator<Symbol> symbols = imageScanner.getResults().iterator();
            if (symbols.hasNext()) {
                // Only the first symbol is reported; surrounding whitespace is removed before it
                // is sent.
                String str = symbols.next().getData().trim();
                // A message from Message.obtain has what set to 0, which is the only value
                // QRScanHandler acts on.
                Message resultMessage = Message.obtain();
                Bundle b = resultMessage.getData();
                b.putString("result", str);
                handler.sendMessage(resultMessage);
            }
        }
        // Runs on every path, including a failed or empty scan.
        QRCodeScanner.onScanProcessed();
    }
}
