/*
 * Binds the favourites screen's container frame.
 */
package com.nornerix.microbanking.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.nornerix.microbanking.R;

public class ActivityFavouriteBinding implements ViewBinding {
    public final FrameLayout frameContainer;

    private ActivityFavouriteBinding(View root) {
        frameContainer = root.findViewById(R.id.frameContainer);
    }

    public static ActivityFavouriteBinding bind(View root) {
        return new ActivityFavouriteBinding(root);
    }

    @Override
    public View getRoot() {
        // The root is recovered as the frame's parent because no root reference is kept; it is the
        // layout root only while the frame is its direct child.
        return (View) frameContainer.getParent();
    }
}
