/*
 * Runs onGranted at once when the permission is already held. Otherwise it asks through the
 * fragment, so the answer reaches that fragment's onRequestPermissionsResult under requestCode,
 * and onGranted is not called here.
 */
package com.nornerix.microbanking.utility.manager;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PermissionManager {

    public PermissionManager(Activity activity) {
    }

    public void requestPermission(Activity activity, Fragment fragment, String permission, String rationale, String warning, int requestCode, Function0<Unit> onGranted) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.invoke();
        } else {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
