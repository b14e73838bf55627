/*
 * Checks the QR payment flow. Qr_Payment_Activity is opened with either a "contents" string or a
 * "qPayResponse" object and shows the merchant. Contents that decrypt with the app's AES key are
 * read directly, and the merchant code is stored. Contents that don't decrypt are sent to the
 * server, which names the merchant or refuses it. The account spinner is filled from the server
 * after login, and the test waits for it before acting. Proceed validates the remarks, the account
 * and the amount, then starts ConfirmQrPayActivity. That screen pays after an mPIN dialog and
 * shows the server's result.
 */
package com.nornerix.microbanking.qr;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.nornerix.microbanking.BankTestCase;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.qr.qrpayment.ConfirmQrPayActivity;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayResponse;
import com.nornerix.microbanking.qr.qrpayment.QrPaymentDetails;
import com.nornerix.microbanking.qr.qrpayment.Qr_Payment_Activity;
import com.nornerix.microbanking.utility.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class QrPaymentTest extends BankTestCase {

    private static Qr_Payment_Activity open(String extra, Serializable value) {
        logIn();
        // The spinner adapter is set only after the accounts answer arrives, so the wait below
        // ensures selection and counts are meaningful.
        Qr_Payment_Activity qr = Robolectric.buildActivity(Qr_Payment_Activity.class, new Intent().putExtra(extra, value)).setup().get();
        waitFor(() -> ((Spinner) qr.findViewById(R.id.spinnerAccount)).getAdapter() != null);
        return qr;
    }

    private static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog exists or the latest one was dismissed, so
        // callers can poll with contains.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static void select(Qr_Payment_Activity qr, int position) {
        // Calls the listener directly. Position -1 stands for no account chosen, a state the
        // spinner widget itself can't be put in.
        qr.onItemSelected(qr.findViewById(R.id.spinnerAccount), null, position, position);
    }

    @Test
    public void encryptedContentShowsTheMerchantAndStoresItsCode() throws Exception {
        // The key is the first 16 characters of CLIENT_ID written twice, which gives a 128-bit AES
        // key as long as CLIENT_ID has at least 8 characters. The same bytes serve as the CBC IV.
        String key = (Constant.CLIENT_ID + Constant.CLIENT_ID).substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"), new IvParameterSpec(key.getBytes(UTF_8)));
        String json = "{name:'Tea Shop',code:'TS42',mobileNumber:'9811111111',email:'tea@shop.np'}";

        // The ciphertext is Base64-encoded because the extra carries text.
        Qr_Payment_Activity qr = open("contents", Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(UTF_8))));

        assertTrue(texts(qr.findViewById(R.id.rootLayout)).contains("Tea Shop\n9811111111\ntea@shop.np\n"));
        assertEquals("TS42", qr.getSharedPreferences("tmk", 0).getString("merchantCode", null));
    }

    @Test
    public void contentThatDoesNotDecryptIsResolvedByTheServerOrRefused() {
        // MRC1001 isn't valid Base64 ciphertext, so the activity asks the server, which knows this
        // code.
        Qr_Payment_Activity qr = open("contents", "MRC1001");
        waitFor(() -> texts(qr.findViewById(R.id.rootLayout)).contains("Himal Coffee\nKathmandu\n"));

        open("contents", "NOT-A-MERCHANT");
        // A code the server doesn't know ends in its error dialog.
        waitFor(() -> dialog().contains("Unknown QR code"));
    }

    @Test
    public void aQPayExtraShowsMerchantAndImagesAndItsAmountLocksTheField() {
        QPayResponse response = new Gson().fromJson("{details:{merchant_name:'City Parking',merchant_city:'Pokhara',"
                + "imageUrl:['http://127.0.0.1/a.png','http://127.0.0.1/b.png'],amount:'150'}}", QPayResponse.class);

        Qr_Payment_Activity qr = open("qPayResponse", response);

        assertTrue(texts(qr.findViewById(R.id.rootLayout)).contains("City Parking\nPokhara\n"));
        // Each image URL becomes one row in the partners list.
        assertEquals(2, ((RecyclerView) qr.findViewById(R.id.recycler_qr_partners)).getAdapter().getItemCount());
        EditText amount = qr.findViewById(R.id.etAmount);
        assertEquals("150", amount.getText().toString());
        // An amount fixed by the QR response is filled in and locked.
        assertFalse(amount.isEnabled());
    }

    @Test
    public void accountsExceptTheLoanAccountFillTheSpinner() {
        Qr_Payment_Activity qr = open("contents", "MRC1001");
        Spinner spinner = qr.findViewById(R.id.spinnerAccount);
        // The server returns three accounts; the loan account is left out, leaving two, with the
        // current account second.
        assertEquals(2, spinner.getCount());
        assertEquals("current", ((AccountDetail) spinner.getItemAtPosition(1)).getAccountMode());
        qr.setUpAccounts(new ArrayList<>(List.of(new AccountDetail())));
        // Replacing the list rebuilds the spinner; a blank account with no mode is kept.
        assertEquals(1, spinner.getCount());
    }

    @Test
    public void theInfoIconAsksForAnAccountThenShowsBalanceAndLimit() {
        Qr_Payment_Activity qr = open("contents", "MRC1001");
        select(qr, -1);
        qr.findViewById(R.id.iv_more_account_info).performClick();
        assertTrue(dialog().contains("Please select account first"));

        select(qr, 1);
        qr.findViewById(R.id.iv_more_account_info).performClick();
        // The balance and limit come from a server call, hence the wait.
        waitFor(() -> dialog().contains("Balance: NPR 1500.00\nLimit per payment: NPR 25000.00"));
    }

    @Test
    public void proceedChecksTheFormThenConfirmAndPayWithTheMpin() {
        Qr_Payment_Activity qr = open("contents", "MRC1001");
        waitFor(() -> texts(qr.findViewById(R.id.rootLayout)).contains("Himal"));
        qr.findViewById(R.id.asProceedBtn).performClick();
        // Remarks are checked before anything else, so empty remarks alone block proceeding.
        assertTrue(((EditText) qr.findViewById(R.id.etremarks)).getError() != null);

        EditText amount = qr.findViewById(R.id.etAmount);
        ((EditText) qr.findViewById(R.id.etremarks)).setText("Lunch");
        amount.setText("250");
        select(qr, -1);
        // The click with no account selected starts nothing, as the null check below confirms.
        qr.findViewById(R.id.asProceedBtn).performClick();
        select(qr, 0);
        amount.setText("");
        qr.findViewById(R.id.asProceedBtn).performClick();
        // Once an account is selected, an empty amount is reported on the TextInputLayout, not on
        // the EditText.
        assertEquals("Please enter amount", ((TextInputLayout) qr.findViewById(R.id.tilAmount)).getError());
        assertEquals(null, shadowOf(qr).getNextStartedActivity());

        amount.setText("250");
        qr.findViewById(R.id.asProceedBtn).performClick();
        Intent next = shadowOf(qr).getNextStartedActivity();
        // Both extras are Parceler-wrapped, so they are unwrapped before reading.
        assertEquals("Lunch", ((QrPaymentDetails) Parcels.unwrap(next.getParcelableExtra("qrDetails"))).getRemarks());
        assertEquals("0010100000001", ((AccountDetail) Parcels.unwrap(next.getParcelableExtra("account"))).getAccountNumber());

        ConfirmQrPayActivity confirm = Robolectric.buildActivity(ConfirmQrPayActivity.class, next).setup().get();
        // A wrong mPIN first shows the server's error and leaves the screen usable for a second
        // try.
        pay(confirm, "9999");
        waitFor(() -> dialog().contains("Invalid mPIN"));
        pay(confirm, "1234");
        waitFor(() -> dialog().contains("Transaction id: TXN100002\nPaid NPR 250.00 to Himal Coffee"));
    }

    private static void pay(ConfirmQrPayActivity confirm, String mPin) {
        confirm.findViewById(R.id.btnPay).performClick();
        // Idling lets the mPIN dialog fragment, tagged "pin", attach its view before it is filled
        // in.
        shadowOf(Looper.getMainLooper()).idle();
        View pin = confirm.getSupportFragmentManager().findFragmentByTag("pin").getView();
        ((EditText) pin.findViewById(R.id.etPin)).setText(mPin);
        pin.findViewById(R.id.btnOk).performClick();
    }
}
