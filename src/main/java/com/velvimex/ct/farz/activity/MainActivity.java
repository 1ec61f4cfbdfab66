/*
 * Main screen after sign-in. With no stored user it sends the user back to LoginActivity;
 * otherwise it requests camera and location permissions and then accepts barcodes. Codes from the
 * camera scanner view and from the text field go to checkScanResult, which opens
 * NewPatientActivity with the code. Codes from the two BarcodeScanner objects are only shown in a
 * toast. isCameraPermissionGranted, set by the permission listener, gates starting and stopping
 * the camera in onResume and onPause. The action bar shows the stored user's name and site, and
 * the menu leads to statistics, settings or log out.
 */
package com.velvimex.ct.farz.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.evvibex.se.mylibrary.Helpers.MyLibraryHelper;
import com.evvibex.se.mylibrary.activity.MyActivity;
import com.talberel.IdentityModules.BarcodeScanner.BarcodeListener;
import com.talberel.IdentityModules.BarcodeScanner.BarcodeScanner;
import com.talberel.IdentityModules.BarcodeScanner.CameraBarcodeScanner;
import com.talberel.IdentityModules.BarcodeScanner.RP1600BarcodeScanner;
import com.google.zxing.Result;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.velvimex.ct.farz.R;
import com.velvimex.ct.farz.helper.Helper;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import net.hockeyapp.android.CrashManager;

public class MainActivity extends MyActivity {

    @BindView(R.id.scanner)
    ZXingScannerView mScannerView;

    @BindView(R.id.scanEditText)
    EditText editText;

    ZXingScannerView.ResultHandler resultHandler;

    TedPermission ted;


    /**
     * Set only from the permission callback. Until it is set, onResume and onPause leave the
     * camera alone, so a grant that arrives after onResume takes effect at the next resume.
     */
    private boolean isCameraPermissionGranted = false;

    private BarcodeScanner physicalBarcodeScanner;
    private BarcodeScanner cameraBarcodeScanner;

    public MainActivity() {
        isBackable = false;
        layoutResourceId = R.layout.activity_main;
        menuResourceId = R.menu.main_acitivty_menu;
    }

    /**
     * Both scanners share one listener. initBarcodeReaders must run first or the scanner fields
     * are still null.
     */
    protected void setBarcodeListener(BarcodeListener barcodeListener){
        physicalBarcodeScanner.setBarcodeListener(barcodeListener);
        cameraBarcodeScanner.setBarcodeListener(barcodeListener);
    }

    private void initBarcodeReaders() {
        physicalBarcodeScanner = new RP1600BarcodeScanner(getApplicationContext());
        cameraBarcodeScanner = new CameraBarcodeScanner(this);

    }

    /**
     * Codes from these scanners are only logged and shown in a toast; they are not passed to
     * checkScanResult.
     */
    public void initListeners(){
        setBarcodeListener(new BarcodeListener() {
            @Override
            public void onBarcodeScanned(String barcode) {
                if(barcode != null){
                    Log.v("Jordan", "Data:" + barcode);
                    Toast.makeText(MainActivity.this,  "data:" + barcode, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onInitialized(boolean isInitialized) {

            }
        });

    }



    @Override
    protected void initialize() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);


        // After the redirect nothing more is set up, so no permission is requested over the login
        // screen.
        if (Helper.getUser(mContext) == null) {
            Log.d(TAG, "initialize: Helper.getUser(mContext) return null");
            activityNavigator.goToActivity(LoginActivity.class);
            finish();
            return;
        }

        // On denial a new request is built with this same listener and checked again, so the
        // prompt repeats until the permissions are granted.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                isCameraPermissionGranted = true;
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                ted = new TedPermission(mContext)
                        .setPermissionListener(this)
                        .setDeniedMessage(R.string.camera_permission_massage)
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                ted.check();
            }
        };

        ted = new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(R.string.camera_permission_massage)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ted.check();


    }

    @Override
    protected void initializeUI() {
        // The title is the stored user's username and the subtitle is its site's name, shown only
        // when both the action bar and a user exist.
        if (getSupportActionBar() != null && Helper.getUser(mContext) != null) {
            getSupportActionBar().setTitle(Helper.getUser(mContext).getUsername());
            getSupportActionBar().setSubtitle(Helper.getUser(mContext).getSite().getName());
        }

        // Camera results take the same path as typed codes, through checkScanResult.
        resultHandler = new ZXingScannerView.ResultHandler() {
            @Override
            public void handleResult(Result rawResult) {
                checkScanResult(rawResult.getText());
            }
        };
        mScannerView.setResultHandler(resultHandler);

        // The scanners must exist before initListeners attaches the shared listener.
        initBarcodeReaders();
        initListeners();

        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Log.i("Jordan", "Barcode is: " + s.toString());
                // Any non-empty text is handled at once and the field is then cleared. setText("")
                // fires this watcher again, and the empty check stops that second pass.
                if (!s.toString().equalsIgnoreCase("")) {
                    checkScanResult(s.toString());
                    editText.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Starts NewPatientActivity with the code in the string_extra extra. SINGLE_TOP reuses an
     * instance already at the top of the stack instead of adding another. The calling thread then
     * waits up to 500 ms on this activity's monitor before returning.
     */
    public void checkScanResult(String rawResult) {
        Log.d(TAG, "data read = " + rawResult);
        Intent intent = new Intent(this, NewPatientActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("string_extra", rawResult);
        startActivity(intent);

        synchronized (this) {
            try {
                this.wait(500);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starts a scan on the physical scanner and returns false if startScan throws, otherwise true.
     */
    public boolean startCameraBarcodeReader() {
        boolean isStarted = true;
        try {
            physicalBarcodeScanner.startScan();
        } catch (Exception ex) {
            ex.printStackTrace();
            isStarted = false;
        }
        return isStarted;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue = super.onCreateOptionsMenu(menu);
        buildOverflowMenuWithIcons(menu);
        return retValue;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.statistics:
                if (MyLibraryHelper.isOnline(mContext)) {
                    activityNavigator.goToActivity(StatisticsActivity.class);
                } else {
                    Toast.makeText(mContext, R.string.internet_error, Toast.LENGTH_SHORT).show();
                }
                return true;
            // The screen is finished and the user is logged out before LoginActivity opens, so
            // back from the login screen does not return here.
            case R.id.log_out:
                finish();
                Helper.logout(mContext);
                activityNavigator.goToActivity(LoginActivity.class);
                return true;

            case R.id.account_settings:
                activityNavigator.goToActivity(SettingsActivity.class);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

    }

    @Override
    protected void onResume() {
        // Refreshed on each resume, so changes to the stored user show when the screen returns to
        // the front.
        if (getSupportActionBar() != null && Helper.getUser(mContext) != null) {
            getSupportActionBar().setTitle(Helper.getUser(mContext).getUsername());
            getSupportActionBar().setSubtitle(Helper.getUser(mContext).getSite().getName());
        }
        // The result handler is registered again before the camera starts on each resume.
        if (isCameraPermissionGranted) {
            mScannerView.setResultHandler(resultHandler); // Register the handler for scan results.
            mScannerView.startCamera(); // Start camera on resume
        }
        super.onResume();

        // Registers with the crash manager on each resume, so saved reports from earlier crashes
        // can be sent.
        checkForCrashes();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isCameraPermissionGranted) {
            mScannerView.stopCamera();           // Stop camera on pause
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void checkForCrashes() {
        CrashManager.register(this);
    }
}
