/*
 * Checks the ticket dashboard, opened from the "My Tickets" menu row. Tapping a category shows
 * either an mPIN dialog or, when fingerprint payment is enabled and a fingerprint is enrolled, a
 * fingerprint dialog. Entering an mPIN or passing the fingerprint starts TicketListActivity with
 * the category as "type" and the mPIN as "pin". That screen then asks the server for the tickets.
 * The dashboard field is set by open, which every test calls first.
 */
package com.nornerix.microbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.nornerix.microbanking.main.MainActivity;
import com.nornerix.microbanking.message_dialogs.EnterPinDialogFragment;
import com.nornerix.microbanking.message_dialogs.FingerPrintDialogFragment;
import com.nornerix.microbanking.ticket.TicketListActivity;
import com.nornerix.microbanking.ticket.ticket_dashboard.TicketDashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class TicketTest extends BankTestCase {
    private TicketDashboardActivity dashboard;

    private void open() {
        logIn();
        MainActivity main = tapMenuRow("My Tickets");
        dashboard = Robolectric.buildActivity(TicketDashboardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Passing 0 only advances the looper, so the test can read whatever dialog is currently shown,
     * or null when none is. The 200 ms also run delayed posts that show the dialog.
     */
    private DialogFragment tap(int category) {
        if (category != 0) {
            dashboard.findViewById(category).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("");
    }

    private View listWith(String mPin) {
        View dialog = tap(R.id.bus).getView();
        ((EditText) dialog.findViewById(R.id.etPin)).setText(mPin);
        dialog.findViewById(R.id.btnOk).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("Bus", next.getStringExtra("type"));
        assertEquals(mPin, next.getStringExtra("pin"));
        // The list screen loads asynchronously, so callers poll its decor view for the expected
        // text.
        return Robolectric.buildActivity(TicketListActivity.class, next).setup().get().getWindow().getDecorView();
    }

    @Test
    public void withoutFingerprintAnMpinListsThatTypesTickets() {
        open();
        View list = listWith("1234");
        waitFor(() -> texts(list).equals("Kathmandu - Pokhara\n2024-04-12, NPR 1200.0\n"));
    }

    @Test
    public void cancelClosesTheMpinDialogAndAWrongMpinShowsTheServersError() {
        open();
        tap(R.id.movie).getView().findViewById(R.id.btnCancel).performClick();
        // After cancel, no dialog fragment is found under that tag.
        assertEquals(null, tap(0));
        listWith("9999");
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Invalid mPIN"));
    }

    @Test
    public void aRecognisedFingerOpensTheListWithTheStoredMpinElseTheToastOrTheMpinDialog() {
        // Reports fingerprint hardware with one enrolled fingerprint; together with the preference
        // flag below, this makes category taps offer the fingerprint dialog.
        ShadowFingerprintManager manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        manager.setIsHardwareDetected(true);
        manager.setDefaultFingerprints(1);
        RuntimeEnvironment.getApplication().getSharedPreferences("tmk", 0).edit().putBoolean("fingerPrintPaymentEnabled", true).apply();
        open();

        assertTrue(tap(R.id.hotel) instanceof FingerPrintDialogFragment);
        manager.authenticationSucceeds();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("Hotel", next.getStringExtra("type"));
        // On a recognised finger, the mPIN stored at login is sent without asking.
        assertEquals("1234", next.getStringExtra("pin"));

        tap(R.id.flight);
        manager.authenticationFails();
        assertEquals("Fingerprint not recognised", ShadowToast.getTextOfLatestToast());

        ((AlertDialog) tap(R.id.flight).getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(tap(0) instanceof EnterPinDialogFragment);
    }
}
