/*
 * OkHttp interceptor that checks the connection before every request and throws
 * NoConnectivityException when the device is offline. Callbacks can then tell a missing connection
 * apart from other failures.
 */
package com.quarino.android.controltotal.api;

import android.content.Context;

import com.quarino.android.controltotal.utils.ConnectionDetector;
import com.quarino.android.controltotal.utils.NoConnectivityException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Corta cada llamada con NoConnectivityException cuando el dispositivo no tiene red.
 */
public class ConnectivityInterceptor implements Interceptor {

    private Context context;

    public ConnectivityInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A new ConnectionDetector is made for each request, so the check reflects the state at
        // call time.
        if (!new ConnectionDetector(context).isConnected()) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }
}
