/*
 * Binds a list of File objects to rows that show each file's name, and opens the tapped file
 * through FileUtils.openFile. If no installed app can open the file, the ActivityNotFoundException
 * is caught and a toast is shown. setallfiles appends to the list and redraws every row.
 * openFolder separately hands a folder path to whatever app handles a generic view intent.
 */
package com.nornerix.microbanking.downloads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.databinding.LayoutSampledownloadBinding;
import com.nornerix.microbanking.support.FileUtils;
import com.nornerix.microbanking.utility.Utility;

import java.io.File;
import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadViewholder> {
    private ArrayList<File> fileList = new ArrayList<>();
    Activity activity;

    public DownloadAdapter(Activity activity) {

        this.activity = activity;
    }

    @NonNull
    @Override
    public DownloadViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutSampledownloadBinding binding = LayoutSampledownloadBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new DownloadViewholder(binding);
    }


    @Override
    public void onBindViewHolder(@NonNull DownloadViewholder holder, int position) {

        holder.binding.tvTitle.setText(fileList.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            try {
                FileUtils.openFile(fileList.get(position).getAbsolutePath(), holder.itemView.getContext());
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public void setallfiles(ArrayList<File> fileList) {
        // Appends, so a list passed twice shows each file twice; an empty list adds nothing but
        // still redraws every row.
        this.fileList.addAll(fileList);

        notifyDataSetChanged();
    }

    public void openFolder(String path) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        Utility.getRootDirPath(activity);
        Uri mydir = Uri.parse("file://" + path);
        i.setDataAndType(mydir, "application/*");
        // Unlike the row click handler, nothing here catches ActivityNotFoundException.
        activity.startActivity(i);

    }
}
