/*
 * Fetches the data for an airline booking form (nationalities, then sector codes) and flight
 * availability over Retrofit, stores the two lookup lists in the local DAO session, and sets the
 * favourite flag on a stored service. Each request sends a token built from the first stored token
 * record. Any unsuccessful response is converted into an error object: an OauthError sends the
 * listener to onLoginRequired, and anything else goes to a failure callback. getARSFormData starts
 * getSectorCode only after nationalities succeed, so the sector callbacks and
 * onARSFormDataRetrieveComplete can only follow a successful nationality call.
 */
package com.nornerix.microbanking.airlines.availabilityCheck;

import android.content.Context;

import androidx.annotation.NonNull;

import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.airlines.AirlinesNationality;
import com.nornerix.microbanking.model.airlines.AirlinesNationalityResponse;
import com.nornerix.microbanking.model.airlines.AirlinesSector;
import com.nornerix.microbanking.model.airlines.AirlinesSectorResponse;
import com.nornerix.microbanking.model.airlines.FlightAvailability;
import com.nornerix.microbanking.model.airlines.FlightAvailabilityRequest;
import com.nornerix.microbanking.model.airlines.FlightAvailabilityResponse;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.topupAll.TopUpModel;
import com.nornerix.microbanking.utility.Utility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AirlinesTicketingModel {

    private final Context context;
    private final NetworkService networkService;
    private final Retrofit retrofit;
    private final DaoSession daoSession;

    public AirlinesTicketingModel(Context context, DaoSession daoSession) {
        this.context = context;
        this.daoSession = daoSession;
        // The Retrofit instance is kept in a field because error bodies are converted with it
        // later, not only used to build the service.
        NetworkUtil networkUtil = NetworkUtil.getInstance();
        retrofit = networkUtil.getRetrofit();
        networkService = retrofit.create(NetworkService.class);
    }

    /**
     * When there is no network connection, no request is made and no listener method is called.
     */
    public void getARSFormData(final OnAirlinesDetailsRetrieved listener) {
        if (Utility.isNetworkConnected()) {
            // loadAll().get(0) requires at least one stored token record; with an empty token
            // table this call throws before any request is sent.
            networkService.getNationalityList(Utility.getToken(daoSession.getTokenResponseDao().loadAll().get(0))).enqueue(new Callback<AirlinesNationalityResponse>() {
                @Override
                public void onResponse(@NonNull Call<AirlinesNationalityResponse> call, @NonNull Response<AirlinesNationalityResponse> response) {
                    if (response.isSuccessful()) {
                        List<AirlinesNationality> nationalities = response.body().getDetail();
                        // The listener gets the list before the cache is touched. The cache is
                        // then cleared and refilled, so entries missing from the new response do
                        // not remain.
                        listener.onNationalityRetrieved(nationalities);
                        daoSession.getAirlinesNationalityDao().deleteAll();
                        daoSession.getAirlinesNationalityDao().insertOrReplaceInTx(nationalities);
                        // The second step runs only on this success path, so a nationality failure
                        // also means no sector or completion callback.
                        getSectorCode(listener);
                    } else {
                        // ErrorResponse and unrecognised errors lead to the same failure callback;
                        // only OauthError is handled differently.
                        Object errorObject = Utility.getErrorObjectFromResponse(response, retrofit);
                        if (errorObject instanceof ErrorResponse) {
                            listener.onNationalityRetrieveFailed();
                        } else if (errorObject instanceof OauthError) {
                            listener.onLoginRequired();
                        } else {
                            listener.onNationalityRetrieveFailed();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AirlinesNationalityResponse> call, @NonNull Throwable t) {
                    listener.onNationalityRetrieveFailed();
                }
            });
        }
    }

    /**
     * Does not check connectivity itself; it relies on getSectorCode being called only from the
     * nationality success path.
     */
    private void getSectorCode(final OnAirlinesDetailsRetrieved listener) {
        networkService.getARSSectorCodeList(Utility.getToken(daoSession.getTokenResponseDao().loadAll().get(0))).enqueue(new Callback<AirlinesSectorResponse>() {
            @Override
            public void onResponse(@NonNull Call<AirlinesSectorResponse> call, @NonNull Response<AirlinesSectorResponse> response) {
                if (response.isSuccessful()) {
                    List<AirlinesSector> sectors = response.body().getAirlinesSectorList();
                    // Unlike the nationality step, here the cache is replaced before the listener
                    // is told. The completion callback comes last, after the sectors have been
                    // delivered.
                    daoSession.getAirlinesSectorDao().deleteAll();
                    daoSession.getAirlinesSectorDao().insertOrReplaceInTx(sectors);
                    listener.onSectorCodesRetrieved(sectors);
                    listener.onARSFormDataRetrieveComplete();
                } else {
                    Object errorObject = Utility.getErrorObjectFromResponse(response, retrofit);
                    if (errorObject instanceof ErrorResponse) {
                        listener.onSectorCodesRetrieveFailed();
                    } else if (errorObject instanceof OauthError) {
                        listener.onLoginRequired();
                    } else {
                        listener.onSectorCodesRetrieveFailed();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AirlinesSectorResponse> call, @NonNull Throwable t) {
                listener.onSectorCodesRetrieveFailed();
            }
        });
    }

    /**
     * Has no connectivity check, so an offline device reaches onFailure and gets the "Network
     * Connection Error" text.
     */
    public void checkAvailableFlights(final FlightAvailabilityRequest flightAvailabilityRequest, final OnAvailableFlightRequestListener listener) {
        networkService.getAvailableFlightListV1(Utility.getToken(daoSession.getTokenResponseDao().loadAll().get(0)), flightAvailabilityRequest.getRequestBody()).enqueue(new Callback<FlightAvailabilityResponse>() {
            @Override
            public void onResponse(@NonNull Call<FlightAvailabilityResponse> call, @NonNull Response<FlightAvailabilityResponse> response) {
                if (response.isSuccessful()) {
                    listener.onFlightRetrieved(flightAvailabilityRequest, response.body().getDetail().getFlightAvailability());
                } else {
                    Object errorObject = Utility.getErrorObjectFromResponse(response, retrofit);
                    if (errorObject instanceof ErrorResponse) {
                        // Passes the server's own message through when the error body parses as an
                        // ErrorResponse; unparseable errors get a fixed message instead.
                        listener.onFlightRetrieveFailed(((ErrorResponse) errorObject).getMessage());
                    } else if (errorObject instanceof OauthError) {
                        listener.onLoginRequired();
                    } else {
                        listener.onFlightRetrieveFailed("Unable to retrieve available flights");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<FlightAvailabilityResponse> call, @NonNull Throwable t) {
                listener.onFlightRetrieveFailed("Network Connection Error");
            }
        });

    }

    /**
     * Scans every stored service detail for one whose id matches. On the first match it writes the
     * passed-in object, with its flag set, over the stored row and reports success. With no match,
     * including an empty table, it reports failure and writes nothing.
     */
    public void setFavourite(ServiceDetail serviceDetail, boolean checked, TopUpModel.FavouriteCallback callback) {
        List<ServiceDetail> serviceDetailsList = daoSession.getServiceDetailDao().loadAll();
        for (ServiceDetail detail : serviceDetailsList) {
            if (serviceDetail.getId() == detail.getId()) {
                serviceDetail.setFavourite(checked);
                daoSession.getServiceDetailDao().update(serviceDetail);
                callback.onFavourite("Updated favourites");
                return;
            }
        }
        callback.onFavouriteFailed("Failed to update favourites");
    }

    /**
     * Callbacks for one availability request; the original request is handed back with the result
     * so the receiver can tell which search it answers.
     */
    public interface OnAvailableFlightRequestListener {
        void onFlightRetrieved(FlightAvailabilityRequest request, FlightAvailability response);

        void onFlightRetrieveFailed(String errorMsg);

        void onLoginRequired();
    }

    /**
     * On full success the order is onNationalityRetrieved, onSectorCodesRetrieved, then
     * onARSFormDataRetrieveComplete; onLoginRequired can come from either step.
     */
    public interface OnAirlinesDetailsRetrieved {
        void onNationalityRetrieved(List<AirlinesNationality> airlinesNationalities);

        void onNationalityRetrieveFailed();

        void onLoginRequired();

        void onSectorCodesRetrieved(List<AirlinesSector> airlinesSectors);

        void onSectorCodesRetrieveFailed();

        void onError(String message);

        void onARSFormDataRetrieveComplete();
    }
}
