package com.zentemex.barcodescanner.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * This is a convenient class to manage the connection with  <code>BarcodeScannerService</code>. It
 * holds a reference to a ServiceConnection implementation and exposes its functionality
 * in a simple way
 *
 */
public class BarcodeScannerConnection {
    private static String TAG = "BarcodeScannerConnection";

    private Context mContext;
    private BarcodeScannerConnectionInterface mCallback = null;
    private boolean mIsBound;

    private IBarcodeScannerService mService = null;
    /**
     * Guards mService and mIsBound, which caller threads and the ServiceConnection callbacks both
     * write.
     */
    private Object mLock = new Object();

    /**
     *
     * @param context
     * @param callback to be invoked when the service is connected or disconnected.
     */
    public BarcodeScannerConnection(
            Context context, BarcodeScannerConnectionInterface callback) {
        mContext = context;
        mCallback = callback;

    }
    /**
     * Create a ServiceConnection and bind to the barcodescanner service
     */
    public void bindToBarcodeScannerService() {
        synchronized(mLock) {
            // This skips only when a bind was requested and a binder has already arrived. A
            // pending bind with mService still null binds again.
            if (!mIsBound || mService == null) {
                Log.d(TAG, "Binding to the service..");
                Intent intent = new Intent(BarcodeScanner.BARCODESCANNER_ACTION).setPackage(BarcodeScanner.SERVICE_PACKAGE);
                mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                // This marks that bindService was requested, not that the service is connected.
                // mService becomes non-null only in onServiceConnected.
                mIsBound = true;
            }
        }
    }
    /**
     * Bind to the barcodescanner services and pass the additional category
     * {BarcodeScanner#BARCODESCANNER_CACHE_STATE_CATEGORY}. This will ask to the service
     * to startup and cached its state at the startup. This optimization is needed
     * if the application must guarantee the right status from the first command.
     *
     */
    public void startCachedBarcodeScannerService() {
        synchronized(mLock) {
          Intent barcodescannerIntent = new Intent(BarcodeScanner.BARCODESCANNER_ACTION).setPackage(BarcodeScanner.SERVICE_PACKAGE);
          barcodescannerIntent.addCategory(BarcodeScanner.BARCODESCANNER_CACHE_STATE_CATEGORY);
          // The start request with the cache-state category goes out before the bind, so the
          // service caches its state at startup.
          mContext.startService(barcodescannerIntent);
        }
        bindToBarcodeScannerService();
    }

    /**
     * Unbind from the barcodescanner services
     */
    public void unbindFromBarcodeScannerService() {
        synchronized(mLock) {
            if (mIsBound) {
                Log.d(TAG, "Unbinding from the service..");
                // mService is cleared too, so later calls report the service as not connected.
                mContext.unbindService(mConnection);
                mService = null;
                mIsBound = false;
            }
        }
    }

    /**
     * Stop scanning
     */
    public void stopScanning() {
        synchronized(mLock) {
            if (mService != null) {
                try {
                    mService.stopReading();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "Stop scanning");
            } else {
                Log.w(TAG, "stopScanning(): " +
                        "Service still not connected");

            }
        }
    }
    /**
     * Scan multiple barcodes
     */
    public int scanMultipleBarcodes() {
        synchronized(mLock) {
            // Returns -1 when the service is not connected or the remote call throws. Otherwise it
            // returns the service's own result.
            int ret = -1;
            if (mService != null) {
                try {
                    ret = mService.readBarcodeMulti();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "Read multiple barcodes");
            } else {
                Log.w(TAG, "scanMultipleBarcodes(): " +
                        "Service still not connected");
            }
            return ret;
        }
    }

    /**
     * Scan a single barcodes
     */
    public int scanOneBarcode() {
        synchronized(mLock) {
            int ret = -1;
            if (mService != null) {
                try {
                    ret = mService.readBarcodeSingle();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "Read a single barcode");
            } else {
                Log.w(TAG, "scanOneBarcode(): " +
                        "Service still not connected");
            }
            return ret;
        }
    }


    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            synchronized(mLock) {
                // Published under mLock so the scan and stop methods see the new proxy.
                mService = IBarcodeScannerService.Stub.asInterface(service);
                Log.d(TAG, "Connected to the BarcodeScanner service");
            }
            // Runs outside the lock. If getStatus throws RemoteException, the callback is never
            // told about the connection.
            try {
                // mCallback is dereferenced unconditionally, so the constructor must receive a
                // non-null callback.
                mCallback.onServiceConnected(mService.getStatus());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            synchronized(mLock) {
                mService = null;
                // Resetting both flags lets the next bindToBarcodeScannerService call bind again.
                mIsBound = false;
            }
            mCallback.onServiceDisconnected();
        }
    };
}
