/*
 * Reply of payQr; ConfirmQrPayActivity shows its transaction identifier and message in the success
 * dialog.
 */
package com.nornerix.microbanking.qr.qrpayment.QRDAO;

public class QRResponse {
    private String transactionIdentifier;
    private String message;

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public String getMessage() {
        return message;
    }
}
