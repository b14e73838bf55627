/*
 * Lets the user pick a ticket category (flight, bus, movie or hotel) and, once the user is
 * verified by fingerprint or by a typed MPIN, opens TicketListActivity for that category along
 * with the PIN. Each View-taking click handler passes a fixed type string to showPinDialog.
 * showPinDialog picks the fingerprint dialog or the MPIN dialog from device support and a stored
 * preference. Both dialogs end in openTicketList on success, and the fingerprint dialog can hand
 * over to the MPIN dialog. The only state carried through this chain is the type string captured
 * by each listener.
 */
package com.nornerix.microbanking.ticket.ticket_dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.databinding.ActivityTicketDashboardBinding;
import com.nornerix.microbanking.message_dialogs.EnterPinDialogFragment;
import com.nornerix.microbanking.message_dialogs.FingerPrintDialogFragment;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.ticket.TicketListActivity;
import com.nornerix.microbanking.utility.BiometricHelper;

public class TicketDashboardActivity extends BaseActivity {
    ActivityTicketDashboardBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this, R.layout.activity_ticket_dashboard);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_tickets);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Public and taking a View so it can be bound as a click handler; "Flight" is the value
     * TicketListActivity receives as the "type" extra.
     */
    public void onAirlineesTicketClicked(View view) {
        showPinDialog("Flight");
    }

    /**
     * Fingerprint is offered only when the device supports it and the stored payment flag is set.
     * In both other cases the fingerprint-dialog preference is set to true before falling back to
     * the MPIN dialog.
     */
    private void showPinDialog(final String type) {
        if(BiometricHelper.isFingerPrintAvaliable(getApplicationContext())){
            if(new TmkSharedPreferences(getApplicationContext()).getFingerPrintPaymentEnableClicked()){
                showAuthenticateDialog(type);
            }else{
                new TmkSharedPreferences(getApplicationContext()).setFingerPrintDialog(true);
                showMPinDialog(type);
            }
        }else{
            new TmkSharedPreferences(getApplicationContext()).setFingerPrintDialog(true);
            showMPinDialog(type);
        }
    }

    /**
     * A successful fingerprint check yields a PIN string, which goes to openTicketList just like a
     * typed MPIN. A failure only shows a toast and leaves the user on this screen, and choosing
     * the MPIN option switches to showMPinDialog with the same type. Each callback dismisses the
     * dialog first, allowing state loss so the dismissal does not throw if the activity state is
     * already saved.
     */
    public void showAuthenticateDialog(final String type) {
        final FingerPrintDialogFragment fingerPrintDialogFragment = FingerPrintDialogFragment.newInstance("");

        fingerPrintDialogFragment.setOnFingerPrintListener(new FingerPrintDialogFragment.OnFingerPrintListener() {
            @Override
            public void onPinAccessSuccess(String mPin) {
                fingerPrintDialogFragment.dismissAllowingStateLoss();
                openTicketList(mPin,type);
            }

            @Override
            public void onPinAccessFaild(String message) {
                fingerPrintDialogFragment.dismissAllowingStateLoss();
                showToastMessage(message);
            }

            @Override
            public void onUsemPin() {
                fingerPrintDialogFragment.dismissAllowingStateLoss();
                showMPinDialog(type);
            }
        });
        fingerPrintDialogFragment.show(getSupportFragmentManager(),"");
    }

    private void showToastMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    private void showMPinDialog(final String type) {

        // The dialog is created and shown 200 ms after this call returns, through a Handler on the
        // calling thread's looper. When the call comes from onUsemPin, the fingerprint dialog's
        // dismissal is therefore already queued before this dialog is added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final EnterPinDialogFragment enterPinDialogFragment = EnterPinDialogFragment.newInstance();
                enterPinDialogFragment.setOnPinEnterSuccessListener(new EnterPinDialogFragment.OnPinEnterSuccessListener() {
                    @Override
                    public void onPinFetched(String mPin) {
                        enterPinDialogFragment.dismissAllowingStateLoss();
                        openTicketList(mPin,type);
                    }

                    // Cancelling only closes the dialog; no ticket list is opened and no message
                    // is shown.
                    @Override
                    public void onCancelClicked() {
                        enterPinDialogFragment.dismissAllowingStateLoss();
                    }
                });
                enterPinDialogFragment.show(getSupportFragmentManager(), "");
            }
        }, 200);
    }

    private void showErrorMessage(String failureMessage) {
        Snackbar.make(binding.rootLayout,failureMessage, Snackbar.LENGTH_LONG).show();
    }

    public void onBusTicketClicked(View view) {
        showPinDialog("Bus");
    }

    public void onMovieTicketClicked(View view) {
        showPinDialog("Movie");
    }

    public void onHotelTicketClicked(View view) {
        showPinDialog("Hotel");
    }

    /**
     * Both verification paths end here. The PIN travels to TicketListActivity as the "pin" extra
     * beside the category in "type", so the list screen receives it exactly as the dialog returned
     * it.
     */
    public void openTicketList(String mPin,String type) {
        startActivity(new Intent(this, TicketListActivity.class).putExtra("type",type).putExtra("pin",mPin));
    }
}
