// Replacement for the maker's common library: error log to logcat.
package com.quavidex.commonlibrary.log;

import android.util.Log;

public class LogPrint {
    private static final String TAG = "LogPrint";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
