/*
 * Builds one shared Retrofit implementation of WebServices over an OkHttp client with a
 * ConnectivityInterceptor, fixed timeouts and a Gson converter that reads only Expose-marked
 * fields; callers use getInstance, then getWebServices.
 */
package com.quarino.android.controltotal.api;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Prefix of every WebServices path; being relative, it is resolved against the base URL.
     */
    static final String BASE_ASMX = "WSControlTotalJSon.asmx";

    private static RestClient restClient;
    private static WebServices webServices;

    private RestClient(String baseUrl, Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(context))
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder()
                                .excludeFieldsWithoutExposeAnnotation()
                                .create()))
                .client(client)
                .build();

        webServices = retrofit.create(WebServices.class);
    }

    public static RestClient getInstance(Context context){
        // Built once, so the Context and base URL take effect only on the first call and later
        // arguments are ignored.
        if(restClient == null){
            // The base URL comes from the controltotal.api.url system property; Retrofit rejects
            // it unless it ends with a slash.
            restClient = new RestClient(System.getProperty("controltotal.api.url", "https://api.example/"), context);
        }

        return restClient;
    }

    public WebServices getWebServices() {
        return webServices;
    }
}
