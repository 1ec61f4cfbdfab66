/*
 * Scans with the camera through MaterialBarcodeScanner and forwards each result's raw value to the
 * listener. The scanner is set to the back camera with autofocus, a bleep and a centered tracker.
 * Only single scans started by startScan are supported: stopping and multi-barcode scanning throw,
 * key events are not consumed, and it never reports busy.
 */
package com.talberel.IdentityModules.BarcodeScanner;

import android.app.Activity;
import android.hardware.Camera;
import android.view.KeyEvent;

import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.gms.vision.barcode.Barcode;

public class CameraBarcodeScanner implements BarcodeScanner {
    private Activity context;

    private BarcodeListener listener;

    /**
     * The Activity is handed to the scanner builder when startScan runs.
     */
    public CameraBarcodeScanner(Activity context) {
        this.context = context;
    }

    @Override
    public void startScan() throws Exception {
        // Errors while building or starting the scanner are printed and thrown on to the caller.
        try {
            MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                    .withActivity(context)
                    .withBleepEnabled(true)
                    .withBackfacingCamera()
                    .withEnableAutoFocus(true)
                    .withCenterTracker()
                    .withText("Scanning...")
                    .withResultListener(new MaterialBarcodeScanner.OnResultListener() {
                        @Override
                        public void onResult(Barcode barcode) {
                            // Results that arrive with no listener set are dropped.
                            if (listener != null) {
                                listener.onBarcodeScanned(barcode.rawValue);
                            }
                        }
                    })
                    .build();

            materialBarcodeScanner.startScan();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    @Override
    public void startScanMultipleBarcode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopScanning() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBarcodeListener(BarcodeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Any camera counts, front or back, although scanning asks for the back one.
        return Camera.getNumberOfCameras() > 0;
    }
}
