/*
 * Holds the details of one QR payment as a Parceler bean that is filled through setters and passed
 * between screens. Only remarks, amount and merchant name can be read back, and
 * QrPresenter.makePayment sends exactly those three with the payment.
 */
package com.nornerix.microbanking.qr.qrpayment;

import org.parceler.Parcel;

import java.util.List;

/**
 * Parceler copies these fields when the object is wrapped. Adding or renaming a field here changes
 * what survives the trip between screens.
 */
@Parcel
public class QrPaymentDetails {
    /**
     * Amount stays a String and goes into the payment call unchanged, so nothing here parses or
     * rounds it.
     */
    String payload, remarks, amount, merchantName, merchantAddress, merchantEmail, merchantCode;
    List<String> imageUrl;
    boolean qpay;

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setQpay(boolean qpay) {
        this.qpay = qpay;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public void setMerchantEmail(String merchantEmail) {
        this.merchantEmail = merchantEmail;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }
}
