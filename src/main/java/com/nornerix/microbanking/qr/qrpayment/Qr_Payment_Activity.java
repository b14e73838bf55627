/*
 * Screen for paying a merchant from a scanned QR code. It fills the merchant details from one of
 * three sources: a server response passed in the launching intent, a JSON payload decrypted on the
 * device, or a server lookup made through the presenter. The user then picks a non-loan account,
 * enters an amount and remarks, and proceeds to ConfirmQrPayActivity. The presenter is built in
 * onCreate and reports back through the QrContract.View callbacks here, several of which are left
 * empty. The fields name, code, mobileNumber, email, payload and imageUrl are shared state:
 * whichever source runs fills them, and the proceed button reads them.
 */
package com.nornerix.microbanking.qr.qrpayment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.balanceLimit.LimitDetails;
import com.nornerix.microbanking.balanceLimit.ShowLimitFragment;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.model.AccountDetail;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.WalletDetail;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.qr.myqr.pojo.MyQrResponseMain;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayPaymentResponse;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QPayResponse;
import com.nornerix.microbanking.qr.qrpayment.QRDAO.QRResponse;
import com.nornerix.microbanking.qr.qrpayment.mvp.QrContract;
import com.nornerix.microbanking.qr.qrpayment.mvp.QrPresenter;
import com.nornerix.microbanking.topupAll.TopUpFragment;
import com.nornerix.microbanking.utility.Constant;
import com.nornerix.microbanking.utility.CustomProgressDialogFragment;
import com.nornerix.microbanking.utility.Utility;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.parceler.Parcels;

public class Qr_Payment_Activity extends BaseActivity implements QrContract.View, AdapterView.OnItemSelectedListener {

    ImageView accountInfo;
    private EditText etAmount, etRemarks;
    private AppCompatButton button;
    private TextView merchant_name, merchant_number, merchant_email;
    private ImageView merchantImage;
    private Toolbar toolbar;
    private QrMerchantListAdapter qrMerchantListAdapter;
    private DaoSession daoSession;
    private TmkSharedPreferences preferences;

    private RecyclerView recyclerView;
    private CustomProgressDialogFragment customProgressDialogFragment;
    private QrContract.Presenter presenter;
    /**
     * code starts empty, so a QPay flow that never parses local JSON still passes a non-null
     * merchant code; name, email and mobileNumber start null until a source fills them.
     */
    private String name, email, mobileNumber, code = "";
    private String payload = "", amount, remarks;
    /**
     * One list instance is reused throughout: onDetailsFetched refills it, and the same reference
     * goes to the merchant adapter and into QrPaymentDetails.
     */
    private List<String> imageUrl = new LinkedList<>();
    private boolean isQPay = false;
    MaterialSpinner spinnerAccount;
    private AccountDetail selectedAccount;
    private ConstraintLayout rootLayout;

