package com.nornerix.microbanking.downloads.mvp;

import java.io.File;
import java.util.ArrayList;

public interface DownloadInteract {

    interface View {
        void setPresenter(Presenter presenter);

        void initToolbar();

        void initViews();

        void showFiles(ArrayList<File> allFiles);

        void showProgress(String title, String msg);

        void hideProgress();

        void showErrorMsg(String title, String errMsg);

        void showSuccessSms(String response);

        void accessTokenFailed(boolean showLockScreen);

        void clearFields();
    }

    interface Presenter {
        void getFiles(String path);
    }
}
