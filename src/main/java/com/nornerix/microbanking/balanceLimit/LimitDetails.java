package com.nornerix.microbanking.balanceLimit;

import org.parceler.Parcel;

@Parcel
public class LimitDetails {
    String accountNumber;
    double balance;
    double perTransactionLimit;
}
