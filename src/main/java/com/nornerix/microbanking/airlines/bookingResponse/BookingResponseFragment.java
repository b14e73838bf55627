/*
 * Shows the result of an airline ticket issue (date, transaction id and status), with a button
 * that downloads the ticket PDF after a storage permission and a button that closes the host
 * activity. The service and response are passed in arguments as Parceler-wrapped parcelables,
 * unwrapped in onCreate and bound to views in onViewCreated. The permission is requested through
 * PermissionManager. The download can start from its callback or from onRequestPermissionsResult
 * when the matching request code comes back.
 */
package com.nornerix.microbanking.airlines.bookingResponse;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.model.ServiceDetail;
import com.nornerix.microbanking.model.airlines.AirlineTickeIssueResponse;
import com.nornerix.microbanking.service.ResponseStatus;
import com.nornerix.microbanking.support.FileUtils;
import com.nornerix.microbanking.utility.manager.PermissionManager;

import org.parceler.Parcels;

public class BookingResponseFragment extends Fragment {

    private static final String SERVICE = "SERVICE";
    private static final String RESPONSE = "response";
    Button buttonDownloadTicket;
    Button buttonDone;
    TextView tvDateValue;
    TextView tvTransIdValue;
    TextView tvTransStatusValue;
    TextView tvAmountValue;
    /**
     * This request code links the PermissionManager request to the check in
     * onRequestPermissionsResult; both must use the same value.
     */
    private final int storageRequestCode = 1002;
    /**
     * Holds the fragment most recently built by getNewInstance.
     */
    private static BookingResponseFragment instance;
    private PermissionManager permissionManager;

    private AirlineTickeIssueResponse response;
    private ServiceDetail service;

    public BookingResponseFragment() {
        // Required empty public constructor
    }

    /**
     * The model objects are wrapped with Parcels so they can be stored in the Bundle; onCreate
     * unwraps them under the same keys.
     */
    public static Fragment getNewInstance(ServiceDetail paymentService, AirlineTickeIssueResponse response) {
        instance = new BookingResponseFragment();
        Bundle args = new Bundle();
        args.putParcelable(SERVICE, Parcels.wrap(paymentService));
        args.putParcelable(RESPONSE, Parcels.wrap(response));
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, response stays null; onViewCreated skips binding in that case,
            // but downloadPdf would still read it.
            response = Parcels.unwrap(args.getParcelable(RESPONSE));
            service = Parcels.unwrap(args.getParcelable(SERVICE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_response, container, false);
        tvDateValue = view.findViewById(R.id.tvDateValue);
        tvTransIdValue = view.findViewById(R.id.tvTransIdValue);
        tvTransStatusValue = view.findViewById(R.id.tvTransStatusValue);
        tvAmountValue = view.findViewById(R.id.tvAmountValue);
        buttonDownloadTicket = view.findViewById(R.id.buttonDownloadTicket);
        buttonDone = view.findViewById(R.id.buttonDone);
        // PermissionManager is created here, so the download button works only once the view
        // exists.
        permissionManager = new PermissionManager(requireActivity());
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same guard as in onCreate, so addTransactions only runs when response was unwrapped.
        if (getArguments() != null) {
            addTransactions(response);
        }
        buttonDownloadTicket.setOnClickListener(v -> checkPermissionAndDownloadPdf());
        buttonDone.setOnClickListener(view1 -> getActivity().finish());
    }

    /**
     * Checks and asks for write/read permission depending upon the sdk version. If the required permission is granted
     * downloads the pdf else shows a toast
     */
    private void checkPermissionAndDownloadPdf() {
        String permission;
        // On Android 13 (TIRAMISU) and later, READ_MEDIA_IMAGES is requested instead of
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        // Passes the rationale and warning texts and the request code; the lambda starts the
        // download and returns null as the callback's result.
        permissionManager.requestPermission(requireActivity(), this, permission, getString(R.string.downloadRationaleMsg), getString(R.string.storageWarningMsg), storageRequestCode, () -> {
            downloadPdf();
            return null;
        });
    }

    private void downloadPdf() {
        // The PDF location comes from the issue response; FileUtils does the actual download.
        String pdfUrl = response.getAirlinesPdfUrl();
        FileUtils.downloadPdf(requireContext(), pdfUrl);
    }

    private void addTransactions(AirlineTickeIssueResponse response) {
        String requestDate = response.getDate();
        String transactionIdentifier = response.getTransactionIdentifier();
        // A missing status is shown as the SUCCESS value rather than left blank.
        String status = response.getResponseStatus() == null ? ResponseStatus.SUCCESS.getValue() : response.getResponseStatus().getValue();

        tvDateValue.setText(requestDate);
        tvTransIdValue.setText(transactionIdentifier);
        tvTransStatusValue.setText(status);
    }

    private String getStatusRepresentation(String transactionStatus) {
        // Case-insensitive, so "COMPLETE" or "complete" gives the success string, while "pending"
        // is returned unchanged.
        if (transactionStatus.equalsIgnoreCase("complete")) {
            return getString(R.string.success);
        } else {
            return transactionStatus;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this fragment's request code is handled. An empty grant array, such as when the
        // dialog is dismissed, shows the toast instead of downloading.
        if (requestCode == storageRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadPdf();
            } else {
                Toast.makeText(requireActivity(), getString(R.string.pleaseGrantRequestedPermission), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
