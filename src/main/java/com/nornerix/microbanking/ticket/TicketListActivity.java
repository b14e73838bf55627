/*
 * Shows the user's tickets in a plain ListView built in code. onCreate fetches them with the
 * stored token and the "type" and "pin" Intent extras, and turns each ticket into one text row. An
 * empty list, an error body or a network failure is reported in one info dialog titled with the
 * my_tickets string. An OAuth error sends the user to the lock screen instead.
 */
package com.nornerix.microbanking.ticket;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.utility.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TicketListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        Retrofit retrofit = NetworkUtil.getInstance().getRetrofit();
        // Uses the first stored token row, so a token must already be saved when this screen
        // opens.
        String token = Utility.getToken(((MoboScanApplication) getApplication()).getDaoSession().getTokenResponseDao().loadAll().get(0));
        retrofit.create(NetworkService.class).getTickets(token, getIntent().getStringExtra("type"), getIntent().getStringExtra("pin")).enqueue(new Callback<TicketResponse>() {
            @Override
            public void onResponse(Call<TicketResponse> call, Response<TicketResponse> response) {
                // A failed response returns early, so the list keeps no adapter and stays blank
                // behind the dialog.
                if (!response.isSuccessful()) {
                    Object error = Utility.getErrorObjectFromResponse(response, retrofit);
                    if (error instanceof OauthError) {
                        showLockScreen(TicketListActivity.class.getSimpleName());
                    } else {
                        showMessage(error instanceof ErrorResponse ? ((ErrorResponse) error).getMessage() : "Unable to load tickets");
                    }
                    return;
                }
                // Each row is the title, a line break, the date, a comma, then the npr string
                // followed by the amount. Amount is a double, so 250 prints as "250.0".
                ArrayList<String> rows = new ArrayList<>();
                for (TicketResponse.Ticket ticket : response.body().details) {
                    rows.add(ticket.title + "\n" + ticket.date + ", " + getString(R.string.npr) + ticket.amount);
                }
                listView.setAdapter(new ArrayAdapter<>(TicketListActivity.this, android.R.layout.simple_list_item_1, rows));
                // The adapter is set before this check, so an empty list shows an empty view
                // behind the message.
                if (rows.isEmpty()) {
                    showMessage("No tickets");
                }
            }

            @Override
            public void onFailure(Call<TicketResponse> call, Throwable t) {
                showMessage("Network Connection Error");
            }
        });
    }

    private void showMessage(String message) {
        Utility.showInfoDialog(this, getString(R.string.my_tickets), message);
    }
}
