/*
 * Builds the launcher menu from two parallel lists, one of row models and one of click actions, so
 * a tapped row's position picks the Runnable stored at the same index. onCreate fills both lists
 * through addItem before the adapter exists, wires the RecyclerView, and opens the lock screen
 * when the token table is empty. Most rows start another activity. The coop details row instead
 * calls the server with the first stored token and shows the reply in a fragment inside
 * R.id.container, or routes an error to the lock screen or an info dialog. The DAO session comes
 * from the application object and is used by both the menu actions and the token check.
 */
package com.nornerix.microbanking.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.airlines.AirlinesActivity;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.downloads.DownloadActivity;
import com.nornerix.microbanking.favourites.FavouriteActivity;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.model.ServiceDetailDao;
import com.nornerix.microbanking.more.EmiCalculatorvView.EmiCalculatorActivity;
import com.nornerix.microbanking.more.adapter.MoreItemsAdapter;
import com.nornerix.microbanking.more.interestRateView.InterestRateActivity;
import com.nornerix.microbanking.more.model.MoreItemsModel;
import com.nornerix.microbanking.ticket.ticket_dashboard.TicketDashboardActivity;
import com.nornerix.microbanking.navigation.coopDetails.CoopDetailsFragment;
import com.nornerix.microbanking.navigation.coopDetails.pojo.CoopDetails;
import com.nornerix.microbanking.network.NetworkService;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.utility.Utility;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the menu of the app's screens. Without a stored token the lock screen opens first.
 */
public class MainActivity extends BaseActivity {
    /**
     * Row models handed to MoreItemsAdapter; entry i pairs with entry i of actions.
     */
    private final List<MoreItemsModel> items = new ArrayList<>();
    /**
     * Click handlers kept parallel to items; addItem is the only writer, so both lists always have
     * the same length.
     */
    private final List<Runnable> actions = new ArrayList<>();
    DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.app_name);
        // Must be set here, before the Airlines lambda can run and before the token check below
        // reads it.
        daoSession = ((MoboScanApplication) getApplication()).getDaoSession();

        addItem(getString(R.string.emi_calculator), android.R.drawable.ic_menu_agenda, () -> startActivity(new Intent(this, EmiCalculatorActivity.class)));
        addItem(getString(R.string.interest_calculator), android.R.drawable.ic_menu_sort_by_size, () -> startActivity(new Intent(this, InterestRateActivity.class)));
        addItem(getString(R.string.my_tickets), android.R.drawable.ic_menu_myplaces, () -> startActivity(new Intent(this, TicketDashboardActivity.class)));
        addItem("Downloads", android.R.drawable.ic_menu_save, () -> startActivity(new Intent(this, DownloadActivity.class)));
        addItem("Favourites", android.R.drawable.btn_star_big_on, () -> startActivity(new Intent(this, FavouriteActivity.class)));
        addItem("Coop details", android.R.drawable.ic_menu_info_details, this::showCoopDetails);
        // The ServiceDetail is looked up each time the row is tapped, not when the menu is built;
        // when no row has identifier "ARS", unique() yields null and that null is wrapped into the
        // "service" extra.
        addItem("Airlines", android.R.drawable.ic_menu_send, () -> startActivity(new Intent(this, AirlinesActivity.class).putExtra("service", Parcels.wrap(daoSession.getServiceDetailDao().queryBuilder().where(ServiceDetailDao.Properties.UniqueIdentifier.eq("ARS")).unique()))));

        MoreItemsAdapter adapter = new MoreItemsAdapter(items, this);
        // Row order equals the order of the addItem calls above, so position 5 runs
        // showCoopDetails and position 6 opens Airlines.
        adapter.setItemClickListener(position -> actions.get(position).run());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // An empty token table sends the user to the lock screen, passing this class's simple name
        // "MainActivity".
        if (daoSession.getTokenResponseDao().loadAll().isEmpty()) {
            showLockScreen(getClass().getSimpleName());
        }
    }

    /**
     * Appends a row and its action in one step, so the click listener's position lookup stays
     * aligned.
     */
    private void addItem(String title, int icon, Runnable action) {
        items.add(new MoreItemsModel(title, icon));
        actions.add(action);
    }

    /**
     * Requires at least one stored token, because it reads index 0 of the token table to build the
     * Authorization header.
     */
    private void showCoopDetails() {
        NetworkUtil.getInstance().getRetrofit().create(NetworkService.class)
                .getCoopDetails(Utility.getToken(daoSession.getTokenResponseDao().loadAll().get(0))).enqueue(new Callback<List<CoopDetails>>() {
            @Override
            public void onResponse(Call<List<CoopDetails>> call, Response<List<CoopDetails>> response) {
                // On a 2xx reply the list replaces whatever is in R.id.container, and the
                // transaction joins the back stack so Back returns to the menu.
                if (response.isSuccessful()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, CoopDetailsFragment.newInstance(response.body()))
                            .addToBackStack(null).commit();
                    return;
                }
                // For a non-2xx reply the error body is parsed: an OauthError opens the lock
                // screen, an ErrorResponse supplies its message, and any other result falls back
                // to the HTTP reason phrase.
                Object error = Utility.getErrorObjectFromResponse(response, NetworkUtil.getInstance().getRetrofit());
                if (error instanceof OauthError) {
                    showLockScreen("MainActivity");
                } else {
                    Utility.showInfoDialog(MainActivity.this, "Coop details", error instanceof ErrorResponse ? ((ErrorResponse) error).getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<List<CoopDetails>> call, Throwable t) {
                // Runs on network or conversion failure; the dialog shows the Throwable's message,
                // which can be null.
                Utility.showInfoDialog(MainActivity.this, "Coop details", t.getMessage());
            }
        });
    }
}
