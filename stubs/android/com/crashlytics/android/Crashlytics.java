package com.crashlytics.android;

/**
 * Stand-in for Fabric's com.crashlytics.android.Crashlytics: keeps the user identifier; no crash
 * report is sent anywhere.
 */
public class Crashlytics {

    private static String userIdentifier;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
