/*
 * Shows the services marked favourite in the database as a reorderable list. onCreateView reads
 * them, orders them by the order saved in TmkSharedPreferences when one exists, and hands them to
 * the adapter. An ItemTouchHelper driven by ItemMoveCallback handles dragging, and the adapter can
 * start a drag itself.
 */
package com.nornerix.microbanking.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.favourites.adapter.RecyclerViewAdapter;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.ServiceDetailDao;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FavouritesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ServiceDetailDao dao = ((MoboScanApplication) requireActivity().getApplication()).getDaoSession().getServiceDetailDao();
        TmkSharedPreferences preferences = new TmkSharedPreferences(getContext());
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getContext(), dao, preferences);
        List<ServiceDetail> favourites = dao.queryBuilder().where(ServiceDetailDao.Properties.Favourite.eq(true)).list();
        String saved = preferences.getFavourites();
        if (saved != null) {
            List<Long> order = new ArrayList<>();
            // The saved value is JSON for a two-dimensional ServiceDetail array, and only its
            // first row gives the order.
            for (ServiceDetail service : new Gson().fromJson(saved, ServiceDetail[][].class)[0]) {
                order.add(service.getId());
            }
            // Ids missing from the saved order sort after all known ones, and List.sort is stable,
            // so those keep their query order. With order [7, 3] and favourites 3, 5, 7, the keys
            // are 1, 2 and 0, which gives 7, 3, 5.
            favourites.sort(Comparator.comparingInt(service -> order.contains(service.getId()) ? order.indexOf(service.getId()) : order.size()));
        }
        adapter.addAll(favourites);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemMoveCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerView);
        // The adapter hands over a holder to start a drag by hand through the helper.
        adapter.setItemTouchListener(touchHelper::startDrag);
        return recyclerView;
    }
}
