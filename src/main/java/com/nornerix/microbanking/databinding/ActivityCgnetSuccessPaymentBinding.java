/*
 * Holds the back button and message text of the payment success layout, both found once when the
 * binding is built.
 */
package com.nornerix.microbanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.nornerix.microbanking.R;

public class ActivityCgnetSuccessPaymentBinding implements ViewBinding {
    private final View rootView;
    public final ImageButton backIV;
    public final TextView tvMessage;

    private ActivityCgnetSuccessPaymentBinding(View root) {
        rootView = root;
        backIV = root.findViewById(R.id.backIV);
        tvMessage = root.findViewById(R.id.tvMessage);
    }

    public static ActivityCgnetSuccessPaymentBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must set getRoot() as content or
        // add it itself.
        return new ActivityCgnetSuccessPaymentBinding(inflater.inflate(R.layout.activity_cgnet_success_payment, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
