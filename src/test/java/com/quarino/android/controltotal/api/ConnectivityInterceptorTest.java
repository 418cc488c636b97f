/*
 * Checks that when the active network is reported as disconnected, a call made through
 * RestClient's WebServices fails with NoConnectivityException. The RestClient singleton is cleared
 * by reflection before and after the test, so it is built with this test's context and no later
 * test reuses it.
 */
package com.quarino.android.controltotal.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarino.android.controltotal.utils.NoConnectivityException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityInterceptorTest {

    /**
     * RestClient guarda el contexto de su primera llamada; se suelta antes y despues para que
     * use el de esta prueba y ninguna otra herede su red apagada.
     */
    @Before
    @After
    public void soltarRestClient() throws Exception {
        // restClient is a static field, so set(null, null) passes null as the instance and clears
        // the shared singleton.
        Field restClient = RestClient.class.getDeclaredField("restClient");
        restClient.setAccessible(true);
        restClient.set(null, null);
    }

    /**
     * The test passes only if NoConnectivityException escapes; a normal return or any other
     * exception fails it.
     */
    @Test(expected = NoConnectivityException.class)
    public void sinRedLaLlamadaFallaConNoConnectivityException() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the shadowed ConnectivityManager report a Wi-Fi network in the DISCONNECTED state
        // as the active one.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        // execute() is synchronous, so the exception reaches the test thread without idling the
        // main looper.
        RestClient.getInstance(context).getWebServices().getTipoSangre("apiKey").execute();
    }
}
