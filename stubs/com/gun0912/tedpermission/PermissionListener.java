/*
 * Stand-in for TedPermission 1.x (com.gun0912.tedpermission; not served by any repository this
 * build reaches). Only what MainActivity and NewPatientActivity call.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Result of a TedPermission check.
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
