package com.common.module.model;

/**
 * Consent server's answer to a posted consent choice; nothing in it is read.
 */
public class ConsentResponse {
}
