/*
 * Screen that computes simple interest on a principal at a yearly percentage rate over a period
 * entered in months. onCreate inflates the binding and sets up the toolbar, whose back arrow
 * closes the screen, then wires the calculate button. The button requires all three fields to be
 * non-empty before interestCalculate parses them. That method writes interest, principal and
 * total, each prefixed with the npr string, and then the detail layout is shown.
 */
package com.nornerix.microbanking.more.interestRateView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.databinding.ActivityInterestRateBinding;

import java.text.DecimalFormat;
import java.util.Objects;

public class InterestRateActivity extends AppCompatActivity {
    ActivityInterestRateBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= ActivityInterestRateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbarTop.toolbar);
        binding.toolbarTop.toolbarTitle.setText(getString(R.string.interest_calculator));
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
                // Checks run in the order principal, rate, period, and only the first empty field
                // is reported.
                if (!TextUtils.isEmpty(binding.princpalAmountEV.getText().toString())){
                    if (!TextUtils.isEmpty(binding.interestRateEV.getText().toString())){
                        if (!TextUtils.isEmpty(binding.timePeriod.getText().toString())){
                            interestCalculate();
                            binding.detailLayout.setVisibility(View.VISIBLE);
                        }else {
                            showSnackBar("Time period is required");
                        }
                    }else{
                        showSnackBar("Interest rate is required");
                    }
                }else {
                    showSnackBar("Principal amount is required");
                }

            }
        });
    }

    private void interestCalculate() {
        double principalAmount= Double.parseDouble(binding.princpalAmountEV.getText().toString());
        double interestRate=Double.parseDouble(binding.interestRateEV.getText().toString());
        double timePeriod=Double.parseDouble(binding.timePeriod.getText().toString());
        // months to years
        timePeriod=timePeriod/12;

        // Simple interest is principal × yearly rate / 100 × years. Example: 10000 at 12% for 6
        // months gives 1200 per year × 0.5 = 600 interest and a total of 10600.
        double interestAmount= principalAmount*interestRate/100;
        interestAmount=interestAmount*timePeriod;
        double totalAmount=principalAmount+interestAmount;




        // The pattern shows at most two decimals with trailing zeros dropped. The principal is
        // formatted too, so 2500.0 displays as "2500".
        DecimalFormat df = new DecimalFormat("##.##");
        String interestAmountWithDecimal = df.format(interestAmount);
        String principalWithDecimal = df.format(principalAmount);
        String totalAmountWithDecimal = df.format(totalAmount);

        binding.interstAmountTV.setText(getString(R.string.npr)+interestAmountWithDecimal);
        binding.principalAMountTV.setText(getString(R.string.npr)+principalWithDecimal);
        binding.totalAmountTV.setText(getString(R.string.npr)+totalAmountWithDecimal);
    }

    private void showSnackBar(String message) {
        Snackbar.make(binding.rootLayout,message,Snackbar.LENGTH_LONG).show();
    }
}
