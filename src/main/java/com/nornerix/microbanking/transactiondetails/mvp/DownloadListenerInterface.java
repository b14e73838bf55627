package com.nornerix.microbanking.transactiondetails.mvp;

import com.nornerix.microbanking.transactiondetails.model.DownloadPdfResponseModel;

public interface DownloadListenerInterface {

    interface View {
        void setPresenter(Presenter presenter);

        void initToolbar();

        void initViews();

        void showProgress(String title, String msg);

        void hideProgress();

        void showErrorMsg(String title, String errMsg);

        void showSuccessSms(String response);

        void accessTokenFailed(boolean showLockScreen);

        void clearFields();

        void onShowSucessPdf(DownloadPdfResponseModel object);

        void onFailFetchPdf(String title, String message);
    }

    interface Presenter {
        void getPdf(String transactionIdentifier);
    }
}
