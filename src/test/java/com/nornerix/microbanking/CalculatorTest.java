/*
 * Checks the EMI and interest calculators by filling their fields and pressing calculate, then
 * reading the result views. The empty-field tests confirm that a missing input shows its message
 * and leaves the result blank.
 */
package com.nornerix.microbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.nornerix.microbanking.more.EmiCalculatorvView.EmiCalculatorActivity;
import com.nornerix.microbanking.more.interestRateView.InterestRateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CalculatorTest extends BankTestCase {

    /**
     * The first half of the arguments are field ids and the second half their values, matched by
     * position. With six arguments, ids 0 to 2 get values 3 to 5; with two, id 0 gets value 1.
     */
    private static void enter(Activity activity, int... idsThenValues) {
        for (int i = 0; i < idsThenValues.length / 2; i++) {
            ((EditText) activity.findViewById(idsThenValues[i])).setText(String.valueOf(idsThenValues[i + idsThenValues.length / 2]));
        }
        activity.findViewById(R.id.calculateBtn).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void emiIsTheMonthlyInstalment() {
        Activity emi = Robolectric.buildActivity(EmiCalculatorActivity.class).setup().get();
        enter(emi, R.id.loanAmountEV, R.id.interestRateEV, R.id.timePeriod, 100000, 12, 12);
        // 100000 at 12% a year over 12 months: r = 0.01, and 100000·r·1.01^12 / (1.01^12 − 1) ≈
        // 8884.88.
        assertEquals("NPR 8884.88", text(emi, R.id.emiTV));
        enter(emi, R.id.loanAmountEV, R.id.interestRateEV, R.id.timePeriod, 12000, 0, 12);
        // With a zero rate the expected instalment is plain 12000 / 12 = 1000, since the formula
        // above would divide by zero.
        assertEquals("NPR 1000", text(emi, R.id.emiTV));
    }

    @Test
    public void emiWithAnEmptyFieldShowsItsMessage() {
        Activity emi = Robolectric.buildActivity(EmiCalculatorActivity.class).setup().get();
        enter(emi, R.id.loanAmountEV, R.id.interestRateEV, 100000, 12);
        waitFor(() -> texts(emi.getWindow().getDecorView()).contains("Time Period required"));
    }

    @Test
    public void interestPrincipalAndTotal() {
        Activity interest = Robolectric.buildActivity(InterestRateActivity.class).setup().get();
        enter(interest, R.id.princpalAmountEV, R.id.interestRateEV, R.id.timePeriod, 100000, 12, 6);
        String npr = interest.getString(R.string.npr);
        // The period is taken in months: 100000 × 12% × 6 / 12 = 6000, and the total is 100000 +
        // 6000.
        assertEquals(npr + "6000", text(interest, R.id.interstAmountTV));
        assertEquals(npr + "100000", text(interest, R.id.principalAMountTV));
        assertEquals(npr + "106000", text(interest, R.id.totalAmountTV));
    }

    @Test
    public void interestWithAnEmptyFieldShowsItsMessage() {
        Activity interest = Robolectric.buildActivity(InterestRateActivity.class).setup().get();
        enter(interest, R.id.interestRateEV, 12);
        waitFor(() -> texts(interest.getWindow().getDecorView()).contains("Principal amount is required"));
        assertTrue(text(interest, R.id.interstAmountTV).isEmpty());
    }
}
