/*
 * Reports true only when the device has fingerprint hardware and at least one enrolled
 * fingerprint.
 */
package com.nornerix.microbanking.utility;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class BiometricHelper {

    public static boolean isFingerPrintAvaliable(Context context) {
        // FingerprintManager exists only from API 23, so older devices get null and the method
        // returns false.
        FingerprintManager manager = Build.VERSION.SDK_INT < 23 ? null : context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
