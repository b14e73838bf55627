/*
 * Looks up the EMI calculator's inputs, button and result views once when the binding is built,
 * and wraps the included toolbar in its own LayoutToolbarBinding.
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

/** View binding of activity_emi_calculator.xml. */
public class ActivityEmiCalculatorBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final LayoutToolbarBinding toolbarTop;
    public final EditText loanAmountEV;
    public final EditText interestRateEV;
    public final EditText timePeriod;
    public final Button calculateBtn;
    public final LinearLayout totalCalculateLayout;
    public final TextView emiTV;

    private ActivityEmiCalculatorBinding(View root) {
        // The layout root must be a LinearLayout, or this cast throws ClassCastException.
        rootLayout = (LinearLayout) root;
        // bind reads ids from the found view, so an include missing R.id.toolbarTop fails with a
        // NullPointerException.
        toolbarTop = LayoutToolbarBinding.bind(root.findViewById(R.id.toolbarTop));
        loanAmountEV = root.findViewById(R.id.loanAmountEV);
        interestRateEV = root.findViewById(R.id.interestRateEV);
        timePeriod = root.findViewById(R.id.timePeriod);
        calculateBtn = root.findViewById(R.id.calculateBtn);
        totalCalculateLayout = root.findViewById(R.id.totalCalculateLayout);
        emiTV = root.findViewById(R.id.emiTV);
    }

    public static ActivityEmiCalculatorBinding inflate(LayoutInflater inflater) {
        // inflate uses no parent and does not attach, while bind wraps a view that is already
        // inflated.
        return bind(inflater.inflate(R.layout.activity_emi_calculator, null, false));
    }

    public static ActivityEmiCalculatorBinding bind(View root) {
        return new ActivityEmiCalculatorBinding(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
