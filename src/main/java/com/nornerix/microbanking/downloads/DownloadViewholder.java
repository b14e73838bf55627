/*
 * A RecyclerView row holder that keeps the row binding for the adapter to fill.
 */
package com.nornerix.microbanking.downloads;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.databinding.LayoutSampledownloadBinding;

public class DownloadViewholder extends RecyclerView.ViewHolder {
    public final LayoutSampledownloadBinding binding;

    public DownloadViewholder(LayoutSampledownloadBinding binding) {
        // The TextView is the row's root, so it serves as the item view.
        super(binding.tvTitle);
        this.binding = binding;
    }
}
