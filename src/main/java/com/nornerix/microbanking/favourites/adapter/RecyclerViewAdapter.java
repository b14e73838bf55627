/*
 * Shows the user's favourite services as draggable rows with a round icon and a name, and saves
 * any new order. It keeps two lists in step: data, the full ordered list, and filterData, the list
 * that rows are bound from. addAll fills both, and each drag move swaps the same indices in both.
 * Reordering arrives through ItemMoveCallback's contract methods, and the touch listener set in
 * onBindViewHolder asks the registered StartDragListener to begin a drag. After each move the
 * whole list is written to preferences as JSON and to the database through ServiceDetailDao.
 */
package com.nornerix.microbanking.favourites.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.favourites.ItemMoveCallback;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.ServiceDetailDao;
import com.nornerix.microbanking.network.NetworkUtil;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    private final List<ServiceDetail> data = new ArrayList<>();
    /**
     * Rows are bound from this list by position; addAll and onRowMoved keep it the same length and
     * order as data.
     */
    private final List<ServiceDetail> filterData = new ArrayList<>();
    private final Context context;
    private final ServiceDetailDao serviceDetailDao;
    private final TmkSharedPreferences preferences;
    private OnItemClick listener;
    private StartDragListener mDragListener;
    private ServiceFilter serviceFilter;

    public RecyclerViewAdapter(Context context, ServiceDetailDao serviceDetailDao, TmkSharedPreferences tmkSharedPreferences) {
        this.context = context;
        this.serviceDetailDao = serviceDetailDao;
        this.preferences = tmkSharedPreferences;
    }

    /**
     * Appends to both lists without clearing them, so passing the same favourites twice lists each
     * of them twice.
     */
    public void addAll(List<ServiceDetail> favourites) {
        filterData.addAll(favourites);
        this.data.addAll(favourites);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_favrioutes, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position1) {

        // Uses the holder's current adapter position instead of the position argument, and the
        // click handler below captures this value at bind time.
        int position = holder.getAdapterPosition();
        ServiceDetail serviceDetail = filterData.get(position);


        // The name is lowercased here and then passed through Utility.capitalize before it is
        // shown.
        String service = serviceDetail.getService().toLowerCase();
        // The icon URL is NetworkUtil.BASE_URL followed by mbank/serviceIcon/ and the icon name,
        // so an icon named a.png loads BASE_URL + "mbank/serviceIcon/a.png".
        Uri iconUri = Uri.parse(NetworkUtil.BASE_URL + "mbank/serviceIcon/" + serviceDetail.getIcon());
        try {
            // Glide shows the placeholder while loading and again if the load fails; the catch
            // covers only exceptions thrown while the request is being built.
            Glide.with(context).load(iconUri)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.homeIconIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.homeTitleTv.setText(Utility.capitalize(service));
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(position, serviceDetail);
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that goes down on the item starts a drag, so setItemTouchListener must
                // be called before any row is touched. Returning false leaves the event unconsumed
                // for the view's normal touch handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDragListener.requestDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Moves the item one step at a time so the rows in between shift by one. Moving from 1 to
        // 3 swaps 1 with 2, then 2 with 3, which leaves the old items 2 and 3 at positions 1 and
        // 2. Doing the same swaps on filterData keeps the two lists aligned.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
                Collections.swap(filterData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
                Collections.swap(filterData, i, i - 1);
            }
        }

        // ArrayList.toString wraps the single JSON array string, so the stored value is that JSON
        // text inside an extra pair of square brackets.
        ArrayList<String> objects = new ArrayList<>();
        objects.add(new Gson().toJson(data));
        preferences.setFavourites(objects.toString());
        Log.e("RecyclerViewAdapter", new Gson().toJson(data));


        // Writes every favourite in one transaction: rows whose primary key is new are inserted
        // and existing ones are replaced, so the stored order matches data.
        serviceDetailDao.insertOrReplaceInTx(data);

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(MyViewHolder myViewHolder) {
        // A dragged row gets no highlight, the same as when it is released.
        myViewHolder.rowView.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    public void onRowClear(MyViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setItemTouchListener(StartDragListener dragListener) {
        this.mDragListener = dragListener;
    }

    public void setItemClickListener(OnItemClick listener) {

        this.listener = listener;
    }

    public interface StartDragListener {
        void requestDrag(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnItemClick {
        void onItemClicked(int pos, ServiceDetail serviceDetail);
    }

    private class ServiceFilter extends Filter {
        private final List<ServiceDetail> filterData;
        private final List<ServiceDetail> data;
        private final RecyclerViewAdapter adapter;

        public ServiceFilter(RecyclerViewAdapter adapter, List<ServiceDetail> data) {
            this.adapter = adapter;
            this.data = data;
            this.filterData = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filterData.clear();
            final FilterResults results = new FilterResults();
            // An empty constraint keeps every item. Otherwise the match is a case-insensitive
            // substring test on the service name, so "ele" matches "Electricity".
            if (constraint.length() == 0) {
                filterData.addAll(data);
            } else {
                final String filterPattern = constraint.toString().toLowerCase();

                for (final ServiceDetail details : data) {
                    if (details.getService().toLowerCase().contains(filterPattern)) {
                        filterData.add(details);
                    }
                }
            }
            results.values = filterData;
            results.count = filterData.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Copies the results into the adapter's bound list and leaves data, and its saved
            // order, unchanged.
            adapter.filterData.clear();
            adapter.filterData.addAll((List) results.values);
            adapter.notifyDataSetChanged();
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View rowView;

        protected AppCompatImageView homeIconIv;

        protected AppCompatTextView homeTitleTv;

        public MyViewHolder(View view) {
            super(view);
            // rowView is the card that receives clicks, while itemView receives the touch that
            // starts a drag.
            rowView = itemView.findViewById(R.id.card_view_esewa);
            homeIconIv = view.findViewById(R.id.homeIconIv);
            homeTitleTv = view.findViewById(R.id.homeTitleTv);
        }

    }
}
