/*
 * Receives scanned barcode text and an initialization success flag from scanners.
 */
package com.talberel.IdentityModules.BarcodeScanner;

public interface BarcodeListener {
    void onBarcodeScanned(String barcode);

    void onInitialized(boolean success);
}
