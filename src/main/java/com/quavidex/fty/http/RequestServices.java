/*
 * Declares one Retrofit GET call whose complete URL the caller supplies.
 */
package com.quavidex.fty.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RequestServices {

    /*FIR*/
    @GET
    Call<ResponseBody> getFirVersion(@Url String url);
}
