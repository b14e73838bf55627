/*
 * Confirms a QR payment. It reads the QR details and the chosen account from Parceler-wrapped
 * extras, shows them, and on Pay asks for the mPIN before handing all three to the presenter. As
 * QrContract.View it receives the presenter's callbacks for progress, errors, success and token
 * failure. The presenter field is filled only through setPresenter.
 */
package com.nornerix.microbanking.qr.qrpayment;

import android.os.Bundle;
import android.widget.TextView;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.message_dialogs.EnterPinDialogFragment;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QRResponse;
import com.nornerix.microbanking.qr.qrpayment.mvp.QrContract;
import com.nornerix.microbanking.qr.qrpayment.mvp.QrPresenter;
import com.nornerix.microbanking.utility.CustomProgressDialogFragment;
import com.nornerix.microbanking.utility.Utility;

import org.parceler.Parcels;

public class ConfirmQrPayActivity extends BaseActivity implements QrContract.View {
    private QrContract.Presenter presenter;
    private QrPaymentDetails qrDetails;
    private AccountDetail account;
    private CustomProgressDialogFragment progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_qr_pay);
        // The details text below reads fields of both objects, so the caller must supply both
        // extras.
        qrDetails = Parcels.unwrap(getIntent().getParcelableExtra("qrDetails"));
        account = Parcels.unwrap(getIntent().getParcelableExtra("account"));
        // The instance is not assigned here; the presenter field is filled through setPresenter,
        // which must have run before Pay is tapped.
        new QrPresenter(this, ((MoboScanApplication) getApplication()).getDaoSession(), new TmkSharedPreferences(this), getApplicationContext());
        ((TextView) findViewById(R.id.tvDetails)).setText(getString(R.string.qr_confirm_details, qrDetails.merchantName,
                qrDetails.amount, qrDetails.remarks, account.getAccountNumber()));
        findViewById(R.id.btnPay).setOnClickListener(v -> askPin());
    }

    /**
     * The PIN dialog is dismissed before makePayment runs; Cancel only closes it, and no payment
     * is made.
     */
    private void askPin() {
        EnterPinDialogFragment pinDialog = EnterPinDialogFragment.newInstance();
        pinDialog.setOnPinEnterSuccessListener(new EnterPinDialogFragment.OnPinEnterSuccessListener() {
            @Override
            public void onPinFetched(String mPin) {
                pinDialog.dismiss();
                presenter.makePayment(qrDetails, account, mPin);
            }

            @Override
            public void onCancelClicked() {
                pinDialog.dismiss();
            }
        });
        pinDialog.show(getSupportFragmentManager(), "pin");
    }

    @Override
    public void setPresenter(QrContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress(String title, String msg) {
        // title and msg are ignored; the stored reference is what hideProgress dismisses, so
        // showProgress must come before hideProgress.
        progress = Utility.showCustomDialog(this);
    }

    @Override
    public void hideProgress() {
        // dismissAllowingStateLoss lets this run after onSaveInstanceState without an
        // IllegalStateException.
        progress.dismissAllowingStateLoss();
    }

    @Override
    public void showErrorMsg(String title, String errMsg) {
        Utility.showInfoDialog(this, title, errMsg);
    }

    @Override
    public void onPaymentSuccess(QRResponse qrResponse) {
        Utility.showInfoDialog(this, getString(R.string.success),
                "Transaction id: " + qrResponse.getTransactionIdentifier() + "\n" + qrResponse.getMessage());
    }

    @Override
    public void accessTokenFailed(boolean showLockScreen) {
        // Marks the token expired in preferences before relocking; the showLockScreen argument is
        // ignored, and the lock screen always opens.
        new TmkSharedPreferences(this).setTokenExpired(true);
        showLockScreen(getClass().getSimpleName());
    }

    @Override
    public boolean isValid() {
        // Checks only that the account extra unwrapped to a non-null object; qrDetails is not
        // checked.
        return account != null;
    }
}
