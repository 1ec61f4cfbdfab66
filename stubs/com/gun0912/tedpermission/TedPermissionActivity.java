/*
 * Stand-in for TedPermission 1.x (com.gun0912.tedpermission; not served by any repository this
 * build reaches). Only what MainActivity and NewPatientActivity call.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Asks the system for the permissions of one TedPermission check, reports the answer to its
 * listener and closes. A refusal shows the check's denied message first.
 */
public class TedPermissionActivity extends Activity {

    static final String EXTRA_ID = "ted_permission_id";
    static final String EXTRA_PERMISSIONS = "ted_permission_permissions";

    private static final int REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int id = getIntent().getIntExtra(EXTRA_ID, -1);
        TedPermission request = TedPermission.pending.get(id);
        TedPermission.pending.remove(id);
        finish();
        if (request == null) {
            return;
        }

        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An interrupted request comes back with empty arrays: every asked permission counts as denied.
        if (permissions.length == 0) {
            for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
                denied.add(permission);
            }
        }

        if (denied.isEmpty()) {
            request.listener.onPermissionGranted();
        } else {
            if (request.deniedMessage != 0) {
                Toast.makeText(getApplicationContext(), request.deniedMessage, Toast.LENGTH_LONG).show();
            }
            request.listener.onPermissionDenied(denied);
        }
    }
}
