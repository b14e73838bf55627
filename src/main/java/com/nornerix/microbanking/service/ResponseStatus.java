package com.nornerix.microbanking.service;

public enum ResponseStatus {
    SUCCESS("Success");

    private final String value;

    ResponseStatus(String value) {
        this.value = value;
    }

    public String getValue() { return value; }
}
