/*
 * Five no-argument void callbacks; none carries response data or error details.
 */
package com.quarino.android.controltotal.ui.interfaces;

public interface OnWebServiceResponseListener {

    void onProgress();

    void onSuccess();

    void onWithoutData();

    void onErrorConnection();

    void onError();
}
