/*
 * Registers itself with the view on construction, then lists files for the view when asked.
 */
package com.nornerix.microbanking.downloads.mvp;

import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadPresenter implements DownloadInteract.Presenter {
    private final DownloadInteract.View view;

    public DownloadPresenter(DaoSession daoSession, TmkSharedPreferences preferences, DownloadInteract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getFiles(String path) {
        // Directories are left out. path must name an existing directory, and files come in
        // whatever order the file system returns.
        view.showFiles(new ArrayList<>(Arrays.asList(new File(path).listFiles(File::isFile))));
    }
}