    /**
     * Holds only the non-loan accounts that back the spinner, so spinner positions in
     * onItemSelected index directly into this list.
     */
    private ArrayList<AccountDetail> accountDetails = new ArrayList<>();
    private TextInputLayout tilAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_payment);
        initializeViews();
        initListeners();
        daoSession = ((MoboScanApplication) getApplicationContext()).getDaoSession();
        preferences = new TmkSharedPreferences(this);
        // daoSession and preferences must be created first because the presenter receives them in
        // its constructor.
        presenter = new QrPresenter(this, daoSession, preferences, getApplicationContext());

        // The adapter must exist before onDetailsFetched below, which calls updateMerchantList and
        // would otherwise use a null adapter.
        configureMerchantListView();
        presenter.getAccounts();

        if (getIntent().getExtras() != null) {
            payload = getIntent().getStringExtra("payload");

            isQPay = getIntent().getBooleanExtra("isQPay", false);

            QPayResponse qPayResponse = (QPayResponse) getIntent().getSerializableExtra("qPayResponse");
            // A missing qPayResponse extra arrives as null, which onDetailsFetched ignores.
            onDetailsFetched(qPayResponse);

            String qrContent = getIntent().getStringExtra("contents");
            if (qrContent != null) {
                // When a "contents" extra is present it runs after the QPay details, so it
                // replaces the payload extra and may overwrite name and mobileNumber.
                getQrImageScannResult(qrContent);
            }
        }
    }

    private void initializeViews() {
        merchant_name = findViewById(R.id.merchant_name);
        merchant_number = findViewById(R.id.merchant_number);
        merchant_email = findViewById(R.id.merchant_email);
        merchantImage = findViewById(R.id.image_providers);
        spinnerAccount = findViewById(R.id.spinnerAccount);
        accountInfo = findViewById(R.id.iv_more_account_info);
        etAmount = findViewById(R.id.etAmount);
        etRemarks = findViewById(R.id.etremarks);
        button = findViewById(R.id.asProceedBtn);
        recyclerView = findViewById(R.id.recycler_qr_partners);
        tilAmount = findViewById(R.id.tilAmount);
        rootLayout = findViewById(R.id.rootLayout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("QR Payment 1");
    }

    private void initListeners() {
        // Remarks are checked first; only when they are non-empty does the presenter decide
        // validity, and only then is the confirm screen opened.
        button.setOnClickListener((view) -> {
            amount = etAmount.getText().toString();
            remarks = etRemarks.getText().toString();

            if (remarks.isEmpty()) {
                etRemarks.setError("This field should not be empty");
            } else {
                if (presenter.isValid()) {
                    Intent intent = new Intent(Qr_Payment_Activity.this, ConfirmQrPayActivity.class);

                    QrPaymentDetails qrPaymentDetails = new QrPaymentDetails();
                    qrPaymentDetails.setPayload(payload);
                    qrPaymentDetails.setImageUrl(imageUrl);
                    qrPaymentDetails.setRemarks(remarks);
                    qrPaymentDetails.setAmount(amount);
                    qrPaymentDetails.setQpay(isQPay);
                    qrPaymentDetails.setMerchantName(name);
                    // The value stored in mobileNumber goes into the address slot; for QPay
                    // responses that value is the merchant city.
                    qrPaymentDetails.setMerchantAddress(mobileNumber);
                    qrPaymentDetails.setMerchantEmail(email);
                    qrPaymentDetails.setMerchantCode(code);

                    Bundle bundle = new Bundle();
                    // Both objects are wrapped with Parceler, so the receiving screen must unwrap
                    // them with Parcels.unwrap under the same keys.
                    bundle.putParcelable("qrDetails", Parcels.wrap(qrPaymentDetails));
                    bundle.putParcelable("account",
                            Parcels.wrap(selectedAccount));

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


        accountInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAccount != null) {

                    // The result comes back through showBalaceLimitDialog.
                    presenter.getBalanceInfo(Constant.profileType.QRProfile, selectedAccount.getAccountNumber());
                } else
                    showErrorMsg("Sorry", "Please select account first");

            }
        });
    }

    private void configureMerchantListView() {
        recyclerView.setVisibility(View.VISIBLE);
        merchantImage.setVisibility(View.GONE);
        qrMerchantListAdapter = new QrMerchantListAdapter(getApplicationContext());
        // Merchant logos scroll horizontally.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(qrMerchantListAdapter);
    }

    private void updateMerchantList(List<String> imageUrls) {
        qrMerchantListAdapter.updateImageData(imageUrls);
    }

    /**
     * decrypt returns null on any exception, for example when the content is not Base64 or its
     * padding does not match, and that null sends the raw content to the server lookup. Either
     * way, payload keeps the raw QR text.
     */
    private void getQrImageScannResult(String qrContent) {

        if (qrContent != null) {
            payload = qrContent;
            // Content that does not decrypt locally is resolved by the server
            String qrDecrypt = decrypt(qrContent, Constant.CLIENT_ID);
            if (qrDecrypt != null) {
                getDatafromQR(qrDecrypt);
            } else
                presenter.getPaymentDetails("application/json", qrContent);
        }
    }

    /**
     * Expects a JSON object with string keys name, code, mobileNumber and email. A missing key
     * throws and is only logged; fields read before the failure keep their new values, but no text
     * is shown and the code is not saved. For example, JSON without "email" sets name, code and
     * mobileNumber yet leaves the views unchanged.
     */
    private void getDatafromQR(String decrypted) {
        try {

            JSONObject jsonObject = new JSONObject(decrypted);
            name = jsonObject.getString("name");
            code = jsonObject.getString("code");
            mobileNumber = jsonObject.getString("mobileNumber");
            email = jsonObject.getString("email");

            merchant_name.setText(name);
            merchant_number.setText(mobileNumber);
            merchant_email.setText(email);

            // The merchant code is kept in preferences as well as in the code field.
            preferences.setMerchantCode(code);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs AES in CBC mode with PKCS5 padding, using a 16-byte key, so AES-128. A 10-character key
     * doubles to 20 characters and is cut to the first 16. A key under 8 characters makes
     * substring throw, and multibyte characters change the byte length and make init fail; both
     * end in the catch and return null.
     */
    public String decrypt(String rawText, String key) {
        try {

            // Key and IV are both the first 16 characters of the doubled key
            String finalKey = (key + key).substring(0, 16);


            IvParameterSpec ivParameterSpec = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ivParameterSpec = new IvParameterSpec(finalKey.getBytes(StandardCharsets.UTF_8));
            }

            SecretKeySpec secretKeySpec = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                secretKeySpec = new SecretKeySpec(finalKey.getBytes(StandardCharsets.UTF_8), "AES");
            }


            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decodeBase64 = Base64.decode(rawText, Base64.DEFAULT);
            // The plaintext bytes are turned into a String with the platform default charset.
            return new String(cipher.doFinal(decodeBase64));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setPresenter(QrContract.Presenter presenter) {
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
        try {
            // Keeps the returned fragment so hideProgress can dismiss it later.
            customProgressDialogFragment = Utility.showCustomDialog(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        if (customProgressDialogFragment != null) {
            // dismissAllowingStateLoss lets the dialog close even after the activity state has
            // been saved.
            customProgressDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showErrorMsg(String title, String errMsg) {
        try {
            Utility.showInfoDialog(this, title, errMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the merchant name and city from the server details; email and code are left as they
     * were.
     */
    @Override
    public void onDetailsFetched(QPayResponse qPayResponse) {
        if (qPayResponse != null) {
            name = qPayResponse.getDetails().getMerchant_name();
            mobileNumber = qPayResponse.getDetails().getMerchant_city();

            merchant_name.setText(qPayResponse.getDetails().getMerchant_name());
            merchant_number.setText(qPayResponse.getDetails().getMerchant_city());

            if (qPayResponse.getDetails().getImageUrl() != null) {
                // Clearing before addAll makes a repeated call replace the logos instead of
                // appending to them.
                imageUrl.clear();
                imageUrl.addAll(qPayResponse.getDetails().getImageUrl());
                updateMerchantList(imageUrl);
            }


            if (qPayResponse.getDetails().getAmount() != null) {
                etAmount.setText(qPayResponse.getDetails().getAmount());
                amount = qPayResponse.getDetails().getAmount();
                // An amount fixed by the QR code is locked so the user cannot change it; the
                // button later reads the same text back from the field.
                etAmount.setClickable(false);
                etAmount.setEnabled(false);
            }

        }
    }

    @Override
    public void clearFields() {

    }

    @Override
    public void onWalletListItemSuccess(ArrayList<WalletDetail> walletDetails) {

    }

    @Override
    public void onPaymentSuccess(QRResponse qrResponse) {

    }

    @Override
    public void onQpayPaymentSuccess(QPayPaymentResponse qPayPaymentResponse) {

    }

    @Override
    public void showSuccessSms(String response) {

    }

    @Override
    public void showPersonalQr(MyQrResponseMain myQrResponseMain) {

    }

    /**
     * Drops accounts whose mode is "loan", ignoring case; a null mode is kept. For example,
     * savings, LOAN and current give a spinner with savings at position 0 and current at position
     * 1.
     */
    @Override
    public void setUpAccounts(ArrayList<AccountDetail> accountDetails) {
        this.accountDetails.clear();
        for (AccountDetail accountDetail : accountDetails) {
            if (!"loan".equalsIgnoreCase(accountDetail.getAccountMode())) {
                this.accountDetails.add(accountDetail);
            }
        }
        TopUpFragment.AccountSpinnerAdapter adapter = new TopUpFragment.AccountSpinnerAdapter(getApplicationContext(),
                this.accountDetails);
        // The listener is attached before the adapter so the selection made when the adapter is
        // set is also reported.
        spinnerAccount.setOnItemSelectedListener(this);
        spinnerAccount.setAdapter(adapter);
    }

    /**
     * Checks every rule rather than stopping at the first failure, so a missing account and an
     * empty amount show their messages together.
     */
    @Override
    public boolean isValid() {
        boolean valid = true;
        if (selectedAccount == null) {
            valid = false;
            showSnackBarMsg(getString(R.string.please_select_account));
        }

        String amount = etAmount.getText().toString();

        if (amount.isEmpty()) {
            valid = false;
            tilAmount.setError(getString(R.string.please_enter_amount));
        }


        if (selectedAccount != null && selectedAccount.getAccountMode() != null && selectedAccount.getAccountMode().equalsIgnoreCase("loan")) {
            valid = false;
            Toast.makeText(this, R.string.un_available_for_loan_account, Toast.LENGTH_LONG).show();
        }
        return valid;
    }

    @Override
    public void accessTokenFailed(boolean showLockScreen) {
        // Marks the token as expired and, once the user dismisses the info dialog, opens the lock
        // screen with this class's simple name.
        if (showLockScreen) {
            new TmkSharedPreferences(this).setTokenExpired(true);
            MaterialDialog materialDialog = Utility.showInfoDialog(this, getString(R.string.sessionExpired), getString(R.string.sessionExpired_msg));
            materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                        showLockScreen(getClass().getSimpleName());
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showSnackBarMsg(String message) {
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A negative position clears the selection, which isValid then reports as no account
        // chosen.
        if (position >= 0) {
            selectedAccount = accountDetails.get(position);
        } else
            selectedAccount = null;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void showBalaceLimitDialog(LimitDetails limitDetails) {
        // Null limit details are ignored, and nothing is shown.
        if (limitDetails != null) {
            ShowLimitFragment showLimitFragment = ShowLimitFragment.newInstance(limitDetails);
            showLimitFragment.show(getSupportFragmentManager(), "");
        }
    }
}
