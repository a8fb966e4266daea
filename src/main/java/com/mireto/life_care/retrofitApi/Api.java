/*
 * Keeps one Retrofit client with a Gson converter, shared by every caller until the base URL
 * changes.
 */
package com.mireto.life_care.retrofitApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    // The clinic's server; the system property "lifecare.api.url" points the app at another one.
    public static final String BASE_URL = "http://login.example/web/";

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        String url = System.getProperty("lifecare.api.url", BASE_URL);
        // Rebuilt only when the property names a different URL, so setting it switches servers at
        // the next call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
