/*
 * Declares starting the boleta URL lookup and downloading a boleta from a URL.
 */
package com.quarino.android.controltotal.boleta.repository;

public interface BoletaRepository {
    void getUrlBoleta();
    void saveBoleta(String url);
}
