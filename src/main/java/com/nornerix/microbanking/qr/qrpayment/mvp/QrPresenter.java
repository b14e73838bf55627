/*
 * Runs the QR payment screen's requests. Each public method builds a Retrofit call with the stored
 * access token and hands it to send. send shows progress when asked, enqueues the call and routes
 * the reply: a successful body goes to the given View callback, an OAuth error body goes to
 * accessTokenFailed, and anything else goes to showErrorMsg.
 */
package com.nornerix.microbanking.qr.qrpayment.mvp;

import android.content.Context;

import com.google.gson.JsonObject;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.qr.qrpayment.QrPaymentDetails;
import com.nornerix.microbanking.utility.Constant;
import com.nornerix.microbanking.utility.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class QrPresenter implements QrContract.Presenter {
    private final QrContract.View view;
    private final DaoSession daoSession;
    private final Context context;
    /**
     * Field initializers run before the constructor body, so networkService already exists when
     * setPresenter lets the View call back. retrofit is kept so that send can parse error bodies
     * with it.
     */
    private final Retrofit retrofit = NetworkUtil.getInstance().getRetrofit();
    private final NetworkService networkService = retrofit.create(NetworkService.class);

    /**
     * Lets send pass a successful body to a View method reference or a lambda without knowing its
     * type.
     */
    interface Answer<T> {
        void onAnswer(T body);
    }

    public QrPresenter(QrContract.View view, DaoSession daoSession, TmkSharedPreferences preferences, Context context) {
        this.view = view;
        this.daoSession = daoSession;
        this.context = context;
        view.setPresenter(this);
    }

    /**
     * Reads the first stored token row and joins its type and access token, for example "Bearer
     * abc". If no token row is stored, get(0) throws.
     */
    private String token() {
        return Utility.getToken(daoSession.getTokenResponseDao().loadAll().get(0));
    }

    @Override
    public void getAccounts() {
        // Loads accounts without a progress dialog and passes their details to setUpAccounts.
        send(networkService.getAccounts(token(), Constant.CLIENT_ID), false, response -> view.setUpAccounts(response.getDetails()));
    }

    @Override
    public boolean isValid() {
        return view.isValid();
    }

    @Override
    public void getBalanceInfo(Constant.profileType profileType, String accountNumber) {
        // The profile goes as the enum constant's name, so QRProfile is sent as the string
        // "QRProfile".
        send(networkService.getQrLimits(token(), accountNumber, profileType.name()), true, view::showBalaceLimitDialog);
    }

    @Override
    public void getPaymentDetails(String contentType, String content) {
        // The scanned text travels in a JSON body as {"qrString": content}, while contentType goes
        // as a separate call argument.
        JsonObject request = new JsonObject();
        request.addProperty("qrString", content);
        send(networkService.getQrDetails(token(), contentType, request), true, view::onDetailsFetched);
    }

    @Override
    public void makePayment(QrPaymentDetails qrPaymentDetails, AccountDetail account, String mPin) {
        send(networkService.payQr(token(), account.getAccountNumber(), mPin, qrPaymentDetails.getAmount(),
                qrPaymentDetails.getMerchantName(), qrPaymentDetails.getRemarks()), true, view::onPaymentSuccess);
    }

    /**
     * With progress true, every path below hides the dialog again before doing anything else, so a
     * progress dialog never outlives its request.
     */
    private <T> void send(Call<T> call, boolean progress, Answer<T> answer) {
        if (progress) {
            view.showProgress("", context.getString(R.string.loading));
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (progress) {
                    view.hideProgress();
                }
                // The error body is parsed only for a failed response. A null from the parser
                // falls through to the generic message below.
                Object error = response.isSuccessful() ? null : Utility.getErrorObjectFromResponse(response, retrofit);
                if (response.isSuccessful()) {
                    answer.onAnswer(response.body());
                } else if (error instanceof OauthError) {
                    view.accessTokenFailed(true);
                } else {
                    view.showErrorMsg("Sorry", error instanceof ErrorResponse ? ((ErrorResponse) error).getMessage() : "Unable to process the request");
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (progress) {
                    view.hideProgress();
                }
                // Only transport failures such as no connection or a timeout reach onFailure. HTTP
                // error codes arrive in onResponse instead.
                view.showErrorMsg("Sorry", "Network Connection Error");
            }
        });
    }
}
