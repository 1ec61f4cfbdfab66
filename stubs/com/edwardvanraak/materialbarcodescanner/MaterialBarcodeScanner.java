/*
 * Stand-in for MaterialBarcodeScanner (com.edwardvanraak.materialbarcodescanner; not served by any
 * repository this build reaches, and its scanning screen needs a camera and Google Play services'
 * vision detector). Only what CameraBarcodeScanner calls.
 */
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * A camera barcode scan. Here there is no camera scanning screen: startScan() says so and the
 * result listener is never called.
 */
public class MaterialBarcodeScanner {

    private static final String TAG = "MaterialBarcodeScanner";

    private final Activity activity;

    MaterialBarcodeScanner(MaterialBarcodeScannerBuilder builder) {
        this.activity = builder.activity;
    }

    public void startScan() {
        Log.w(TAG, "startScan: no camera scanner here");
        Toast.makeText(activity, "No camera scanner on this device", Toast.LENGTH_LONG).show();
    }

    public interface OnResultListener {
        void onResult(Barcode barcode);
    }
}
