package com.quarino.android.controltotal.utils;

import java.io.IOException;

/**
 * La lanza ConnectivityInterceptor cuando el dispositivo no tiene red; llega a onFailure de
 * Retrofit.
 */
public class NoConnectivityException extends IOException {

    public NoConnectivityException() {
        super("Sin conexion a internet");
    }
}
