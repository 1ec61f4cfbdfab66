/*
 * Common contract for barcode sources; the camera and key-event implementations each support a
 * subset and throw UnsupportedOperationException for the rest.
 */
package com.talberel.IdentityModules.BarcodeScanner;

import android.view.KeyEvent;

public interface BarcodeScanner {
    void startScan() throws Exception;

    void startScanMultipleBarcode() throws Exception;

    void stopScanning();

    void setBarcodeListener(BarcodeListener listener);

    boolean onKeyEvent(int keyCode, KeyEvent event);

    boolean isBusy();

    boolean isAvailable();
}
