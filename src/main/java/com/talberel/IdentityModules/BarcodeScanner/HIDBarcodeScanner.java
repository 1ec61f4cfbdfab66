/*
 * Reads a scanner that types into the device as key events. The header key code opens a capture,
 * the display labels of the keys that follow are appended, and the trailer key code hands the
 * collected text to the listener. Starting or stopping scans is not available, and isBusy is true
 * while a capture is open.
 */
package com.talberel.IdentityModules.BarcodeScanner;

import android.util.Log;
import android.view.KeyEvent;

public class HIDBarcodeScanner implements BarcodeScanner {


    BarcodeListener listener;

    /**
     * Both codes come from the constructor; the -1 defaults are always replaced.
     */
    int headerKeyCode = -1;
    int trailerKeyCode = -1;

    boolean isPendingData = false;
    String barcodeData = "";

    private final String TAG = getClass().getSimpleName();


    public HIDBarcodeScanner(int headerKeyCode, int trailerKeyCode) {
        this.headerKeyCode = headerKeyCode;
        this.trailerKeyCode = trailerKeyCode;
    }

    @Override
    @MethodNotAvailable
    public void startScan() throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    @MethodNotAvailable
    public void startScanMultipleBarcode() throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    @MethodNotAvailable
    public void stopScanning() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBarcodeListener(BarcodeListener listener) {
        this.listener = listener;
    }

    /**
     * Collects key events between the header and trailer key codes into one barcode.
     *
     * @param keyCode key code of the event
     * @param keyEvent the key event
     * @return true means this event is successfully consumed by this class
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        // A header during an open capture restarts it and drops the partial text.
        if (keyCode == headerKeyCode) {
            barcodeData = "";
            isPendingData = true;
            Log.i(TAG, "data start event consumed");
            return true;
        } else if (keyCode == trailerKeyCode) {
            // Example: a header, then keys labelled 1 and 2, then the trailer delivers 12.
            if (isPendingData) {
                isPendingData = false;
                if (listener != null) {
                    listener.onBarcodeScanned(this.barcodeData);
                }
                Log.i(TAG, "data end barcode read complete event consumed");
                return true;
            }

            Log.i(TAG, "data end without starting event not consumed");
            return false;
        } else if (isPendingData) {
            barcodeData += keyEvent.getDisplayLabel();
            Log.i(TAG, "appending data consumed");
            return true;
        }

        // Other keys outside a capture are left for the caller to handle.
        return false;
    }

    @Override
    public boolean isBusy() {
        return isPendingData;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
