/*
 * Lists coop detail entries as single-line text rows using Android's simple_list_item_1 and turns
 * a tap into a full file URL. Each row shows the item's title. On a tap the listener receives
 * BASE_URL, read at tap time, followed directly by item.file; with file "docs/a.pdf" no separator
 * is added between the two. The listener must be set before the first tap, because the click
 * handler calls it without a check.
 */
package com.nornerix.microbanking.navigation.coopDetails.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.navigation.coopDetails.pojo.CoopDetails;
import com.nornerix.microbanking.network.NetworkUtil;

import java.util.List;

public class CoopDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<CoopDetails> items;
    Context context;
    itemClickListener listener;

    public CoopDetailItemAdapter(List<CoopDetails> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnClickItemListener(itemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
        // inflated row is the TextView that onBindViewHolder casts to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoopDetails item = items.get(position);
        ((TextView) holder.itemView).setText(item.title);
        holder.itemView.setOnClickListener(v -> listener.onClickItems(NetworkUtil.BASE_URL + item.file));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface itemClickListener {
        void onClickItems(String file);
    }
}
