/*
 * An empty type with no fields or methods.
 */
package com.nornerix.microbanking.qr.qrpayment.QRDAO;

public class QPayPaymentResponse {
}
