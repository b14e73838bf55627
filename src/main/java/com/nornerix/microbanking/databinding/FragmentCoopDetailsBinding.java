/*
 * Keeps the co-op details root and finds its RecyclerView once; getRoot returns exactly the view
 * passed to bind.
 */
package com.nornerix.microbanking.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nornerix.microbanking.R;

public class FragmentCoopDetailsBinding implements ViewBinding {
    private final View root;
    public final RecyclerView recyclerView;

    private FragmentCoopDetailsBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static FragmentCoopDetailsBinding bind(View root) {
        return new FragmentCoopDetailsBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
