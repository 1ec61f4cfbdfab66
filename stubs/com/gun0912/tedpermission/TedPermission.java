/*
 * Stand-in for TedPermission 1.x (com.gun0912.tedpermission; not served by any repository this
 * build reaches). Only what MainActivity and NewPatientActivity call.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Checks runtime permissions. check() reports on the main looper, never inside the call: granted
 * when every permission is already held, otherwise TedPermissionActivity asks the system and
 * reports the answer.
 */
public class TedPermission {

    /** Requests waiting for TedPermissionActivity's answer, by request id. Main thread only. */
    static final SparseArray<TedPermission> pending = new SparseArray<>();
    private static int nextId = 0;

    private final Context context;
    PermissionListener listener;
    int deniedMessage;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(int stringRes) {
        this.deniedMessage = stringRes;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean allHeld = true;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        allHeld = false;
                    }
                }
                if (allHeld) {
                    listener.onPermissionGranted();
                    return;
                }
                int id = nextId++;
                pending.put(id, TedPermission.this);
                Intent intent = new Intent(context, TedPermissionActivity.class)
                        .putExtra(TedPermissionActivity.EXTRA_ID, id)
                        .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, permissions)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
