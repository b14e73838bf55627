/*
 * Checks a set of runtime permissions and requests only those not yet granted.
 */
package com.nornerix.microbanking.utility;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionHandler {

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * onSuccess when every permission is held; else asks for the missing ones and reports onFailed.
     */
    public void requestPermission(Activity activity, String[] permissions, int requestCode, RequestPermissionListener listener) {
        // An empty permissions array leaves missing empty and goes straight to onSuccess.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onSuccess();
        } else {
            // onFailed fires as soon as the request is sent, not when the user answers. The answer
            // reaches the activity's onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
            listener.onFailed();
        }
    }
}
