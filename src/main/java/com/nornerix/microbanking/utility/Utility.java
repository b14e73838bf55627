/*
 * Static helpers shared by screens and presenters. getToken and getErrorObjectFromResponse sit on
 * every shown request path. The first builds the header value. The second sorts a failed reply
 * into an OAuth error, which leads to the lock screen, or a message error that is shown to the
 * user.
 */
package com.nornerix.microbanking.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.model.ErrorResponse;
import com.nornerix.microbanking.model.OauthError;
import com.nornerix.microbanking.model.TokenResponse;

import retrofit2.Response;
import retrofit2.Retrofit;

public class Utility {

    public static boolean isNetworkConnected() {
        // Reads from the application singleton, so it needs no Context argument. No active network
        // gives false.
        ConnectivityManager manager = (ConnectivityManager) MoboScanApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getToken(TokenResponse tokenResponse) {
        // Joins type and token with one space, so "Bearer" and "abc" give "Bearer abc".
        return tokenResponse.getTokenType() + " " + tokenResponse.getAccessToken();
    }

    /**
     * The error body as an OauthError when it names an OAuth "error", as an ErrorResponse when it
     * has a "message", else null.
     */
    public static Object getErrorObjectFromResponse(Response<?> response, Retrofit retrofit) {
        try {
            JsonObject body = new Gson().fromJson(response.errorBody().string(), JsonObject.class);
            // "error" is tested before "message", so a body with both becomes an OauthError.
            if (body.has("error")) {
                return new Gson().fromJson(body, OauthError.class);
            }
            if (body.has("message")) {
                return new Gson().fromJson(body, ErrorResponse.class);
            }
        } catch (Exception e) {
            // A missing, unreadable or non-object body is logged here, and the method returns
            // null.
            e.printStackTrace();
        }
        return null;
    }

    public static String capitalize(String text) {
        // Only the first character changes, so "saving" gives "Saving". Null and "" come back as
        // given.
        return text == null || text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    public static String getRootDirPath(Context context) {
        // Returns the app-specific external files folder, not the public Downloads folder that
        // FileUtils uses.
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    public static MaterialDialog showInfoDialog(Context context, String title, String message) {
        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(null, title)
                .message(null, message, null)
                .positiveButton(android.R.string.ok, null, null);
        dialog.show();
        return dialog;
    }

    /**
     * Unlike showInfoDialog, this dialog has no button and cannot be cancelled, so the caller must
     * keep the returned dialog and dismiss it.
     */
    public static MaterialDialog showProgressDialog(Context context, String title, String message) {
        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(null, title)
                .message(null, message, null)
                .cancelable(false);
        dialog.show();
        return dialog;
    }

    public static CustomProgressDialogFragment showCustomDialog(FragmentActivity activity) {
        CustomProgressDialogFragment dialogFragment = new CustomProgressDialogFragment();
        // It is added under the tag "progress", so the fragment manager can find it again by that
        // tag.
        dialogFragment.show(activity.getSupportFragmentManager(), "progress");
        return dialogFragment;
    }
}
