/*
 * Declares only the callback pair that reports a favourite update's success or failure message.
 */
package com.nornerix.microbanking.topupAll;

public class TopUpModel {

    public interface FavouriteCallback {
        void onFavourite(String message);

        void onFavouriteFailed(String message);
    }
}
