/*
 * Shared view callbacks that MVP view interfaces such as DownloadInteract.View inherit.
 */
package com.nornerix.microbanking.base;

/** What every screen of the MVP contracts shows. */
public interface BaseView {
    void initToolbar();

    void initViews();

    void showProgress(String title, String msg);

    void hideProgress();

    void showErrorMsg(String title, String errMsg);

    void showSuccessSms(String response);

    void accessTokenFailed(boolean showLockScreen);

    void clearFields();
}
