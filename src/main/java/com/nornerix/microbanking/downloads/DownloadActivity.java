/*
 * Shows the files found in a download folder as a scrolling list. onCreate sets up the toolbar and
 * the RecyclerView with its DownloadAdapter. It then builds a DownloadPresenter with the DAO
 * session and preferences, and asks that presenter for the files of a folder chosen by Android
 * version. The presenter reaches this class only through the DownloadInteract.View interface and
 * hands its result back through showFiles, which passes the list to the adapter. Apart from
 * showFiles and setPresenter, every View callback here is empty, so progress, error and success
 * events change nothing on this screen.
 */
package com.nornerix.microbanking.downloads;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.base.BaseActivity;
import com.nornerix.microbanking.databinding.ActivityDownloadBinding;
import com.nornerix.microbanking.downloads.mvp.DownloadInteract;
import com.nornerix.microbanking.downloads.mvp.DownloadPresenter;
import com.nornerix.microbanking.model.DaoSession;
import com.nornerix.microbanking.persitance.TmkSharedPreferences;
import com.nornerix.microbanking.support.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class DownloadActivity extends BaseActivity implements DownloadInteract.View {

    ActivityDownloadBinding binding;

    RecyclerView recyler_filelist;

    DownloadAdapter downloadAdapter;
    /**
     * Stays null until the DownloadPresenter constructor calls setPresenter, and the getFiles call
     * in onCreate depends on that having happened.
     */
    DownloadInteract.Presenter presenter;

    TmkSharedPreferences tmkSharedPreferences;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_download);
        Toolbar toolbar = binding.layoutToolbar.toolbar;
        setSupportActionBar(toolbar);
        binding.layoutToolbar.toolbarTitle.setText("Downloads");
        ActionBar ab = getSupportActionBar();
        // Fails fast with a NullPointerException if no support action bar exists, before the title
        // and up arrow are set on it.
        Objects.requireNonNull(ab);
        ab.setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyler_filelist = binding.recylerFilelist;
        downloadAdapter = new DownloadAdapter(DownloadActivity.this);
        // The list is vertical and not reversed, and a divider is drawn between rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(DownloadActivity.this, DividerItemDecoration.VERTICAL);
        recyler_filelist.addItemDecoration(decoration);
        recyler_filelist.setLayoutManager(linearLayoutManager);
        recyler_filelist.setItemAnimator(new DefaultItemAnimator());
        recyler_filelist.setNestedScrollingEnabled(false);
        recyler_filelist.setFocusable(false);
        recyler_filelist.setAdapter(downloadAdapter);

        DaoSession daoSession = ((MoboScanApplication) this.getApplication()).getDaoSession();

        tmkSharedPreferences = new TmkSharedPreferences(this);
        // The presenter registers itself through setPresenter
        new DownloadPresenter(daoSession, tmkSharedPreferences, this);

        // On Android 11 (API level 30) and later the folder is FileUtils' public external storage
        // path; on older versions it is FileUtils' other external storage path.
        String filepath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? FileUtils.getPublicExternalStorage() : FileUtils.getExternalStorage();
        presenter.getFiles(filepath);

        // The toolbar's up arrow goes through onBackPressed, so it closes the screen the same way
        // the system back button does.
        binding.layoutToolbar.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void showFiles(ArrayList<File> allFiles) {
        // The adapter appends rather than replaces, so each call adds its files after any that are
        // already shown.
        downloadAdapter.setallfiles(allFiles);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void showProgress(String title, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String title, String errMsg) {

    }

    @Override
    public void showSuccessSms(String response) {

    }

    @Override
    public void accessTokenFailed(boolean showLockScreen) {

    }

    @Override
    public void clearFields() {

    }


    @Override
    public void setPresenter(DownloadInteract.Presenter presenter) {
        this.presenter = presenter;
    }


}
