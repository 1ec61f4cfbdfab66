/*
 * Stand-in for MaterialBarcodeScanner (com.edwardvanraak.materialbarcodescanner; not served by any
 * repository this build reaches, and its scanning screen needs a camera and Google Play services'
 * vision detector). Only what CameraBarcodeScanner calls.
 */
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;

/**
 * Configures a MaterialBarcodeScanner. The camera options (bleep, facing, focus, tracker) only
 * matter to the camera screen, which this stand-in does not have, so they change nothing.
 */
public class MaterialBarcodeScannerBuilder {

    Activity activity;
    String text;
    MaterialBarcodeScanner.OnResultListener resultListener;

    public MaterialBarcodeScannerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialBarcodeScannerBuilder withBleepEnabled(boolean enabled) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withBackfacingCamera() {
        return this;
    }

    public MaterialBarcodeScannerBuilder withEnableAutoFocus(boolean enabled) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withCenterTracker() {
        return this;
    }

    public MaterialBarcodeScannerBuilder withText(String text) {
        this.text = text;
        return this;
    }

    public MaterialBarcodeScannerBuilder withResultListener(MaterialBarcodeScanner.OnResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    public MaterialBarcodeScanner build() {
        return new MaterialBarcodeScanner(this);
    }
}
