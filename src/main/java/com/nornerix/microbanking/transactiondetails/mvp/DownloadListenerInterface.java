/*
 * The receipt-PDF contract. getPdf asks for a transaction's receipt link, and the View then gets
 * either onShowSucessPdf with the reply or onFailFetchPdf with a title and a message.
 */
package com.nornerix.microbanking.transactiondetails.mvp;

import com.nornerix.microbanking.base.BaseView;
import com.nornerix.microbanking.transactiondetails.model.DownloadPdfResponseModel;

public interface DownloadListenerInterface {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void onShowSucessPdf(DownloadPdfResponseModel object);

        void onFailFetchPdf(String title, String message);
    }

    interface Presenter {
        void getPdf(String transactionIdentifier);
    }
}
