/*
 * Reply to a CGNet payment: a message plus details holding the transaction identifier. Both
 * classes are Serializable, so the whole reply can go into an Intent or Bundle.
 */
package com.nornerix.microbanking.topupAll.cgnetpayment.pojo;

import java.io.Serializable;

public class CGNetPaymentResponse implements Serializable {
    private String message;
    private Details details;

    public String getMessage() {
        return message;
    }

    public Details getDetails() {
        return details;
    }

    public static class Details implements Serializable {
        private String transactionIdentifier;

        public String getTransactionIdentifier() {
            return transactionIdentifier;
        }
    }
}
