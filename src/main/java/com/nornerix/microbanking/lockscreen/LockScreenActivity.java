/*
 * Logs the user in by exchanging the mobile number and mPIN for a token, then fetches the service
 * list with that token. login and loadServices run one after the other through Retrofit callbacks.
 * The token is stored as soon as it arrives and the services after the second call. The screen
 * closes only when both succeed, which returns to whichever screen opened it; any failure leaves
 * it open with an info dialog.
 */
package com.nornerix.microbanking.lockscreen;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.TokenResponse;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utility.Constant;
import com.nornerix.microbanking.utility.Utility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Logs in with the mobile number and mPIN: stores the token and the service list, then closes.
 */
public class LockScreenActivity extends AppCompatActivity {
    private EditText etMobile, etPin;
    private DaoSession daoSession;
    private Retrofit retrofit;
    private NetworkService networkService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        etMobile = findViewById(R.id.etMobile);
        etPin = findViewById(R.id.etPin);
        daoSession = ((MoboScanApplication) getApplication()).getDaoSession();
        retrofit = NetworkUtil.getInstance().getRetrofit();
        networkService = retrofit.create(NetworkService.class);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private void login() {
        // CLIENT_ID goes along with the credentials; the call is asynchronous, and Retrofit
        // delivers the result to the callback on the main thread.
        networkService.getToken(etMobile.getText().toString(), etPin.getText().toString(), Constant.CLIENT_ID).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.isSuccessful()) {
                    // Clearing first keeps at most one stored token row.
                    daoSession.getTokenResponseDao().deleteAll();
                    daoSession.getTokenResponseDao().insert(response.body());
                    // Marks the session as valid again and stores the PIN that was entered.
                    new TmkSharedPreferences(LockScreenActivity.this).setTokenExpired(false);
                    new TmkSharedPreferences(LockScreenActivity.this).setMPin(etPin.getText().toString());
                    // The services call uses the token that Utility.getToken derives from this
                    // response.
                    loadServices(Utility.getToken(response.body()));
                } else {
                    // The error body is parsed into OauthError or ErrorResponse and its message is
                    // shown; any other result falls back to a fixed text.
                    Object error = Utility.getErrorObjectFromResponse(response, retrofit);
                    showError(error instanceof OauthError ? ((OauthError) error).getError_description()
                            : error instanceof ErrorResponse ? ((ErrorResponse) error).getMessage() : "Unable to log in");
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // Transport failures such as a lost connection arrive here, not in onResponse.
                showError("Network Connection Error");
            }
        });
    }

    private void loadServices(String token) {
        networkService.getServices(token).enqueue(new Callback<List<ServiceDetail>>() {
            @Override
            public void onResponse(Call<List<ServiceDetail>> call, Response<List<ServiceDetail>> response) {
                if (response.isSuccessful()) {
                    // Rows are written in one transaction and matched on the service id, so
                    // existing ids are overwritten with the server's values, while stored services
                    // missing from the response stay.
                    daoSession.getServiceDetailDao().insertOrReplaceInTx(response.body());
                    finish();
                } else {
                    // The token is already stored at this point, but the screen stays open so the
                    // user can log in again.
                    showError("Unable to load services");
                }
            }

            @Override
            public void onFailure(Call<List<ServiceDetail>> call, Throwable t) {
                showError("Network Connection Error");
            }
        });
    }

    private void showError(String message) {
        Utility.showInfoDialog(this, "Login failed", message);
    }
}
