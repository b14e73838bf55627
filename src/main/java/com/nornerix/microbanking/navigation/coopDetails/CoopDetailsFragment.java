/*
 * Fragment that lists coop detail entries passed in through its arguments and opens a tapped entry
 * either as an image or as a downloaded PDF. newInstance stores the list as a Serializable
 * argument. onViewCreated reads it back and, only when it is non-empty, fills the RecyclerView
 * through a CoopDetailItemAdapter. A tapped entry yields a file string: non-PDF values go to
 * CoopDetailsViewActivity, while PDF values are downloaded once storage permissions are granted
 * and then opened in PdfViewerActivity.
 */
package com.nornerix.microbanking.navigation.coopDetails;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.databinding.FragmentCoopDetailsBinding;
import com.nornerix.microbanking.downloads.PdfViewerActivity;
import com.nornerix.microbanking.navigation.coopDetails.adapter.CoopDetailItemAdapter;
import com.nornerix.microbanking.navigation.coopDetails.pojo.CoopDetails;
import com.nornerix.microbanking.utility.Constant;
import com.nornerix.microbanking.utility.RequestPermissionHandler;
import com.nornerix.microbanking.utility.Utility;
import com.nornerix.microbanking.utility.ext.FileDownloaderWithName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CoopDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CoopDetailsFragment extends Fragment {
    FragmentCoopDetailsBinding binding;

    /**
     * Starts empty and is replaced by the argument list in onViewCreated, where it becomes null if
     * the argument key is absent.
     */
    private List<CoopDetails> coopDetailsList= new ArrayList<>();
    private static final String TAG = "CoopDetailsFragment";
    private static final String ARG_COOP_DETAIL_LIST = "coopDetailList";

    public CoopDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The cast requires the passed list's runtime class to be Serializable (for example
     * ArrayList); any other List implementation throws ClassCastException here.
     */
    public static CoopDetailsFragment newInstance(List<CoopDetails> coopDetailList) {
        CoopDetailsFragment fragment = new CoopDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COOP_DETAIL_LIST, (Serializable) coopDetailList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are not read here but in onViewCreated, so the list is read again each time the
     * view is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
              binding= DataBindingUtil.inflate(inflater, R.layout.fragment_coop_details, container , false);
              return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
             // getSerializable returns null when the key is missing; the unchecked cast trusts
             // that the stored value is a list of CoopDetails.
             coopDetailsList= (List<CoopDetails>) getArguments().getSerializable(ARG_COOP_DETAIL_LIST);

            // Logs the whole list as JSON at error level every time the view is created.
            Log.e(TAG, "detail list: "+ new Gson().toJson(coopDetailsList));

            // A null or empty list leaves the RecyclerView with no layout manager or adapter, so
            // nothing is shown.
            if (coopDetailsList!=null && coopDetailsList.size()>0) {
                configureItemRecyclerView(coopDetailsList);
            }
        }

    }

    private void configureItemRecyclerView(List<CoopDetails> coopDetailsList) {
        // requireContext is safe to call here because onViewCreated runs while the fragment is
        // attached; the adapter and the layout manager both use this context.
        CoopDetailItemAdapter coopDetailItemAdapter = new CoopDetailItemAdapter(coopDetailsList,requireContext());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(coopDetailItemAdapter);
        coopDetailItemAdapter.setOnClickItemListener(new CoopDetailItemAdapter.itemClickListener() {
            @Override
            public void onClickItems(String detailListFile) {

                // A value ending in ".pdf", in any case, takes the download route. Every other value
                // is passed to CoopDetailsViewActivity as an image URL.
                if (!detailListFile.toLowerCase().endsWith(".pdf")) {
                    startActivity(new Intent(getContext(), CoopDetailsViewActivity.class)
                            .putExtra("coopDetailsImageUrl",detailListFile));
                }else {

                    // The download starts only after storage permissions are granted (request code
                    // 200); a denial is shown.
                    new RequestPermissionHandler()
                            .requestPermission(getActivity(), new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            }, 200, new RequestPermissionHandler.RequestPermissionListener() {
                                @Override
                                public void onSuccess() {
                                    // The result listener is registered before downloadAndOpenPDF
                                    // starts, so the download's outcome is always delivered to it.
                                    FileDownloaderWithName fileDownloader = new FileDownloaderWithName();
                                    fileDownloader.setOnDownloadPdfListener(new FileDownloaderWithName.OnDownloadPdfListener() {
                                        @Override
                                        public void onDownloadSuccess(String filePath) {
                                            // If no activity can handle the intent, a toast is
                                            // shown instead of letting ActivityNotFoundException
                                            // escape.
                                            try {
                                                startActivity(new Intent(getContext(), PdfViewerActivity.class)
                                                        .putExtra(PdfViewerActivity.filePath, filePath));
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(getContext(), "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onDownloadFail(String errorMessage) {
                                            Utility.showInfoDialog(getContext(), "Download Failed!!", errorMessage);

                                        }
                                    });
                                    // Every PDF entry is downloaded under the same name,
                                    // Constant.CLIENT_ID followed by ".pdf", regardless of which
                                    // entry was tapped.
                                    fileDownloader.downloadAndOpenPDF(
                                            getContext(),
                                            detailListFile,
                                            Constant.CLIENT_ID+ ".pdf"
                                    );
                                }

                                @Override
                                public void onFailed() {
                                    // A permission denial is shown as an info dialog with an empty
                                    // title.
                                    Utility.showInfoDialog(getContext(), "", "request permission failed");
                                }
                            });

                }

            }
        });

    }


}
