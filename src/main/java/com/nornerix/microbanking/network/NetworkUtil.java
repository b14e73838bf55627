/*
 * Holds one Retrofit client for the whole process. getRetrofit rebuilds the client whenever
 * BASE_URL no longer matches the client's base URL, so assigning BASE_URL at run time takes effect
 * on the next call. Both methods are synchronized, so concurrent callers share one instance and
 * one client.
 */
package com.nornerix.microbanking.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkUtil {
    /**
     * The bank server's address: the system property "bank.url", else this machine.
     */
    public static String BASE_URL = System.getProperty("bank.url", "http://127.0.0.1:8080/");
    private static NetworkUtil instance;
    private Retrofit retrofit;

    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    public synchronized Retrofit getRetrofit() {
        // Retrofit.Builder.baseUrl throws IllegalArgumentException unless the URL ends in "/", so
        // BASE_URL must keep its trailing slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
