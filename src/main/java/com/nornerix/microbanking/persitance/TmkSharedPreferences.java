/*
 * Wraps the private "tmk" preferences file with typed getters and setters, one key each. Writes
 * use apply, so the value is visible in memory at once and reaches disk in the background. Reads
 * default to null for favourites, false for the fingerprint flag and "" for the mPIN, so a caller
 * can tell absent favourites from empty ones.
 */
package com.nornerix.microbanking.persitance;

import android.content.Context;
import android.content.SharedPreferences;

public class TmkSharedPreferences {
    private final SharedPreferences preferences;

    public TmkSharedPreferences(Context context) {
        preferences = context.getSharedPreferences("tmk", Context.MODE_PRIVATE);
    }

    public void setFavourites(String favourites) {
        preferences.edit().putString("favourites", favourites).apply();
    }

    public String getFavourites() {
        return preferences.getString("favourites", null);
    }

    public boolean getFingerPrintPaymentEnableClicked() {
        return preferences.getBoolean("fingerPrintPaymentEnabled", false);
    }

    public void setFingerPrintDialog(boolean show) {
        preferences.edit().putBoolean("fingerPrintDialog", show).apply();
    }

    public void setMerchantCode(String merchantCode) {
        preferences.edit().putString("merchantCode", merchantCode).apply();
    }

    public void setTokenExpired(boolean expired) {
        preferences.edit().putBoolean("tokenExpired", expired).apply();
    }

    public void setMPin(String mPin) {
        preferences.edit().putString("mPin", mPin).apply();
    }

    public String getMPin() {
        return preferences.getString("mPin", "");
    }
}
