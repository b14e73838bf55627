/*
 * Carries a balance and a per-transaction limit through a Bundle via Parceler.
 */
package com.nornerix.microbanking.balanceLimit;

import org.parceler.Parcel;

@Parcel
public class LimitDetails {
    double balance;
    double perTransactionLimit;
}
