/*
 * Binds the ticket dashboard's LinearLayout root and the toolbar inside it, found by id when bind
 * is called.
 */
package com.nornerix.microbanking.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.nornerix.microbanking.R;

public class ActivityTicketDashboardBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final Toolbar toolbar;

    private ActivityTicketDashboardBinding(View root) {
        // Throws ClassCastException if the layout root is not a LinearLayout.
        rootLayout = (LinearLayout) root;
        toolbar = root.findViewById(R.id.toolbar);
    }

    public static ActivityTicketDashboardBinding bind(View root) {
        return new ActivityTicketDashboardBinding(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
