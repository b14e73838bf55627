/*
 * Adapts FileUtils.download to a path-or-message listener. The file is saved under the given name,
 * and then its absolute path or the failure text is passed on.
 */
package com.nornerix.microbanking.utility.ext;

import android.content.Context;

import com.nornerix.microbanking.support.FileUtils;

import java.io.File;

public class FileDownloaderWithName implements FileUtils.DownloadListener {
    OnDownloadPdfListener listener;

    public interface OnDownloadPdfListener {
        void onDownloadSuccess(String path);

        void onDownloadFail(String message);
    }

    public void setOnDownloadPdfListener(OnDownloadPdfListener listener) {
        this.listener = listener;
    }

    public void downloadAndOpenPDF(Context context, String url, String fileName) {
        FileUtils.download(url, fileName, this);
    }

    @Override
    public void onDownloaded(File file) {
        // setOnDownloadPdfListener must have been called before the download finishes, because
        // listener is used without a check.
        listener.onDownloadSuccess(file.getAbsolutePath());
    }

    @Override
    public void onFailed(String message) {
        listener.onDownloadFail(message);
    }
}
