/*
 * Gson parses the consent reply into this. BaseActivity caches it in AppConstants.consent, stores
 * eeaUser, and uses account.appName and urlPp in the consent dialog. An absent eeaUser field stays
 * false.
 */
package com.common.module.model;

/**
 * Consent server's answer to the privacy-policy request: whether the user is in the EEA, and the
 * app's name and privacy-policy URL.
 */
public class Consent {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private boolean eeaUser;
        private Account account;

        public boolean isEeaUser() {
            return eeaUser;
        }

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {

        private String appName;
        private String urlPp;

        public String getAppName() {
            return appName;
        }

        public String getUrlPp() {
            return urlPp;
        }
    }
}
