/*
 * Wraps an included toolbar layout by finding the Toolbar and its title text inside the given
 * root; the other bindings build it from their include views.
 */
package com.nornerix.microbanking.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.nornerix.microbanking.R;

/** View binding of layout_toolbar.xml. */
public class LayoutToolbarBinding implements ViewBinding {
    private final View root;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    private LayoutToolbarBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        // Both lookups search only the passed view's subtree, and a missing id leaves the field
        // null.
        toolbarTitle = root.findViewById(R.id.toolbar_title);
    }

    public static LayoutToolbarBinding bind(View root) {
        return new LayoutToolbarBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
