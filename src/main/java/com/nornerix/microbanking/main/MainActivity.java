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
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.model.ServiceDetailDao;
import com.nornerix.microbanking.more.EmiCalculatorvView.EmiCalculatorActivity;
import com.nornerix.microbanking.more.adapter.MoreItemsAdapter;
import com.nornerix.microbanking.more.interestRateView.InterestRateActivity;
import com.nornerix.microbanking.more.model.MoreItemsModel;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the menu of the app's screens. Without a stored token the lock screen opens first.
 */
public class MainActivity extends BaseActivity {
    private final List<MoreItemsModel> items = new ArrayList<>();
    private final List<Runnable> actions = new ArrayList<>();
    DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.app_name);
        daoSession = ((MoboScanApplication) getApplication()).getDaoSession();

        addItem(getString(R.string.emi_calculator), android.R.drawable.ic_menu_agenda, () -> open(new Intent(this, EmiCalculatorActivity.class)));
        addItem(getString(R.string.interest_calculator), android.R.drawable.ic_menu_sort_by_size, () -> open(new Intent(this, InterestRateActivity.class)));
        addItem("Airlines", android.R.drawable.ic_menu_send, () -> open(new Intent(this, AirlinesActivity.class).putExtra("service", Parcels.wrap(daoSession.getServiceDetailDao().queryBuilder().where(ServiceDetailDao.Properties.UniqueIdentifier.eq("ARS")).unique()))));

        MoreItemsAdapter adapter = new MoreItemsAdapter(items, this);
        adapter.setItemClickListener(position -> actions.get(position).run());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        if (daoSession.getTokenResponseDao().loadAll().isEmpty()) {
            showLockScreen(getClass().getSimpleName());
        }
    }

    private void addItem(String title, int icon, Runnable action) {
        items.add(new MoreItemsModel(title, icon));
        actions.add(action);
    }

    private void open(Intent intent) {
        startActivity(intent);
    }
}
