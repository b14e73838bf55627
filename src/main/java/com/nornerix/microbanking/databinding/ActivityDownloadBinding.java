/*
 * Binds the downloads screen: its included toolbar and its file list.
 */
package com.nornerix.microbanking.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nornerix.microbanking.R;

public class ActivityDownloadBinding implements ViewBinding {
    public final LayoutToolbarBinding layoutToolbar;
    public final RecyclerView recylerFilelist;

    private ActivityDownloadBinding(View root) {
        layoutToolbar = LayoutToolbarBinding.bind(root.findViewById(R.id.layoutToolbar));
        recylerFilelist = root.findViewById(R.id.recylerFilelist);
    }

    public static ActivityDownloadBinding bind(View root) {
        return new ActivityDownloadBinding(root);
    }

    @Override
    public View getRoot() {
        // No root is stored, so the list's parent stands in; it is the layout root only while the
        // list sits directly inside it.
        return (View) recylerFilelist.getParent();
    }
}
