/*
 * Defines the two sides of the QR payment screen. The Presenter runs the network calls, and the
 * View shows progress, errors and fetched results. The presenter registers itself through
 * setPresenter. In QrPresenter, every request then ends in one View callback: the result method,
 * showErrorMsg or accessTokenFailed.
 */
package com.nornerix.microbanking.qr.qrpayment.mvp;

import com.nornerix.microbanking.balanceLimit.LimitDetails;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.WalletDetail;
import com.nornerix.microbanking.qr.myqr.pojo.MyQrResponseMain;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayPaymentResponse;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayResponse;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QRResponse;
import com.nornerix.microbanking.qr.qrpayment.QrPaymentDetails;
import com.nornerix.microbanking.utility.Constant;

import java.util.ArrayList;

public interface QrContract {

    interface View {
        void setPresenter(Presenter presenter);

        /**
         * The empty default bodies let a View implement only the callbacks its screen uses. A
         * result routed to a callback the View did not override is dropped without notice.
         */
        default void initToolbar() {
        }

        default void initViews() {
        }

        void showProgress(String title, String msg);

        void hideProgress();

        void showErrorMsg(String title, String errMsg);

        default void onDetailsFetched(QPayResponse qPayResponse) {
        }

        default void clearFields() {
        }

        default void onWalletListItemSuccess(ArrayList<WalletDetail> walletDetails) {
        }

        void onPaymentSuccess(QRResponse qrResponse);

        default void onQpayPaymentSuccess(QPayPaymentResponse qPayPaymentResponse) {
        }

        default void showSuccessSms(String response) {
        }

        default void showPersonalQr(MyQrResponseMain myQrResponseMain) {
        }

        default void setUpAccounts(ArrayList<AccountDetail> accountDetails) {
        }

        /**
         * The presenter's isValid only forwards to this method, so form validation lives entirely
         * in the View.
         */
        boolean isValid();

        /**
         * True asks the View to show the lock screen, and QrPresenter always passes true when the
         * server answers with an OAuth error.
         */
        void accessTokenFailed(boolean showLockScreen);

        default void showBalaceLimitDialog(LimitDetails limitDetails) {
        }
    }

    interface Presenter {
        void getAccounts();

        boolean isValid();

        void getBalanceInfo(Constant.profileType profileType, String accountNumber);

        void getPaymentDetails(String contentType, String content);

        void makePayment(QrPaymentDetails qrPaymentDetails, AccountDetail account, String mPin);
    }
}
