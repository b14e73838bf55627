/*
 * Inflates the one-TextView download row and wraps it, with that TextView as the root.
 */
package com.nornerix.microbanking.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornerix.microbanking.R;

public class LayoutSampledownloadBinding {
    public final TextView tvTitle;

    private LayoutSampledownloadBinding(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public static LayoutSampledownloadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters but the view is not attached here; it is added
        // below only when asked, and RecyclerView adapters pass false.
        TextView root = (TextView) inflater.inflate(R.layout.layout_sampledownload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutSampledownloadBinding(root);
    }
}
