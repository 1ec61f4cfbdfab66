/*
 * Wraps a vendor barcode scanner service as a BarcodeScanner. The constructor calls init, which
 * registers a receiver for decode-result broadcasts and binds the service connection. The start
 * methods go through setScanEnabled to request one or several scans. Each accepted broadcast is
 * debounced by minScanDelay, parsed, passed to the listener and acknowledged with a beep. The
 * mScanning and mScanMultiple flags are shared between the start and stop calls and the receiver,
 * and destroy undoes the registration and binding.
 */
package com.talberel.IdentityModules.BarcodeScanner;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import com.zentemex.barcodescanner.sdk.BarcodeScannerConnection;
import com.zentemex.barcodescanner.sdk.BarcodeScannerConnectionInterface;
import com.talberel.IdentityModules.R;

import java.lang.reflect.Method;

public class RP1600BarcodeScanner implements BarcodeScanner, BarcodeScannerConnectionInterface {
    private static String TAG = RP1600BarcodeScanner.class.getSimpleName();
    private BeepManager mBeepManager;
    /**
     * True only after the service accepted a scan request; setScanEnabled is the only place that
     * sets it true.
     */
    private boolean mScanning = false;
    /**
     * Chooses scanMultipleBarcodes over scanOneBarcode in setScanEnabled, and keeps
     * parseReceivedIntent from ending the scan after each result.
     */
    private boolean mScanMultiple = false;
    /**
     * Stays null when init returns early, so both start methods throw.
     */
    private BarcodeScannerConnection mConnection = null;
    private Context context;
    private BarcodeListener listener;
    /**
     * Lets destroy skip unregisterReceiver when nothing is registered, since Android throws
     * IllegalArgumentException for an unregistered receiver.
     */
    private boolean mReceiverRegistered = false;

    /**
     * Minimum gap in milliseconds between accepted broadcasts: with lastScanned at 1000, a result
     * at 1400 is dropped and one at 1401 is handled.
     */
    final private int minScanDelay = 400;
    /**
     * Starting at 0 lets the first broadcast through, because current time in milliseconds is far
     * above 400.
     */
    private long lastScanned = 0;

    public RP1600BarcodeScanner(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void startScan() throws Exception {
        // Throws when no connection was created; a call while a scan is already running returns
        // silently.
        if (mConnection == null)
            throw getScannerNotInitializeException();
        if(mScanning || mConnection == null)
            return;
        mScanMultiple = false;
        setScanEnabled(true);
    }

    @Override
    public void startScanMultipleBarcode() throws Exception {
        if (mConnection == null)
            throw getScannerNotInitializeException();
        if(mScanning || mConnection == null)
            return;
        mScanMultiple = true;
        setScanEnabled(true);
    }

    @Override
    public void stopScanning() {
        // The service is told to stop only while a scan runs, but both flags are reset either way.
        if (mScanning && mConnection != null)
            mConnection.stopScanning();
        mScanMultiple = false;
        mScanning = false;
    }

    @Override
    public void setBarcodeListener(BarcodeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isAvailable() {
        // Only the lowercased system property decides availability; Build.MODEL is just logged.
        String model = getProperty("ro.product.model").toLowerCase();
        Log.e(TAG, "Model : " + Build.MODEL);
        return model.equals("") || model.equals("")
                || model.equals("") || model.equals("");
    }

    private BroadcastReceiver mScanResultReceiver = new BroadcastReceiver() {
        //This method is called when the BroadcastReceiver is receiving an Intent broadcast.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.zentemex.barcodescanner.DECODE_RESULTS".equals(intent.getAction())) {
                if (System.currentTimeMillis() > lastScanned + minScanDelay) {
                    parseReceivedIntent(intent);
                    // The timestamp is taken after parsing, so the delay counts from the end of
                    // handling the previous result.
                    lastScanned = System.currentTimeMillis();
                }
            }
        }
    };

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Key events are never consumed, so the caller keeps handling them.
        return false;
    }

    @Override
    public void onServiceConnected(int majorVersion) {
        // The service's major version is ignored; binding is reported as a successful
        // initialization.
        if(listener != null)
            listener.onInitialized(true);
    }

    @Override
    public void onServiceDisconnected() {
        if(listener != null)
            listener.onInitialized(false);
    }

    private Exception getScannerNotInitializeException(){
        return new Exception("Scanner not initialized");
    }


    private void init() {
        // Returning here leaves mConnection null and no receiver registered.
        if (!isAvailable())
            return;
        if(context == null)
            return;

        mBeepManager = new BeepManager(context, R.raw.beep);
        // Receiver is for receive action from service result intent.
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.zentemex.barcodescanner.DECODE_RESULTS");
        context.registerReceiver(mScanResultReceiver, intent);
        mReceiverRegistered = true;
        // Create new instance of connection interface
        if (mConnection == null) {
            try {
                mConnection = new BarcodeScannerConnection(this.context, this);
                mConnection.bindToBarcodeScannerService();
            } catch (Exception e) {
                e.printStackTrace();
                // If the constructor succeeded but binding threw, mConnection stays set, so
                // destroy also unbinds it.
                destroy();
            }
        }
    }

    /**
     * Repeated calls skip unregistering thanks to the flag, but unbindFromBarcodeScannerService
     * runs on every call while mConnection is non-null.
     */
    public void destroy(){
        if(context == null)
            return;
        if(mReceiverRegistered) {
            context.unregisterReceiver(mScanResultReceiver);
            mReceiverRegistered = false;
        }
        if(mConnection !=null){
            mConnection.unbindFromBarcodeScannerService();
        }
    }
    private void setScanEnabled(boolean enable) {
        // When enabling, a non-zero status from the service returns before mScanning is set, so
        // the flag stays false and a later start call can retry.
        if (enable == mScanning) {
            Log.w(TAG, "setScanEnabled: Already " + enable);
            return;
        }
        if (enable) {   //Enable scan
            if (mScanMultiple) {
                if (mConnection.scanMultipleBarcodes() != 0) {
                    Log.e(TAG, "Cannot start multiple scan");
                    return;
                }
            } else if (mConnection.scanOneBarcode() != 0) {
                Log.e(TAG, "Cannot start scan");
                return;
            }
        } else {
            mConnection.stopScanning();
            mScanMultiple = false;
        }
        mScanning = enable;
    }

    private void parseReceivedIntent(Intent it) {
        // In single-scan mode the first result stops the service; in multiple mode scanning
        // continues until stopScanning.
        if (mScanning && !mScanMultiple) {
            setScanEnabled(false);
        }
        String tag = it.getStringExtra("SCAN_RESULT");   //get the result of scanning (TAG)
        Log.i(TAG, "Got tag: " + tag);
        if(listener != null)
            listener.onBarcodeScanned(tag);
        String tagExtra = it.getStringExtra("SCAN_RESULT_UPC_EAN_EXTENSION");  //get the result of scanning (Extra)
        Log.i(TAG, "Got extra: " + tagExtra);
        String tagFormat = it.getStringExtra("SCAN_RESULT_FORMAT");  //get the result of scanning (format)
        Log.i(TAG, "Got format: " + tagFormat);
        byte[] tagRaw = it.getByteArrayExtra("SCAN_RESULT_BYTES");  //get the raw data

        if(tagRaw != null )
            Log.d(TAG, "In case use these raw bytes..");
        Log.i(TAG, "Tag " + tag + " added!");
        // The beep plays for every accepted result, even when no listener is set.
        mBeepManager.playBeepSoundAndVibrate();
    }

    @SuppressLint("PrivateApi")
    public static String getProperty(String key) {
        String value = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, "-"));
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
