/*
 * Every save goes through download. It fetches the URL on a new thread with OkHttp, writes the
 * whole body into the folder that getPublicExternalStorage creates, and posts success or failure
 * to the listener on the main thread. openFile later shares such a file with another app through a
 * FileProvider URI.
 */
package com.nornerix.microbanking.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's download folder, and downloading into it and opening its files.
 */
public class FileUtils {

    public interface DownloadListener {
        void onDownloaded(File file);

        void onFailed(String message);
    }

    public static String getPublicExternalStorage() {
        // The folder is created on every call. mkdirs returns false when the folder already
        // exists, and the path is returned either way.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MicroBanking");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * Returns the same folder as getPublicExternalStorage, and tests read saved files back through
     * this method.
     */
    public static String getExternalStorage() {
        return getPublicExternalStorage();
    }

    /**
     * Saves the file at url into the download folder under its own name and tells the user where.
     */
    public static void downloadPdf(Context context, String url) {
        // The saved name is the URL's last path segment, so ".../receipt/TXN7.pdf" becomes
        // "TXN7.pdf". The Toasts are safe here because the listener is called on the main thread.
        download(url, Uri.parse(url).getLastPathSegment(), new DownloadListener() {
            @Override
            public void onDownloaded(File file) {
                Toast.makeText(context, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Downloads url into the download folder as fileName off the main thread; the listener hears
     * the outcome on the main thread.
     */
    public static void download(String url, String fileName, DownloadListener listener) {
        // The Handler is bound to the main looper whatever thread calls download, which is how
        // both listener methods run on the UI thread.
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx reply becomes an IOException such as "Download failed (HTTP 404)", and
                // the catch below hands that text to onFailed. An existing file with the same name
                // is overwritten.
                if (!response.isSuccessful()) {
                    throw new IOException("Download failed (HTTP " + response.code() + ")");
                }
                File file = new File(getExternalStorage(), fileName);
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(response.body().bytes());
                }
                mainThread.post(() -> listener.onDownloaded(file));
            } catch (IOException e) {
                mainThread.post(() -> listener.onFailed(e.getMessage()));
            }
        }).start();
    }

    /**
     * Views the file with an app that opens its type; throws ActivityNotFoundException when none can.
     */
    public static void openFile(String path, Context context) {
        File file = new File(path);
        // The authority is the package name plus ".provider". A FileProvider must be declared
        // under that authority with this folder in its paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        // The MIME type comes from the file name's extension, so "pdf" gives "application/pdf". An
        // unknown extension yields null.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
