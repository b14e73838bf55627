/*
 * Screen that works out a fixed monthly loan instalment from a loan amount, a yearly percentage
 * rate and a number of monthly payments typed by the user. onCreate inflates the view binding,
 * sets up the toolbar (its back arrow closes the screen) and then wires the calculate button. The
 * button checks that all three fields are non-empty before calculateEMI parses them and writes the
 * result, and only then reveals the result layout.
 */
package com.nornerix.microbanking.more.EmiCalculatorvView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.databinding.ActivityEmiCalculatorBinding;

import java.text.DecimalFormat;
import java.util.Objects;

public class EmiCalculatorActivity extends AppCompatActivity {
    ActivityEmiCalculatorBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= ActivityEmiCalculatorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbarTop.toolbar);
        binding.toolbarTop.toolbarTitle.setText(R.string.emi_calculator);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        binding.toolbarTop.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listener();
    }

    private void listener() {
        binding.calculateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in the order amount, rate, period, so only the first empty
                // one is reported.
                if (!TextUtils.isEmpty(binding.loanAmountEV.getText())){

                    if (!TextUtils.isEmpty(binding.interestRateEV.getText())){

                        if (!TextUtils.isEmpty(binding.timePeriod.getText())){
                               calculateEMI();
                               // The result layout is revealed only after calculateEMI has written
                               // the instalment text.
                               binding.totalCalculateLayout.setVisibility(View.VISIBLE);
                        }else {
                            showSnackBar("Time Period required");
                        }

                    }else {
                        showSnackBar("Interest rate required");
                    }
                }else {
                    showSnackBar("Loan amount price required");
                }

            }
        });
    }

    private void calculateEMI() {

        double loanAmount= Double.parseDouble(binding.loanAmountEV.getText().toString());
        double interestRate= Double.parseDouble(binding.interestRateEV.getText().toString());
        double timePeriod = Double.parseDouble(binding.timePeriod.getText().toString());

        // yearly percentage to monthly rate
        interestRate=interestRate/(12*100);
        // This is the amortised instalment P·r·(1+r)^n / ((1+r)^n − 1). A zero rate would divide
        // by zero, so it falls back to P/n. Example: 12000 at 12% yearly gives r = 0.01; with n =
        // 12, (1.01)^12 ≈ 1.1268, so the instalment is ≈ 1066.19.
        double emiAmount= interestRate == 0 ? loanAmount / timePeriod : loanAmount*interestRate *(Math.pow(interestRate+1,timePeriod))/ (Math.pow(interestRate+1,timePeriod)-1);

        // The pattern shows at most two decimals and drops trailing zeros, so 1000.0 prints as
        // "1000" and 1066.186 as "1066.19". The integer part is not limited by the two leading #.
        DecimalFormat df = new DecimalFormat("##.##");
        String emiAmountWithDecimal = df.format(emiAmount);
        binding.emiTV.setText("NPR "+emiAmountWithDecimal);




    }

    private void showSnackBar(String message) {
        Snackbar.make(binding.rootLayout,message,Snackbar.LENGTH_LONG).show();
    }
}
