package com.nornerix.microbanking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nornerix.microbanking.airlines.AirlinesActivity;
import com.nornerix.microbanking.airlines.bookingResponse.BookingResponseFragment;
import com.nornerix.microbanking.lockscreen.LockScreenActivity;
import com.nornerix.microbanking.main.MainActivity;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.ServiceDetailDao;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.model.airlines.AirlineTickeIssueResponse;
import com.nornerix.microbanking.model.airlines.Flight;
import com.nornerix.microbanking.support.FileUtils;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import bankstub.BankServer;

public class AirlinesTest extends BankTestCase {

    private static AirlinesActivity open() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains("Airlines")) {
                row.performClick();
            }
        }
        AirlinesActivity airlines = Robolectric.buildActivity(AirlinesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> airlines.findViewById(R.id.btnSearch).isEnabled());
        return airlines;
    }

    private static AirlinesActivity search(String returnDate) {
        AirlinesActivity a = open();
        ((Spinner) a.findViewById(R.id.spFrom)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spTo)).setSelection(2);
        ((EditText) a.findViewById(R.id.etDate)).setText("2030-01-15");
        ((EditText) a.findViewById(R.id.etReturnDate)).setText(returnDate);
        a.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> a.findViewById(R.id.btnContinue).getVisibility() == View.VISIBLE);
        return a;
    }

    private static AirlinesActivity summary(String returnDate, String pin, int accounts) {
        AirlinesActivity a = search(returnDate);
        a.findViewById(R.id.btnContinue).performClick();
        waitFor(() -> ((Spinner) a.findViewById(R.id.spAccount)).getCount() == accounts);
        for (int id : new int[]{R.id.etFirstName, R.id.etLastName, R.id.etContactName, R.id.etEmail, R.id.etMobile}) {
            ((EditText) a.findViewById(id)).setText("Ram");
        }
        ((EditText) a.findViewById(R.id.etPin)).setText(pin);
        return a;
    }

    private static String result(AirlinesActivity a) {
        a.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> a.findViewById(R.id.buttonDone) != null);
        return texts(a.findViewById(android.R.id.content));
    }

    private static Flight flight(AirlinesActivity a, int spinner) {
        return (Flight) ((Spinner) a.findViewById(spinner)).getSelectedItem();
    }

    @Test
    public void formDataIsCachedBeforeSearchOpensAndABadTokenAsksForLogin() {
        AirlinesActivity a = open();
        assertEquals(2, dao().getAirlinesNationalityDao().count());
        assertEquals(3, dao().getAirlinesSectorDao().count());
        assertEquals(3, ((Spinner) a.findViewById(R.id.spTo)).getCount());

        TokenResponse token = dao().getTokenResponseDao().loadAll().get(0);
        token.setAccessToken("expired");
        dao().getTokenResponseDao().update(token);
        AirlinesActivity b = Robolectric.buildActivity(AirlinesActivity.class, a.getIntent()).setup().get();
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchListsTheRoutesFlightsAndPassesOnTheServersMessage() {
        AirlinesActivity a = search("2030-01-20");
        assertEquals(3, ((Spinner) a.findViewById(R.id.spOutbound)).getCount());
        assertTrue(flight(a, R.id.spOutbound).toString().contains("KTM-PKR 2030-01-15"));
        assertTrue(flight(a, R.id.spReturn).toString().contains("PKR-KTM 2030-01-20"));

        ((Spinner) a.findViewById(R.id.spTo)).setSelection(1);
        a.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> "Choose two different sectors and at least one adult".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void favouriteMarksTheAirlineServiceAndAnUnknownServiceFails() {
        AirlinesActivity a = open();
        ((CheckBox) a.findViewById(R.id.cbFavourite)).setChecked(true);
        assertEquals("Updated favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("ARS", dao().getServiceDetailDao().queryBuilder().where(ServiceDetailDao.Properties.Favourite.eq(true)).unique().getUniqueIdentifier());

        Intent other = new Intent().putExtra("service", Parcels.wrap(new ServiceDetail(99, "TRAINS", "t.png", "TRN", false)));
        AirlinesActivity b = Robolectric.buildActivity(AirlinesActivity.class, other).setup().get();
        ((CheckBox) b.findViewById(R.id.cbFavourite)).setChecked(true);
        assertEquals("Failed to update favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aOneWayBookingFromTheMenuWithServerAccountsShowsTheResult() {
        String shown = result(summary("", BankServer.MPIN, 3));
        assertTrue(shown, shown.contains(LocalDate.now() + "\n") && shown.contains("TXN100001\n") && shown.contains("Success\n"));
    }

    @Test
    public void aReturnBookingPaysBothFlightsAndItsTicketDownloads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        AirlinesActivity a = summary("2030-01-20", BankServer.MPIN, 3);
        double total = flight(a, R.id.spOutbound).getTotalAmount() + flight(a, R.id.spReturn).getTotalAmount();
        result(a);
        a.findViewById(R.id.buttonDownloadTicket).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved"));
        String pdf = new String(Files.readAllBytes(new File(FileUtils.getExternalStorage(), "TXN100001.pdf").toPath()));
        assertTrue(pdf.contains("Amount: NPR " + total) && pdf.contains("Passenger: Mr. Ram Ram"));
    }

    @Test
    public void aWrongMpinShowsTheServersMessageAndCachedAccountsAreUsed() {
        logIn();
        dao().getAccountDetailDao().insert(new AccountDetail("0010100000001", "saving"));
        summary("", "9999", 1).findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "Invalid mPIN".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aResultWithoutStatusShowsSuccessAndDoneCloses() {
        AirlinesActivity a = open();
        AirlineTickeIssueResponse response = new Gson().fromJson("{date:'2030-01-01',transactionIdentifier:'TXN7'}", AirlineTickeIssueResponse.class);
        a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, BookingResponseFragment.getNewInstance(dao().getServiceDetailDao().load(1L), response)).commitNow();
        assertTrue(texts(a.findViewById(android.R.id.content)).contains("TXN7\nStatus\nSuccess\n"));
        a.findViewById(R.id.buttonDone).performClick();
        assertTrue(a.isFinishing());
    }
}
