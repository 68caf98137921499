/*
 * OkHttp interceptor that logs each exchange more fully as the level rises. BASIC logs the request
 * and response lines with the time taken. HEADERS adds both header sets, and BODY adds both
 * bodies. The level is volatile, so setLevel from any thread applies from the next request on.
 */
package com.quavidex.fty.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Logs each request and its response at the level set: the lines, then the headers, then the
 * bodies.
 */
public class CLoggingInterceptor implements Interceptor {
    private static final String TAG = "CLoggingInterceptor";

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once, so a setLevel during this call cannot mix two levels in one exchange.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            Log.d(TAG, request.headers().toString());
        }
        RequestBody body = request.body();
        if (level == Level.BODY && body != null) {
            Buffer buffer = new Buffer();
            // Copies the request body into a buffer and logs it as UTF-8, whatever its content
            // type.
            body.writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // The time spans the rest of the chain and the network, measured around proceed.
        Log.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + (System.currentTimeMillis() - start) + "ms)");
        if (level != Level.BASIC) {
            Log.d(TAG, response.headers().toString());
        }
        if (level == Level.BODY) {
            // peekBody copies at most 1024 * 1024 = 1048576 bytes without using up the body, so
            // the caller still reads all of it; a longer body is logged cut short.
            Log.d(TAG, response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
