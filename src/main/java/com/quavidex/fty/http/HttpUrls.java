/*
 * Supplies the API host, which the fir.host system property can override, and the latest-version
 * path whose query carries the app token.
 */
package com.quavidex.fty.http;

public class HttpUrls {
    private static final String FIR_APP_ID = "YOUR_FIR_APP_ID";
    private static final String FIR_APP_TOKEN = "YOUR_FIR_API_TOKEN";

    public static final String HOST_URL_BASE_FIR = System.getProperty("fir.host", "https://api.bq04.com");

    public static final String FIR_VERSION = "/apps/latest/" + FIR_APP_ID + "?api_token=" + FIR_APP_TOKEN;
}
