package com.common.module.model;

/**
 * One advertised app: its name, logo URL and store package name.
 */
public class AdsOfThisCategory {

    private String appName;
    private String appLogo;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getPackageName() {
        return packageName;
    }
}
