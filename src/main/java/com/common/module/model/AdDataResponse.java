/*
 * Gson fills this from the ad server's reply or from the cached data file. data stays null when
 * the list is absent.
 */
package com.common.module.model;

import java.util.List;

/**
 * Ad server's answer: the apps to advertise for this app key.
 */
public class AdDataResponse {

    private List<AdsOfThisCategory> data;

    public List<AdsOfThisCategory> getData() {
        return data;
    }
}
