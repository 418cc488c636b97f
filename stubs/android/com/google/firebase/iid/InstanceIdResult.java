package com.google.firebase.iid;

/**
 * Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult: the push token.
 */
public interface InstanceIdResult {

    String getToken();
}
