/*
 * A progress dialog that, once created, downloads its "link" argument as tranId.pdf and closes
 * itself with a Toast of the outcome.
 */
package com.nornerix.microbanking.utility;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.nornerix.microbanking.support.FileUtils;

import java.io.File;

public class FileDownloadFragment extends CustomProgressDialogFragment implements FileUtils.DownloadListener {
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this dialog, so the Toast still works after the dialog
        // is dismissed or detached.
        context = requireContext().getApplicationContext();
        // Both arguments must be set. A tranId of TXN7 saves the file as TXN7.pdf.
        FileUtils.download(requireArguments().getString("link"), requireArguments().getString("tranId") + ".pdf", this);
    }

    @Override
    public void onDownloaded(File file) {
        close("Saved to " + file);
    }

    @Override
    public void onFailed(String message) {
        close(message);
    }

    private void close(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        // The listener may fire after the host has saved its state, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }
}
