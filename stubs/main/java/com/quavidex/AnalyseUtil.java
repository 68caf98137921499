// Stand-in for the analytics service: the screen hooks record nothing.
package com.quavidex;

import android.app.Activity;

public class AnalyseUtil {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
