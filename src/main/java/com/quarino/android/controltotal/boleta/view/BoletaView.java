/*
 * Declares screen callbacks for progress, the boleta URL, the download id and each error outcome.
 */
package com.quarino.android.controltotal.boleta.view;

public interface BoletaView {
    void showProgress();
    void setUrlBoleta(String url);
    void onError();
    void onEmptyData();
    void onInternetError();
    void onFailure();
    void onInsolvent();
    void onSuccess();
    void setdownloadId(long downloadId);
}
