/*
 * Collects the mPIN in a dialog and reports to one listener: OK with a non-empty entry passes the
 * text to onPinFetched, and Cancel calls onCancelClicked. The dialog never dismisses itself, so
 * the listener decides when to close it. setOnPinEnterSuccessListener must be called before the
 * dialog is shown, because both buttons call the listener without a null check.
 */
package com.nornerix.microbanking.message_dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.nornerix.microbanking.R;

/**
 * Asks for the mPIN; OK hands it on, an empty one is refused on the field.
 */
public class EnterPinDialogFragment extends DialogFragment {

    public interface OnPinEnterSuccessListener {
        void onPinFetched(String mPin);

        void onCancelClicked();
    }

    private OnPinEnterSuccessListener listener;

    public static EnterPinDialogFragment newInstance() {
        return new EnterPinDialogFragment();
    }

    public void setOnPinEnterSuccessListener(OnPinEnterSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enter_pin, container, false);
        EditText etPin = view.findViewById(R.id.etPin);
        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            // Only emptiness is checked, so any non-empty text, including spaces, is passed on.
            if (etPin.getText().toString().isEmpty()) {
                etPin.setError(getString(R.string.mpin_required));
            } else {
                listener.onPinFetched(etPin.getText().toString());
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> listener.onCancelClicked());
        return view;
    }
}
