/*
 * Robolectric tests that drive AirlinesActivity end to end against BankServer. Each test logs in,
 * opens the screen from the main menu, fills forms through their views, and waits on visible
 * results, Toasts, the DAO or a started activity. The helpers chain together. open reaches a ready
 * form, summary runs a search up to a filled booking form, and confirm books and returns the
 * screen's text.
 */
package com.nornerix.microbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;


import com.google.gson.Gson;
import com.nornerix.microbanking.airlines.AirlinesActivity;
import com.nornerix.microbanking.airlines.bookingResponse.BookingResponseFragment;
import com.nornerix.microbanking.lockscreen.LockScreenActivity;
import com.nornerix.microbanking.main.MainActivity;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.airlines.AirlineTickeIssueResponse;
import com.nornerix.microbanking.model.airlines.Flight;
import com.nornerix.microbanking.support.FileUtils;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import bankstub.BankServer;

public class AirlinesTest extends BankTestCase {

    /**
     * The search button turning enabled signals that the form data has loaded, so later steps can
     * pick sectors.
     */
    private static AirlinesActivity open() {
        logIn();
        MainActivity main = tapMenuRow("Airlines");
        AirlinesActivity a = Robolectric.buildActivity(AirlinesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> a.findViewById(R.id.btnSearch).isEnabled());
        return a;
    }

    /**
     * Puts the same text into every listed field.
     */
    private static void type(AirlinesActivity a, String text, int... ids) {
        for (int id : ids) {
            ((EditText) a.findViewById(id)).setText(text);
        }
    }

    /**
     * Picks the sectors at indexes 1 and 2 with departure 2030-01-15. An empty returnDate makes
     * the search one-way. The wait for exactly accounts entries in the spinner ties the test to
     * where accounts come from, for example 1 when a single account is cached.
     */
    private static AirlinesActivity summary(String returnDate, int accounts) {
        AirlinesActivity a = open();
        ((Spinner) a.findViewById(R.id.spFrom)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spTo)).setSelection(2);
        type(a, "2030-01-15", R.id.etDate);
        type(a, returnDate, R.id.etReturnDate);
        a.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> a.findViewById(R.id.btnContinue).isShown());
        a.findViewById(R.id.btnContinue).performClick();
        waitFor(() -> ((Spinner) a.findViewById(R.id.spAccount)).getCount() == accounts);
        // "Ram" fills every passenger field, email and mobile included, and the mPIN is the one
        // BankServer accepts.
        type(a, "Ram", R.id.etFirstName, R.id.etLastName, R.id.etContactName, R.id.etEmail, R.id.etMobile);
        type(a, BankServer.MPIN, R.id.etPin);
        return a;
    }

    private static String confirm(AirlinesActivity a) {
        a.findViewById(R.id.btnConfirm).performClick();
        // buttonDone exists only once the result view is showing. texts then collects the shown
        // strings for substring checks.
        waitFor(() -> a.findViewById(R.id.buttonDone) != null);
        return texts(a.findViewById(android.R.id.content));
    }

    private static Flight flight(AirlinesActivity a, int spinner) {
        return (Flight) ((Spinner) a.findViewById(spinner)).getSelectedItem();
    }

    @Test
    public void formDataIsCachedAndBadTokenAsksLogin() {
        AirlinesActivity a = open();
        // The first open caches 2 nationalities and 3 sectors in the database.
        assertEquals(2, dao().getAirlinesNationalityDao().count());
        assertEquals(3, dao().getAirlinesSectorDao().count());

        // Overwrites the stored token. clear drops the session's cached entities, so the next load
        // reads the new value.
        dao().getDatabase().execSQL("UPDATE TOKEN_RESPONSE SET ACCESS_TOKEN = 'expired'");
        dao().clear();
        AirlinesActivity b = Robolectric.buildActivity(AirlinesActivity.class, a.getIntent()).setup().get();
        // The second screen's request is refused, so it must start LockScreenActivity.
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchListsFlightsOrPassesOnMessage() {
        AirlinesActivity a = summary("2030-01-20", 3);
        assertTrue(flight(a, R.id.spOutbound).toString().contains("KTM-PKR 2030-01-15"));
        assertTrue(flight(a, R.id.spReturn).toString().contains("PKR-KTM 2030-01-20"));

        ((Spinner) a.findViewById(R.id.spTo)).setSelection(1);
        a.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> "Choose two different sectors and at least one adult".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouriteMarksTheServiceOrFails() {
        AirlinesActivity a = open();
        ((CheckBox) a.findViewById(R.id.cbFavourite)).setChecked(true);
        // Checking the box shows a Toast and also sets the favourite flag on service 1 in the
        // database.
        assertEquals("Updated favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(dao().getServiceDetailDao().load(1L).getFavourite());

        // A screen opened for service id 99 must show the failure Toast instead.
        AirlinesActivity b = Robolectric.buildActivity(AirlinesActivity.class,
                new Intent().putExtra("service", Parcels.wrap(new ServiceDetail(99)))).setup().get();
        ((CheckBox) b.findViewById(R.id.cbFavourite)).setChecked(true);
        assertEquals("Failed to update favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneWayBookingFromMenuAfterWrongMpin() {
        AirlinesActivity a = summary("", 3);
        // "9999" is a wrong mPIN. The form must stay usable so the correct mPIN can be retried and
        // booked.
        type(a, "9999", R.id.etPin);
        a.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "Invalid mPIN".equals(ShadowToast.getTextOfLatestToast()));
        type(a, BankServer.MPIN, R.id.etPin);
        assertTrue(confirm(a).contains("TXN100002\nStatus\nSuccess\n"));
    }

    @Test
    public void returnBookingWithCachedAccountsAndDownload() throws Exception {
        // One cached account makes summary wait for a spinner count of 1.
        dao().getAccountDetailDao().insert(new AccountDetail("0010100000001", "saving"));
        // Granted up front so the download is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        AirlinesActivity a = summary("2030-01-20", 1);
        // Read from the selected flights before booking. It is a double sum, so fares of 4500.0
        // and 4600.0 must appear in the PDF as "NPR 9100.0".
        double total = flight(a, R.id.spOutbound).getTotalAmount() + flight(a, R.id.spReturn).getTotalAmount();
        confirm(a);
        a.findViewById(R.id.buttonDownloadTicket).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved"));
        // The receipt is named after the transaction id and read from the same folder FileUtils
        // saves into.
        String pdf = new String(Files.readAllBytes(Paths.get(FileUtils.getExternalStorage(), "TXN100002.pdf")));
        assertTrue(pdf.contains("Amount: NPR " + total));
    }

    @Test
    public void resultShowsSuccessWithoutStatus() {
        AirlinesActivity a = open();
        // Gson's parser accepts this single-quoted, unquoted-key JSON, and the reply deliberately
        // has no status field.
        AirlineTickeIssueResponse response = new Gson().fromJson("{date:'2030-01-01',transactionIdentifier:'TXN7'}", AirlineTickeIssueResponse.class);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BookingResponseFragment.getNewInstance(null, response)).commitNow();
        assertTrue(texts(a.findViewById(android.R.id.content)).contains("2030-01-01\nTransaction ID\nTXN7\nStatus\nSuccess\n"));
        a.findViewById(R.id.buttonDone).performClick();
        // Done closes the whole activity, not just the fragment.
        assertTrue(a.isFinishing());
    }
}
