/*
 * Looks up, once, the interest calculator's principal, rate and period inputs, its calculate
 * button, and the detail panel with its interest, principal and total texts. The included toolbar
 * gets its own LayoutToolbarBinding.
 */
package com.nornerix.microbanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.nornerix.microbanking.R;

/** View binding of activity_interest_rate.xml. */
public class ActivityInterestRateBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final LayoutToolbarBinding toolbarTop;
    public final EditText princpalAmountEV;
    public final EditText interestRateEV;
    public final EditText timePeriod;
    public final Button calculateBtn;
    public final LinearLayout detailLayout;
    public final TextView interstAmountTV;
    public final TextView principalAMountTV;
    public final TextView totalAmountTV;

    private ActivityInterestRateBinding(View root) {
        // The layout root must be a LinearLayout, or the cast throws.
        rootLayout = (LinearLayout) root;
        // Binding the include reads its toolbar and title ids, so the include must carry
        // R.id.toolbarTop.
        toolbarTop = LayoutToolbarBinding.bind(root.findViewById(R.id.toolbarTop));
        princpalAmountEV = root.findViewById(R.id.princpalAmountEV);
        interestRateEV = root.findViewById(R.id.interestRateEV);
        timePeriod = root.findViewById(R.id.timePeriod);
        calculateBtn = root.findViewById(R.id.calculateBtn);
        detailLayout = root.findViewById(R.id.detailLayout);
        interstAmountTV = root.findViewById(R.id.interstAmountTV);
        principalAMountTV = root.findViewById(R.id.principalAMountTV);
        totalAmountTV = root.findViewById(R.id.totalAmountTV);
    }

    public static ActivityInterestRateBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_interest_rate, null, false));
    }

    public static ActivityInterestRateBinding bind(View root) {
        return new ActivityInterestRateBinding(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
