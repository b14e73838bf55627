/*
 * Connects the booking summary view to BookingSummaryModel. The constructor builds a
 * NetworkService from the shared Retrofit instance, registers itself with the view and creates the
 * model with that service. confirmBooking shows progress and hands itself to the model as the
 * FlightBookListener. Every booking outcome then hides progress before it is forwarded to the
 * view. Account loading goes through an anonymous callback that updates the view only on success.
 */
package com.nornerix.microbanking.airlines.bookingSummary;

import android.content.Context;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.airlines.AirlineTickeIssueResponse;
import com.nornerix.microbanking.model.airlines.Flight;
import com.nornerix.microbanking.model.airlines.FlightAvailabilityRequest;
import com.nornerix.microbanking.model.airlines.PassengerDetail;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.utility.Utility;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class BookingSummaryPresenter implements BookingSummaryContract.Presenter, BookingSummaryModel.FlightBookListener {
    private final BookingSummaryContract.View view;
    private final Context context;
    private final DaoSession daoSession;
    private final Retrofit retrofit;
    private final NetworkService networkService;
    private final BookingSummaryModel model;

    public BookingSummaryPresenter(Context context, BookingSummaryContract.View view, DaoSession daoSession) {
        this.context = context;
        this.view = view;
        this.daoSession = daoSession;
        // The NetworkService created here is the one the model uses for both booking and account
        // requests.
        retrofit = NetworkUtil.getInstance().getRetrofit();
        this.networkService = retrofit.create(NetworkService.class);
        // model is assigned only after this call, so any presenter method the view calls from
        // inside setPresenter would see a null model.
        view.setPresenter(this);
        model = new BookingSummaryModel(daoSession, networkService);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initToolbar() {
        view.initToolbar();

    }

    @Override
    public void initViews() {
        view.initViews();
    }

    /**
     * Each model outcome first dismisses the progress opened in confirmBooking, then forwards to
     * the matching view method.
     */
    @Override
    public void onLoginRequired() {
        view.hideProgress();
        view.onLoginRequired();
    }

    @Override
    public void onFlightBookingFailed(String message) {
        view.hideProgress();
        view.onBookingFailed(message);
    }

    @Override
    public void onFlightBookingSuccess(AirlineTickeIssueResponse response) {
        view.hideProgress();
        view.onBookingConfirmed(response);
    }

    @Override
    public void getAccounts() {
        // Only onAccountSuccess reaches the view, which receives the list through setUpAccounts.
        model.getAccounts(new BookingSummaryModel.AccountsCallback() {
            @Override
            public void onAccountSuccess(ArrayList<AccountDetail> accountDetails) {
                view.setUpAccounts(accountDetails);
            }

            @Override
            public void onAccountFailed(String errMsg) {

            }

            @Override
            public void onLoginRequired() {

            }
        });
    }

    @Override
    public void confirmBooking(ServiceDetail service, FlightAvailabilityRequest flightRequest,
                               PassengerDetail passengerDetail, Flight departureFlight,
                               Flight returnFlight, String airlineId, AccountDetail account,String pin) {
        // Progress is shown before the connectivity check; the offline branch only hides it again,
        // and the model is not called.
        view.showProgress("Please wait", context.getString(R.string.loading));
        if (Utility.isNetworkConnected()) {
            // Passing this presenter as listener routes the result back through onLoginRequired,
            // onFlightBookingFailed or onFlightBookingSuccess.
            model.bookFlight(service, flightRequest, passengerDetail, departureFlight, returnFlight, airlineId,account,pin, BookingSummaryPresenter.this);
        } else {
            view.hideProgress();
        }
    }

    @Override
    public boolean isValid() {
        return view.isValid();
    }
}
