/*
 * Sends a flight booking request and loads the user's bank accounts, reporting each outcome
 * through the two listener interfaces at the end. bookFlight reads the first stored token. It
 * turns the chosen flights, passengers, account and PIN into a JSON body via getRequestForTrip and
 * getPassengerDetail, and enqueues it asynchronously. On a non-successful reply, Utility parses
 * the error body, and the parsed type decides between a message-bearing failure and a
 * login-required signal. getAccounts prefers accounts already stored in the local database and
 * calls the server only when connected and that table is empty.
 */
package com.nornerix.microbanking.airlines.bookingSummary;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.AccountResponse;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.SmsTokenDetails;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.model.airlines.AirlineTickeIssueResponse;
import com.nornerix.microbanking.model.airlines.Flight;
import com.nornerix.microbanking.model.airlines.FlightAvailabilityRequest;
import com.nornerix.microbanking.model.airlines.PassengerDetail;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.utility.Constant;
import com.nornerix.microbanking.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BookingSummaryModel {
    /**
     * Local database session; the token, SMS token and account tables are read from it on each
     * call rather than kept in fields here.
     */
    private final DaoSession daoSession;
    /**
     * Used only to decode a non-successful response's error body through
     * Utility.getErrorObjectFromResponse; it comes from the NetworkUtil singleton, separately from
     * the NetworkService passed in.
     */
    private Retrofit retrofit = NetworkUtil.getInstance().getRetrofit();
    private final NetworkService networkService;

    public BookingSummaryModel(DaoSession daoSession, NetworkService networkService) {
        this.daoSession = daoSession;
        this.networkService = networkService;
    }

    /**
     * Books the departure flight plus an optional return flight; returnFlight may be null for a
     * one-way trip. Once the call is enqueued, each response or transport failure leads to exactly
     * one listener call.
     */
    public void bookFlight(ServiceDetail service, FlightAvailabilityRequest flightRequest,
                           PassengerDetail passengerDetail, Flight departureFlight,
                           Flight returnFlight, String airlineId, AccountDetail account, String pin,
                           FlightBookListener listener) {
        // loadAll().get(0) throws IndexOutOfBoundsException when no token row is stored, before
        // any request is sent, so a token must have been saved first.
        networkService.bookTrip(Utility.getToken(daoSession.getTokenResponseDao().loadAll().get(0)),
                getRequestForTrip(service, flightRequest, passengerDetail, departureFlight,
                        returnFlight, airlineId, account, pin)).enqueue(new Callback<AirlineTickeIssueResponse>() {
            @Override
            public void onResponse(Call<AirlineTickeIssueResponse> call, Response<AirlineTickeIssueResponse> response) {
                if (response.isSuccessful()) {
                    listener.onFlightBookingSuccess(response.body());
                } else {
                    // A non-2xx reply is classified: an ErrorResponse forwards the server's own
                    // message, an OauthError is routed to onLoginRequired, and anything else gets
                    // a fixed generic message.
                    Object errorResponse = Utility.getErrorObjectFromResponse(response, retrofit);
                    if (errorResponse instanceof ErrorResponse) {
                        listener.onFlightBookingFailed(((ErrorResponse) errorResponse).getMessage());
                    } else if (errorResponse instanceof OauthError) {
                        listener.onLoginRequired();
                    } else {
                        listener.onFlightBookingFailed("Unable to book flight. Please contact bank.");
                    }
                }
            }

            @Override
            public void onFailure(Call<AirlineTickeIssueResponse> call, Throwable t) {
                // Transport failures such as no connection or a timeout all map to one fixed
                // message; the Throwable is not inspected.
                listener.onFlightBookingFailed("Network Connection Error");
            }
        });
    }

    /**
     * Money fields add both legs, e.g. a departure amount of 5000 and a return of 4500 send amount
     * 9500. With no return flight, each return term is 0 and returnFlightId is the empty string.
     * totalPassenger comes from the departure flight only.
     */
    private RequestBody getRequestForTrip(ServiceDetail service, FlightAvailabilityRequest flightRequest,
                                          PassengerDetail passengerDetail, Flight departureFlight,
                                          Flight returnFlight, String airlineId, AccountDetail account, String pin) {
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("serviceIdentifier", service.getUniqueIdentifier());
        requestJson.addProperty("airlineId",airlineId);
        requestJson.addProperty("flightId", departureFlight.getFlightId());
        requestJson.addProperty("returnFlightId", returnFlight==null?"":returnFlight.getFlightId());
        requestJson.addProperty("amount", departureFlight.getTotalAmount() + (returnFlight==null ? 0:returnFlight.getTotalAmount()));
        // channel and reservationStatus are fixed values sent with every booking.
        requestJson.addProperty("channel","MOBILE");
        requestJson.addProperty("reservationStatus","OK");
        requestJson.addProperty("feeTax", departureFlight.getTotalFeeTax() + (returnFlight==null ? 0:returnFlight.getTotalFeeTax()));
        requestJson.addProperty("totalPassenger", departureFlight.getTotalPassengerCount());
        requestJson.addProperty("agencyCommission", departureFlight.getTotalAgencyCommission() + (returnFlight!=null ? returnFlight.getTotalAgencyCommission():0));
        requestJson.addProperty("contactName", passengerDetail.getContactPerson().getFullName());
        requestJson.addProperty("contactEmail", passengerDetail.getContactPerson().getEmail());
        requestJson.addProperty("contactNumber", passengerDetail.getContactPerson().getMobile());
        // Nested array holding one object per passenger, built by getPassengerDetail.
        requestJson.add("issueTicketRequest", getPassengerDetail(passengerDetail.getPassengerList()));
        requestJson.addProperty("accountNumber", account.getAccountNumber());
        // The PIN travels inside the JSON body together with the debited account number.
        requestJson.addProperty("mobilePin", pin);
        return RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
    }

    /**
     * Maps passengers to JSON objects in list order, and an empty list yields an empty array. Each
     * passenger needs a non-null nationality and title, because both are dereferenced.
     */
    private JsonArray getPassengerDetail(List<PassengerDetail.Passenger> passengerList) {
        JsonObject jsonObject;
        JsonArray passengerArray = new JsonArray();
        for (PassengerDetail.Passenger passenger : passengerList) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("firstName", passenger.getFirstName());
            jsonObject.addProperty("lastName", passenger.getLastName());
            jsonObject.addProperty("nationality", passenger.getNationality().getNationalityCode());
            jsonObject.addProperty("paxRemarks", passenger.getRemarks());
            jsonObject.addProperty("paxType", passenger.getAdult());
            jsonObject.addProperty("title", passenger.getTitle());
            // Gender depends on the exact title string: only "Mr." gives M, while any other value,
            // e.g. "Mrs." or "Mr" without the dot, gives F.
            jsonObject.addProperty("gender", passenger.getTitle().equals("Mr.") ? "M" : "F");
            passengerArray.add(jsonObject);
        }
        return passengerArray;
    }

    /**
     * Cached account rows are returned whenever present, even offline. The server is queried only
     * when connected and the table is empty, and offline with an empty table fails at once. This
     * method does not store fetched accounts.
     */
    public void getAccounts(AccountsCallback callback) {
        boolean isConnected = Utility.isNetworkConnected();
        List<AccountDetail> accountDetails = daoSession.getAccountDetailDao().loadAll();
        if (isConnected && accountDetails.isEmpty()) {
            // As in bookFlight, a stored token row is required or get(0) throws.
            TokenResponse tokenResponse = daoSession.getTokenResponseDao().loadAll().get(0);
            String token = Utility.getToken(tokenResponse);
            // In the IS_GOODWILL configuration the client identifier comes from the first stored
            // SmsTokenDetails row instead of Constant.CLIENT_ID, so that table must be non-empty
            // too.
            if (Constant.IS_GOODWILL) {
                SmsTokenDetails smsTokenDetails = daoSession.getSmsTokenDetailsDao().loadAll().get(0);
                String goodwillClient = smsTokenDetails.getClient();
                networkService.getAccounts(token, Constant.IS_GOODWILL ? goodwillClient : Constant.CLIENT_ID).enqueue(new Callback<AccountResponse>() {
                    @Override
                    public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                        if (response.isSuccessful()) {
                            callback.onAccountSuccess(response.body().getDetails());
                        } else {
                            // Error classification matches bookFlight, with an account-specific
                            // fallback message.
                            Object errorResponse = Utility.getErrorObjectFromResponse(response, retrofit);
                            if (errorResponse instanceof ErrorResponse) {
                                callback.onAccountFailed(((ErrorResponse) errorResponse).getMessage());
                            } else if (errorResponse instanceof OauthError) {
                                callback.onLoginRequired();
                            } else {
                                callback.onAccountFailed("Unable to get accounts. Please contact bank.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountResponse> call, Throwable t) {
                        callback.onAccountFailed("Unable to get accounts. Please contact bank.");
                    }
                });
            } else {
                // Default configuration: same request and handling, sent with Constant.CLIENT_ID.
                networkService.getAccounts(token, Constant.CLIENT_ID).enqueue(new Callback<AccountResponse>() {
                    @Override
                    public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                        if (response.isSuccessful()) {
                            callback.onAccountSuccess(response.body().getDetails());
                        } else {
                            Object errorResponse = Utility.getErrorObjectFromResponse(response, retrofit);
                            if (errorResponse instanceof ErrorResponse) {
                                callback.onAccountFailed(((ErrorResponse) errorResponse).getMessage());
                            } else if (errorResponse instanceof OauthError) {
                                callback.onLoginRequired();
                            } else {
                                callback.onAccountFailed("Unable to get accounts. Please contact bank.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountResponse> call, Throwable t) {
                        callback.onAccountFailed("Unable to get accounts. Please contact bank.");
                    }
                });
            }
        } else if (!accountDetails.isEmpty()) {
            // Cached path: no network call and no token lookup.
            callback.onAccountSuccess((ArrayList<AccountDetail>) accountDetails);
        } else {
            // Reached only when offline with no cached accounts.
            callback.onAccountFailed("Failed to get accounts");
        }
    }


    /**
     * Result of getAccounts; one of these methods is called for each getAccounts call that does
     * not throw.
     */
    interface AccountsCallback {

        void onAccountSuccess(ArrayList<AccountDetail> accountDetails);

        void onAccountFailed(String errMsg);

        void onLoginRequired();

    }

    /**
     * Result of bookFlight, implemented by BookingSummaryPresenter.
     */
    interface FlightBookListener {
        void onLoginRequired();

        void onFlightBookingFailed(String message);

        void onFlightBookingSuccess(AirlineTickeIssueResponse response);
    }
}
