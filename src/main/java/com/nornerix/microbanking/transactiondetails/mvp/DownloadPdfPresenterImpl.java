/*
 * Fetches the receipt link for a transaction and reports it to the View. The presenter is its own
 * Retrofit callback: getPdf shows progress and enqueues the call. onResponse or onFailure then
 * hides the progress and routes the outcome. A body goes to onShowSucessPdf, an OAuth error to
 * accessTokenFailed, and anything else to onFailFetchPdf.
 */
package com.nornerix.microbanking.transactiondetails.mvp;

import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.transactiondetails.model.DownloadPdfResponseModel;
import com.nornerix.microbanking.utility.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadPdfPresenterImpl implements DownloadListenerInterface.Presenter, Callback<DownloadPdfResponseModel> {
    private final DaoSession daoSession;
    private final DownloadListenerInterface.View view;

    public DownloadPdfPresenterImpl(DaoSession daoSession, TmkSharedPreferences preferences, DownloadListenerInterface.View view) {
        this.daoSession = daoSession;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getPdf(String tranId) {
        view.showProgress("Receipt", "Please wait");
        // Needs at least one stored token row, which get(0) reads. Type and token are joined as in
        // "Bearer abc".
        String token = Utility.getToken(daoSession.getTokenResponseDao().loadAll().get(0));
        NetworkUtil.getInstance().getRetrofit().create(NetworkService.class).getReceiptLink(token, tranId).enqueue(this);
    }

    @Override
    public void onResponse(Call<DownloadPdfResponseModel> call, Response<DownloadPdfResponseModel> response) {
        // Progress is hidden before branching, so every outcome clears it.
        view.hideProgress();
        if (response.isSuccessful()) {
            view.onShowSucessPdf(response.body());
            return;
        }
        // Only failed responses reach this line. A body that is neither an OAuth error nor carries
        // a message gives null and the generic text.
        Object error = Utility.getErrorObjectFromResponse(response, NetworkUtil.getInstance().getRetrofit());
        if (error instanceof OauthError) {
            view.accessTokenFailed(true);
        } else {
            view.onFailFetchPdf("Error", error instanceof ErrorResponse ? ((ErrorResponse) error).getMessage() : "Unable to fetch the pdf");
        }
    }

    @Override
    public void onFailure(Call<DownloadPdfResponseModel> call, Throwable t) {
        // Only transport failures arrive here; HTTP error codes go through onResponse.
        view.hideProgress();
        view.onFailFetchPdf("Error", "Network Connection Error");
    }
}
