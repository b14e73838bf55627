/*
 * Gives each status's name with only the first letter upper-case, so SUCCESS reads "Success".
 */
package com.nornerix.microbanking.service;

public enum ResponseStatus {
    SUCCESS;

    public String getValue() {
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
