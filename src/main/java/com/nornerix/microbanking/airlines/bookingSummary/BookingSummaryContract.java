package com.nornerix.microbanking.airlines.bookingSummary;

import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.airlines.AirlineTickeIssueResponse;
import com.nornerix.microbanking.model.airlines.Flight;
import com.nornerix.microbanking.model.airlines.FlightAvailabilityRequest;
import com.nornerix.microbanking.model.airlines.PassengerDetail;

import java.util.ArrayList;

/**
 * Pairs the booking summary screen with its presenter. The view registers the presenter through
 * setPresenter and forwards actions such as getAccounts and confirmBooking, and the presenter
 * reports back through the View callbacks.
 */
public interface BookingSummaryContract {

    interface View {
        void setPresenter(Presenter presenter);
        void initToolbar();
        void initViews();
        void showProgress(String title, String message);
        void hideProgress();
        void onLoginRequired();
        void onBookingFailed(String message);
        void onBookingConfirmed(AirlineTickeIssueResponse response);
        void setUpAccounts(ArrayList<AccountDetail> accounts);
        boolean isValid();
    }

    interface Presenter {
        void onDestroy();
        void initToolbar();
        void initViews();
        void getAccounts();
        /**
         * returnFlight may be null when there is no return leg, as AirlinesActivity passes it.
         */
        void confirmBooking(ServiceDetail service, FlightAvailabilityRequest flightRequest, PassengerDetail passengerDetail, Flight departureFlight, Flight returnFlight, String airlineId, AccountDetail account, String pin);
        boolean isValid();
    }
}
