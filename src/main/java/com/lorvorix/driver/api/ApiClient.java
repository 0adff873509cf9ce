package com.lorvorix.driver.api;

import android.os.Handler;
import android.os.Looper;

import com.lorvorix.driver.Config;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit instance for the backend's api/ path. The scalars converter comes before
 * Gson so that Call<String> methods get the raw body text; everything else goes through Gson.
 * Callbacks run on the main thread, as Retrofit does by itself only on a device's own VM.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getApiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Config.BASE_URL + "api/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
