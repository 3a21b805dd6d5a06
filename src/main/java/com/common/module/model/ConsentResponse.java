package com.common.module.model;

/**
 * Consent server's answer to a posted consent choice.
 */
public class ConsentResponse {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
