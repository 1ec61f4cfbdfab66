package com.zentemex.barcodescanner.sdk;

/**
 * Callback of {@link BarcodeScannerConnection}: told when the BarcodeScannerService binder arrives
 * and when it goes away.
 */
public interface BarcodeScannerConnectionInterface {
    /**
     * The service is bound.
     * @param status the service's getStatus() at connection time, one of the
     *     BarcodeScanner.STATUS_* values
     */
    void onServiceConnected(int status);

    /**
     * The service connection was lost.
     */
    void onServiceDisconnected();
}
