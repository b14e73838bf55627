/*
 * Reply of getQrDetails; it and its nested Details are Serializable so they can go into an Intent
 * or Bundle. The fields keep the server's snake_case names because Gson maps JSON keys to field
 * names. imageUrl is a list, the form that QrMerchantListAdapter.updateImageData accepts, and
 * amount stays a String.
 */
package com.nornerix.microbanking.qr.qrpayment.QRDAO;

import java.io.Serializable;
import java.util.List;

public class QPayResponse implements Serializable {
    private Details details;

    public Details getDetails() {
        return details;
    }

    public static class Details implements Serializable {
        private String merchant_name;
        private String merchant_city;
        private List<String> imageUrl;
        private String amount;

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getMerchant_city() {
            return merchant_city;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public String getAmount() {
            return amount;
        }
    }
}
