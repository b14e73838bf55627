/*
 * Shows the result message of a completed CGNet payment and lets the user download a PDF receipt
 * for it. The CGNetPaymentResponse arrives as a serializable intent extra; its message fills the
 * screen and its transaction identifier drives the download. A download click first requests
 * storage permissions and then asks the presenter for the PDF. The presenter reports back through
 * the DownloadListenerInterface.View callbacks, and a success opens FileDownloadFragment on the
 * returned link. An expired access token marks the session expired and leads to the lock screen
 * once the info dialog closes.
 */
package com.nornerix.microbanking.topupAll.cgnetpayment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.databinding.ActivityCgnetSuccessPaymentBinding;
import com.nornerix.microbanking.main.MainActivity;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.topupAll.cgnetpayment.pojo.CGNetPaymentResponse;
import com.nornerix.microbanking.transactiondetails.model.DownloadPdfResponseModel;
import com.nornerix.microbanking.transactiondetails.mvp.DownloadListenerInterface;
import com.nornerix.microbanking.transactiondetails.mvp.DownloadPdfPresenterImpl;
import com.nornerix.microbanking.utility.FileDownloadFragment;
import com.nornerix.microbanking.utility.RequestPermissionHandler;
import com.nornerix.microbanking.utility.Utility;

public class CGNetSuccessPaymentActivity extends BaseActivity implements DownloadListenerInterface.View {
    ActivityCgnetSuccessPaymentBinding binding;
    /**
     * Read once from the "paymentResponse" extra in onCreate. It stays null when the extra is
     * absent, and then the message text is left as laid out.
     */
    CGNetPaymentResponse cgNetPaymentResponse;
    DownloadListenerInterface.Presenter presenter;
    DaoSession daoSession;
    TmkSharedPreferences tmkSharedPreferences;
    /**
     * Holds the dialog returned by the latest showProgress so hideProgress can close it.
     */
    MaterialDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCgnetSuccessPaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        daoSession = ((MoboScanApplication) getApplication()).getDaoSession();
        tmkSharedPreferences = new TmkSharedPreferences(this);
        // The new presenter is not stored here; the presenter field is assigned only when
        // setPresenter is called.
        new DownloadPdfPresenterImpl(daoSession, tmkSharedPreferences, this);
        if (getIntent() != null) {
            cgNetPaymentResponse = (CGNetPaymentResponse) getIntent().getSerializableExtra("paymentResponse");
            if (cgNetPaymentResponse != null) {
                binding.tvMessage.setText(cgNetPaymentResponse.getMessage());
            }
        }
        binding.backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The link and the transaction id reach FileDownloadFragment as its "link" and "tranId"
     * arguments, and the fragment is shown as a dialog under an empty tag.
     */
    public void downloadPdf(String url, String tranId) {
        FileDownloadFragment fileDownloadFragment = new FileDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", url);
        bundle.putString("tranId", tranId);
        fileDownloadFragment.setArguments(bundle);
        fileDownloadFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onShowSucessPdf(DownloadPdfResponseModel object) {
        // The relative URL from the response is appended directly to NetworkUtil.BASE_URL with no
        // separator added. The download is labelled with the transaction identifier from the
        // intent's payment response, not from the PDF response.
        downloadPdf(NetworkUtil.BASE_URL + object.getDetail().getURL(),cgNetPaymentResponse.getDetails().getTransactionIdentifier());
    }

    @Override
    public void onFailFetchPdf(String title, String message) {
        Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void setPresenter(DownloadListenerInterface.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void showProgress(String title, String msg) {
        progressDialog = Utility.showProgressDialog(this, title, msg);
    }

    @Override
    public void hideProgress() {
        // Covers a hideProgress call that comes before any showProgress, when no dialog exists
        // yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorMsg(String title, String errMsg) {
        Snackbar.make(binding.getRoot(), errMsg, Snackbar.LENGTH_LONG).show();

    }

    @Override
    public void showSuccessSms(String response) {

    }

    @Override
    public void accessTokenFailed(boolean showLockScreen) {
        // Only a true flag has any effect. The token is marked expired in preferences before the
        // info dialog appears, and the lock screen opens only after the user dismisses that
        // dialog. With false, the callback returns with no visible change.
        if (showLockScreen) {
            new TmkSharedPreferences(this).setTokenExpired(true);
            MaterialDialog materialDialog = Utility.showInfoDialog(this, getString(R.string.sessionExpired), getString(R.string.sessionExpired_msg));
            materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Exceptions while dismissing or opening the lock screen are printed and
                    // swallowed, so this dismiss callback does not propagate them.
                    try {
                        dialog.dismiss();
                        showLockScreen(getClass().getSimpleName());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void clearFields() {

    }

    /**
     * The PDF is requested only after storage permissions are granted, using request
     * code 123. A refusal shows a snackbar with an empty title.
     */
    public void onDownloadClick(View v) {
        new RequestPermissionHandler()
                .requestPermission(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        123, new RequestPermissionHandler.RequestPermissionListener() {
                            @Override
                            public void onSuccess() {

                                // A null transaction identifier skips the network call and shows
                                // an error snackbar instead; any other value, including an empty
                                // string, is sent to the presenter.
                                if (cgNetPaymentResponse.getDetails().getTransactionIdentifier() != null) {
                                    presenter.getPdf(cgNetPaymentResponse.getDetails().getTransactionIdentifier());
                                } else {
                                    showErrorMsg("Error", "Sorry , Unable to download the pdf");
                                }
                            }

                            @Override
                            public void onFailed() {
                                showErrorMsg("", "request permission failed");

                            }
                        });
    }

    /**
     * finish() removes this success page after MainActivity starts, so navigating back from the
     * main screen does not return here.
     */
    public void onFinishClicked(View view) {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
