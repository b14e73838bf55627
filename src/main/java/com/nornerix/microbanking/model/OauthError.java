/*
 * OAuth error body; MainActivity answers any instance by reopening the lock screen.
 */
package com.nornerix.microbanking.model;

public class OauthError {
    private String error;
    private String error_description;

    public String getError_description() {
        return error_description;
    }
}
