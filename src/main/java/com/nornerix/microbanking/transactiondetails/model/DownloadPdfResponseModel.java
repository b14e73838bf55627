/*
 * Reply to a receipt request. The field is named "URL" exactly, so Gson matches that JSON key.
 */
package com.nornerix.microbanking.transactiondetails.model;

public class DownloadPdfResponseModel {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private String URL;

        public String getURL() {
            return URL;
        }
    }
}
