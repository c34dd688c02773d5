package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.sourceforge.zbar.ImageScanner;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads a serial number from a QR code seen by the camera and returns it as "result_key".
 */
public class QRCodeScanner extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static volatile boolean scanning;
    String lastRejectedCode;
    long nextToastTime;
    private Camera camera;
    private SurfaceHolder holder;
    private final ImageScanner imageScanner = new ImageScanner();
    private final Handler handler = new QRScanHandler(this);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    static void onScanProcessed() {
        scanning = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_scanner);
        ((SurfaceView) findViewById(R.id.qr_code)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        if (holder != null)
            startPreview();
    }

    @Override
    protected void onPause() {
        stopPreview();
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    final void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    final void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning) {
            scanning = true;
            executor.execute(new FrameScanTask(this, handler, data, imageScanner, camera));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null)
            startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        stopPreview();
    }
}
