/*
 * MVP contract for the downloads list: the presenter lists a folder and the view shows its files.
 */
package com.nornerix.microbanking.downloads.mvp;

import com.nornerix.microbanking.base.BaseView;

import java.io.File;
import java.util.ArrayList;

public interface DownloadInteract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void showFiles(ArrayList<File> allFiles);
    }

    interface Presenter {
        void getFiles(String path);
    }
}
