package com.nornerix.microbanking.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.favourites.adapter.RecyclerViewAdapter;
import com.nornerix.microbanking.model.ServiceDetailDao;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

public class FavouritesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ServiceDetailDao dao = ((MoboScanApplication) requireActivity().getApplication()).getDaoSession().getServiceDetailDao();
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getContext(), dao, new TmkSharedPreferences(getContext()));
        adapter.addAll(dao.queryBuilder().where(ServiceDetailDao.Properties.Favourite.eq(true)).list());
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemMoveCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerView);
        adapter.setItemTouchListener(touchHelper::startDrag);
        return recyclerView;
    }
}
