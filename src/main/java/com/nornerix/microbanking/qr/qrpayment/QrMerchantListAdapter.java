/*
 * Shows a list of image URLs, one plain ImageView per row, each loaded by Glide with a placeholder
 * drawable while it loads. The adapter keeps its own copy of the URL list.
 */
package com.nornerix.microbanking.qr.qrpayment;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornerix.microbanking.R;

import java.util.ArrayList;
import java.util.List;

public class QrMerchantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> imageUrls = new ArrayList<>();

    public QrMerchantListAdapter(Context context) {
        this.context = context;
    }

    public void updateImageData(List<String> imageUrls) {
        // Copying into the owned list means later changes to the caller's list do not reach the
        // adapter; notifyDataSetChanged then redraws every row.
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
        // ImageView is the item view that onBindViewHolder casts back.
        return new RecyclerView.ViewHolder(new ImageView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(imageUrls.get(position)).placeholder(R.drawable.placeholder).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

}
