/*
 * Title and icon resource id of one menu row. It is immutable, built by MainActivity.addItem and
 * passed to MoreItemsAdapter.
 */
package com.nornerix.microbanking.more.model;

public class MoreItemsModel {
    private final String titleName;
    private final int icon;

    public MoreItemsModel(String titleName, int icon) {
        this.titleName = titleName;
        this.icon = icon;
    }

    public String getTitleName() {
        return titleName;
    }

    public int getIcon() {
        return icon;
    }
}
