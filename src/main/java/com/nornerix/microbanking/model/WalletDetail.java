/*
 * An empty type with no fields or methods.
 */
package com.nornerix.microbanking.model;

public class WalletDetail {
}
