/*
 * Runs airline booking for one service. On start it asks AirlinesTicketingModel for the
 * nationality and sector lists, fills the spinners from them and enables Search once both are in.
 * Search sends a FlightAvailabilityRequest built from the form, and the result fills the outbound
 * and return spinners. Continue stores the chosen flights, shows a summary and asks the presenter
 * for accounts. Confirm passes everything to BookingSummaryPresenter, whose callbacks show
 * progress, errors or the booking response fragment.
 */
package com.nornerix.microbanking.airlines;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.airlines.availabilityCheck.AirlinesTicketingModel;
import com.nornerix.microbanking.airlines.bookingResponse.BookingResponseFragment;
import com.nornerix.microbanking.airlines.bookingSummary.BookingSummaryContract;
import com.nornerix.microbanking.airlines.bookingSummary.BookingSummaryPresenter;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.airlines.AirlineTickeIssueResponse;
import com.nornerix.microbanking.model.airlines.AirlinesNationality;
import com.nornerix.microbanking.model.airlines.AirlinesSector;
import com.nornerix.microbanking.model.airlines.Flight;
import com.nornerix.microbanking.model.airlines.FlightAvailability;
import com.nornerix.microbanking.model.airlines.FlightAvailabilityRequest;
import com.nornerix.microbanking.model.airlines.PassengerDetail;
import com.nornerix.microbanking.topupAll.TopUpFragment;
import com.nornerix.microbanking.topupAll.TopUpModel;
import com.nornerix.microbanking.utility.Utility;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Flight search and booking for the airline service in the "service" extra. */
public class AirlinesActivity extends BaseActivity implements AirlinesTicketingModel.OnAirlinesDetailsRetrieved,
        AirlinesTicketingModel.OnAvailableFlightRequestListener, TopUpModel.FavouriteCallback, BookingSummaryContract.View {
    /**
     * Unwrapped from the "service" extra, which must be present because onCreate reads its
     * favourite flag at once.
     */
    private ServiceDetail service;
    private DaoSession daoSession;
    /**
     * Assigned only in setPresenter; onCreate calls initToolbar on it right after building the
     * presenter, so setPresenter must have been called by then.
     */
    private BookingSummaryContract.Presenter presenter;
    /**
     * The request of the last successful search; Confirm reuses it and its nationality code, so a
     * search must have succeeded first.
     */
    private FlightAvailabilityRequest request;
    private Flight departure, back;
    /**
     * Set by showProgress and dismissed by hideProgress, so the presenter must call them in that
     * order.
     */
    private MaterialDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airlines);
        service = Parcels.unwrap(getIntent().getParcelableExtra("service"));
        daoSession = ((MoboScanApplication) getApplication()).getDaoSession();
        AirlinesTicketingModel model = new AirlinesTicketingModel(this, daoSession);
        new BookingSummaryPresenter(this, this, daoSession);
        presenter.initToolbar();
        presenter.initViews();
        CheckBox favourite = findViewById(R.id.cbFavourite);
        favourite.setChecked(service.getFavourite());
        favourite.setOnCheckedChangeListener((button, checked) -> model.setFavourite(service, checked, this));
        // An empty adult count becomes 0 because "0" + "" parses as 0, while "2" becomes "02" and
        // parses as 2.
        findViewById(R.id.btnSearch).setOnClickListener(v -> model.checkAvailableFlights(new FlightAvailabilityRequest(code(R.id.spFrom), code(R.id.spTo),
                text(R.id.etDate), text(R.id.etReturnDate), Integer.parseInt("0" + text(R.id.etAdults)), code(R.id.spNationality)), this));
        model.getARSFormData(this);
    }

    private Spinner spinner(int id) {
        return findViewById(id);
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    /**
     * Returns the text before the first space of the selected item, the code that the list
     * callbacks put first; "ABC Name" gives "ABC".
     */
    private String code(int spinner) {
        return ((String) spinner(spinner).getSelectedItem()).split(" ")[0];
    }

    /**
     * A null list removes the adapter and leaves the spinner empty; otherwise each item is shown
     * by its toString.
     */
    private <T> void fill(int spinner, List<T> items) {
        spinner(spinner).setAdapter(items == null ? null : new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNationalityRetrieved(List<AirlinesNationality> list) {
        List<String> names = new ArrayList<>();
        for (AirlinesNationality nationality : list) {
            // Code, one space, then name: the form that code() splits on.
            names.add(nationality.getNationalityCode() + " " + nationality.getNationality());
        }
        fill(R.id.spNationality, names);
    }

    @Override
    public void onSectorCodesRetrieved(List<AirlinesSector> list) {
        List<String> names = new ArrayList<>();
        for (AirlinesSector sector : list) {
            names.add(sector.getSectorCode() + " " + sector.getSectorName());
        }
        fill(R.id.spFrom, names);
        fill(R.id.spTo, names);
    }

    @Override
    public void onARSFormDataRetrieveComplete() {
        // Search needs the spinners filled, so it is enabled only after both lists have arrived.
        findViewById(R.id.btnSearch).setEnabled(true);
    }

    @Override
    public void onNationalityRetrieveFailed() {
        toast("Unable to load the form");
    }

    @Override
    public void onSectorCodesRetrieveFailed() {
        toast("Unable to load the form");
    }

    @Override
    public void onError(String message) {
        toast(message);
    }

    @Override
    public void onLoginRequired() {
        showLockScreen(getClass().getSimpleName());
    }

    @Override
    public void onFlightRetrieved(FlightAvailabilityRequest request, FlightAvailability response) {
        this.request = request;
        // These spinners hold Flight objects, which the Continue handler casts back.
        fill(R.id.spOutbound, response.getOutbound());
        fill(R.id.spReturn, response.getInbound());
        // A null inbound list means no return leg, so its spinner is hidden as well as emptied.
        spinner(R.id.spReturn).setVisibility(response.getInbound() == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFlightRetrieveFailed(String errorMsg) {
        toast(errorMsg);
    }

    @Override
    public void onFavourite(String message) {
        toast(message);
    }

    @Override
    public void onFavouriteFailed(String message) {
        toast(message);
    }

    @Override
    public void setPresenter(BookingSummaryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("Airlines");
    }

    @Override
    public void initViews() {
        findViewById(R.id.btnContinue).setOnClickListener(v -> {
            departure = (Flight) spinner(R.id.spOutbound).getSelectedItem();
            // back is null when the return spinner has no selection and then adds 0; an outbound
            // of 5000 with a return of 4500 shows a total of 9500.
            back = (Flight) spinner(R.id.spReturn).getSelectedItem();
            ((TextView) findViewById(R.id.tvFlights)).setText(departure + (back == null ? "" : "\n" + back)
                    + "\nTotal: NPR " + (departure.getTotalAmount() + (back == null ? 0 : back.getTotalAmount())));
            findViewById(R.id.summary).setVisibility(View.VISIBLE);
            presenter.getAccounts();
        });
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            if (presenter.isValid()) {
                // The single adult passenger's nationality is loaded from the stored table by the
                // last request's code, and the airline id comes from the outbound flight.
                presenter.confirmBooking(service, request, new PassengerDetail(
                                new PassengerDetail.ContactPerson(text(R.id.etContactName), text(R.id.etEmail), text(R.id.etMobile)),
                                Collections.singletonList(new PassengerDetail.Passenger((String) spinner(R.id.spTitle).getSelectedItem(), text(R.id.etFirstName),
                                        text(R.id.etLastName), daoSession.getAirlinesNationalityDao().load(request.getNationality()), "ADULT", ""))),
                        departure, back, departure.getAirlineId(), (AccountDetail) spinner(R.id.spAccount).getSelectedItem(), text(R.id.etPin));
            }
        });
    }

    @Override
    public void showProgress(String title, String message) {
        progress = Utility.showProgressDialog(this, title, message);
    }

    @Override
    public void hideProgress() {
        progress.dismiss();
    }

    @Override
    public void onBookingFailed(String message) {
        toast(message);
    }

    @Override
    public void onBookingConfirmed(AirlineTickeIssueResponse response) {
        // Adds the response fragment over the whole content area without replacing anything, so
        // the form stays underneath.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, BookingResponseFragment.getNewInstance(service, response)).commit();
    }

    @Override
    public void setUpAccounts(ArrayList<AccountDetail> accounts) {
        // The top-up adapter keeps AccountDetail items, which the Confirm handler's cast expects.
        spinner(R.id.spAccount).setAdapter(new TopUpFragment.AccountSpinnerAdapter(this, accounts));
    }

    @Override
    public boolean isValid() {
        // Fields are checked in this order, and only the first empty one is marked "Required"
        // before returning false.
        for (int id : new int[]{R.id.etFirstName, R.id.etLastName, R.id.etContactName, R.id.etEmail, R.id.etMobile, R.id.etPin}) {
            if (text(id).isEmpty()) {
                ((EditText) findViewById(id)).setError("Required");
                return false;
            }
        }
        // With every field filled, an account must also be selected.
        return spinner(R.id.spAccount).getSelectedItem() != null;
    }
}
