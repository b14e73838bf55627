/*
 * Checks the CGNet payment result screen, which is opened with a CGNetPaymentResponse parsed from
 * lenient JSON. The tests cover the shown message, the back and finish buttons, and the receipt
 * download. The download is checked on its success path, which writes a PDF to external storage
 * and shows a toast. It is also checked on its failure paths: a missing storage permission, no
 * transaction id, an unknown id, and an expired token, which ends on the lock screen.
 */
package com.nornerix.microbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.nornerix.microbanking.lockscreen.LockScreenActivity;
import com.nornerix.microbanking.main.MainActivity;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.support.FileUtils;
import com.nornerix.microbanking.topupAll.cgnetpayment.CGNetSuccessPaymentActivity;
import com.nornerix.microbanking.topupAll.cgnetpayment.pojo.CGNetPaymentResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class CGNetResultTest extends BankTestCase {

    private static Activity open(String id) {
        // The id is pasted into the JSON unquoted, so null gives a null identifier and a bare word
        // such as TXN9 is read by Gson's lenient parsing as a string.
        return Robolectric.buildActivity(CGNetSuccessPaymentActivity.class, new Intent().putExtra("paymentResponse", new Gson()
                .fromJson("{message:'Paid NPR 1250',details:{transactionIdentifier:" + id + "}}", CGNetPaymentResponse.class))).setup().get();
    }

    private static Activity download(String id, boolean granted) {
        // Permissions granted on the application remain granted for the rest of the test, so later
        // calls with false still have them.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE");
        }
        Activity activity = open(id);
        activity.findViewById(R.id.download).performClick();
        return activity;
    }

    private static void waitForText(Activity activity, String text) {
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void showsThePaymentMessageAndBackCloses() {
        Activity activity = open(null);
        waitForText(activity, "Paid NPR 1250");
        activity.findViewById(R.id.backIV).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadSavesThatTransactionsReceipt() throws Exception {
        logIn();
        download(bank.cgnetPayment, true);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved"));
        // The receipt is expected under external storage, named after the transaction id with a
        // .pdf suffix.
        String pdf = new String(Files.readAllBytes(new File(FileUtils.getExternalStorage(), bank.cgnetPayment + ".pdf").toPath()));
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("CGNet receipt " + bank.cgnetPayment) && pdf.contains("1250"));
    }

    @Test
    public void downloadFailuresAreShown() {
        // The three cases are run in order: with no permission; then with permission but a null id
        // before any login; then after login with an id the server does not know, where the
        // server's own message is shown.
        waitForText(download(null, false), "request permission failed");
        waitForText(download(null, true), "Sorry , Unable to download the pdf");
        logIn();
        waitForText(download("TXN9", true), "Transaction not found");
    }

    @Test
    public void anExpiredTokenShowsSessionExpiredThenTheLockScreen() {
        logIn();
        // Overwriting the stored access token makes the next server call fail its token check.
        TokenResponse token = dao().getTokenResponseDao().loadAll().get(0);
        token.setAccessToken("expired");
        dao().getTokenResponseDao().update(token);
        Activity activity = download(bank.cgnetPayment, true);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Session expired"));
        ShadowDialog.getLatestDialog().dismiss();
        // Idling runs the dismiss listener, which starts the lock screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishOpensTheMenuAndCloses() {
        Activity activity = open(null);
        activity.findViewById(R.id.finish).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
