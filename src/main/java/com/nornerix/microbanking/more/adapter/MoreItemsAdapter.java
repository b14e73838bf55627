/*
 * RecyclerView adapter that shows each MoreItemsModel in the given list as a row with an icon and
 * a title, and reports row taps by index. The caller passes the list and a context to the
 * constructor. The list is stored as given, so changes to it appear once the adapter is told to
 * refresh. Each row's click calls itemClickListener without a null check, so setItemClickListener
 * must be called before any row is tapped.
 */
package com.nornerix.microbanking.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.more.model.MoreItemsModel;

import java.util.List;

public class MoreItemsAdapter extends RecyclerView.Adapter<MoreItemsAdapter.MoreItemViewHolder> {
    List<MoreItemsModel> moreItemsModelList;
    Context context;

    public void setItemClickListener(itemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    itemClickListener itemClickListener;

    public MoreItemsAdapter(List<MoreItemsModel> moreItemsModelList, Context context) {
        this.moreItemsModelList = moreItemsModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public MoreItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view= LayoutInflater.from(context).inflate(R.layout.more_view_items_layout,parent,false);
        return new MoreItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreItemViewHolder holder, int position) {
        MoreItemsModel moreItemsModel =moreItemsModelList.get(position);
        holder.titleName.setText(moreItemsModel.getTitleName());
        holder.iconView.setImageResource(moreItemsModel.getIcon());
        // The click reports the position this row was bound with, and the listener is replaced on
        // each rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return moreItemsModelList.size();
    }

    public class MoreItemViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
       TextView titleName;
        public MoreItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView=itemView.findViewById(R.id.iconView);
            titleName=itemView.findViewById(R.id.titleName);
        }
    }
    /**
     * Callback for row taps; the argument is the tapped row's index in the model list.
     */
    public interface itemClickListener{
        void itemClick(int position);
    }
}
