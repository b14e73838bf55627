/*
 * App-wide constants: a flag, the client id sent with account requests, and the profile type used
 * for QR limits.
 */
package com.nornerix.microbanking.utility;

public class Constant {
    public static final boolean IS_GOODWILL = false;
    public static final String CLIENT_ID = "NRXMBANK";

    public enum profileType {
        QRProfile
    }
}
