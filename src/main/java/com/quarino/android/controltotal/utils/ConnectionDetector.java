/*
 * Wraps a Context to ask ConnectivityManager about the active network and to show a one-button
 * alert from a string resource; it keeps that Context for its whole lifetime.
 */
package com.quarino.android.controltotal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.quarino.android.controltotal.R;

/**
 * Dice si el dispositivo tiene una red conectada. Para showDialogNoConnection el contexto debe
 * ser una Activity.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected, as does a network still connecting.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showDialogNoConnection() {
        // The OK button has no listener, so tapping it only closes the alert.
        new AlertDialog.Builder(context)
                .setMessage(R.string.global_message_not_internet)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
