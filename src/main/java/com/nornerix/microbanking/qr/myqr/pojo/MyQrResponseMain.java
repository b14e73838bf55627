/*
 * An empty type with no fields or methods.
 */
package com.nornerix.microbanking.qr.myqr.pojo;

public class MyQrResponseMain {
}
