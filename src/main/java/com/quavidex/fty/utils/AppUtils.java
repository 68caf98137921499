/*
 * Static helpers that read the app's own PackageInfo through the application instance, launch a
 * view intent for a URL, and measure the default display.
 */
package com.quavidex.fty.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.quavidex.fty.LightLifeApplication;

/**
 * The app's version from its own package, the browser, and the screen size.
 */
public class AppUtils {

    private static PackageInfo getPackageInfo() {
        LightLifeApplication app = LightLifeApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this exception is rethrown unchecked
            // rather than declared by each caller.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Version name, e.g. "1.0.3".
     */
    public static String getVersion() {
        return getPackageInfo().versionName;
    }

    /**
     * Version code, compared with the release server's version.
     */
    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static void openUrlWithBrowser(Context context, String url) {
        // ACTION_VIEW lets whichever app handles the URI's scheme open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    public static DisplayMetrics getScreenMetrics(Activity activity) {
        // A new DisplayMetrics is filled on every call, so callers can keep or change the result.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
