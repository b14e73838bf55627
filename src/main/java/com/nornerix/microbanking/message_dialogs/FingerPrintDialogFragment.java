/*
 * Shows an alert while a fingerprint scan runs and reports the outcome to the listener set by
 * setOnFingerPrintListener. Each onResume starts a new FingerprintManager authentication with a
 * fresh CancellationSignal, and onPause cancels it, so a scan runs only while the dialog is in the
 * foreground. A recognised finger returns the mPIN stored in TmkSharedPreferences. A rejected
 * finger or a framework error returns a message, and the negative button asks the caller to fall
 * back to the mPIN.
 */
package com.nornerix.microbanking.message_dialogs;

import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.nornerix.microbanking.persitance.TmkSharedPreferences;

public class FingerPrintDialogFragment extends DialogFragment {

    public interface OnFingerPrintListener {
        void onPinAccessSuccess(String mPin);

        void onPinAccessFaild(String message);

        void onUsemPin();
    }

    private OnFingerPrintListener listener;
    /**
     * Set only by newInstance as a plain field, so it is not restored if the system recreates the
     * fragment.
     */
    private String message;
    /**
     * Holds the signal of the running scan so that onPause can cancel it.
     */
    private CancellationSignal signal;

    public static FingerPrintDialogFragment newInstance(String message) {
        FingerPrintDialogFragment fragment = new FingerPrintDialogFragment();
        fragment.message = message;
        return fragment;
    }

    public void setOnFingerPrintListener(OnFingerPrintListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Touch the fingerprint sensor")
                .setMessage(message)
                .setNegativeButton("Use mPIN", (dialog, which) -> listener.onUsemPin())
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The local copy lets the callback test the signal of this scan, not a later one created
        // by the next onResume.
        CancellationSignal signal = this.signal = new CancellationSignal();
        requireContext().getSystemService(FingerprintManager.class).authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Returns "" when no mPIN has been saved.
                listener.onPinAccessSuccess(new TmkSharedPreferences(requireContext()).getMPin());
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for each unrecognised touch; the scan keeps running afterwards.
                listener.onPinAccessFaild("Fingerprint not recognised");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Cancelling in onPause also produces an error callback; skipping it while the
                // signal is cancelled keeps a pause from being reported as a failure.
                if (!signal.isCanceled()) {
                    listener.onPinAccessFaild(errString.toString());
                }
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        signal.cancel();
    }
}
