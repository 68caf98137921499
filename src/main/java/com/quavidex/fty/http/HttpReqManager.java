/*
 * Sends an asynchronous GET for the latest-version data through Retrofit and hands the raw
 * response body to a caller-supplied callback. initRetrofit builds one client with 10-second
 * connect and read timeouts, a CLoggingInterceptor at BODY level and Gson conversion, and keeps it
 * in a static field. createService reuses that client when it is set, and otherwise builds a
 * similar client on every call without setting the log level. getFirVersion creates the service
 * and enqueues the call.
 */
package com.quavidex.fty.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpReqManager {
    private static HttpReqManager mIntance;
    private static Retrofit retrofit;

    /**
     * Call once before any request so that each createService call reuses this client instead of
     * building a new one.
     */
    public void initRetrofit() {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);

        CLoggingInterceptor loggingInterceptor = new CLoggingInterceptor();
        loggingInterceptor.setLevel(CLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(loggingInterceptor);

        retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrls.HOST_URL_BASE_FIR)
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static <T> T createService(Class<T> clazz) {
        T t = null;
        if (retrofit != null) {
            t = retrofit.create(clazz);
        } else {
            // Used when initRetrofit has not run: the local client is never stored, so every
            // request builds a fresh one.
            CLoggingInterceptor loggingInterceptor = new CLoggingInterceptor();
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);
            httpClientBuilder.addInterceptor(loggingInterceptor);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpUrls.HOST_URL_BASE_FIR)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClientBuilder.build())
                    .build();
            t = retrofit.create(clazz);
        }
        return t;
    }

    public static HttpReqManager getInstance() {
        if (mIntance == null) {
            mIntance = new HttpReqManager();
        }
        return mIntance;
    }

    public void getFirVersion(Callback<ResponseBody> callback) {
        RequestServices reqServices = createService(RequestServices.class);
        // The complete URL goes through @Url, and an absolute URL there replaces Retrofit's base
        // URL for this call.
        Call<ResponseBody> call = reqServices.getFirVersion(HttpUrls.HOST_URL_BASE_FIR + HttpUrls.FIR_VERSION);
        call.enqueue(callback);
    }
}
