/*
 * Keeps a permission-confirmed flag, a shake type, a music mode and a music index in one private
 * preferences file named by SHARE_CSMART. Each getter and setter reopens that file through the
 * application singleton, so no state is held in this class. The confirm flag, music mode and index
 * are written with commit, which is synchronous; the shake type is written with apply, which is
 * asynchronous.
 */
package com.quavidex.fty.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quavidex.fty.LightLifeApplication;

public class SharePreferecnceUtils {

    private static final String SHARE_PERMISSION_CONFIRM = "SMFEshare.permission.confirm";

    public static void setPermissionConfirm(){
        // Only ever stores true; no method here clears the flag again.
        getEditor().putBoolean(SHARE_PERMISSION_CONFIRM, true).commit();
    }

    public static boolean getPermissionConfirm(){
        return getSharedPreferences().getBoolean(SHARE_PERMISSION_CONFIRM,false);
    }

    private static final String SHARE_CSMART = "SMFE";


    private static final String SHARE_SHAKE_TYPE = "SHARE_SHAKE_TYPE";
    public static AppMessage getShakeType() {
        // When the key was never written, the default is SHAKE_NONE's string, which is passed to
        // toEnum like any stored value.
        String shakeType = getSharedPreferences().getString(SHARE_SHAKE_TYPE, AppMessage.SHAKE_NONE.toString());
        return AppMessage.toEnum(shakeType);
    }

    public static void setShakeType(AppMessage msg) {
        // A null msg throws a NullPointerException at toString before anything is written.
        getEditor().putString(SHARE_SHAKE_TYPE, msg.toString()).apply();
    }


    private static final String SHARE_MUSIC_MODE = "SMFEshare.localmusicmode";

    public static void setShareMusicMode(int mode) {
        getEditor().putInt(SHARE_MUSIC_MODE, mode).commit();
    }

    public static int getShareMusicMode() {
        // Returns 1 when no mode has been saved yet.
        return getSharedPreferences().getInt(SHARE_MUSIC_MODE, 1);
    }

    private static final String SHARE_MUSIC_INDEX = "SMFEshare.index";

    public static void setShareMusicIndex(int index) {
        // Logs every index written, at error level.
        Log.e("devlog","setShareMusicIndex: " + index);
        getEditor().putInt(SHARE_MUSIC_INDEX, index).commit();
    }

    public static int getShareMusicIndex() {
        return getSharedPreferences().getInt(SHARE_MUSIC_INDEX, 0);
    }


    private static SharedPreferences.Editor getEditor() {
        // Each call creates a new editor, so each setter writes only its own key.
        return getSharedPreferences().edit();
    }

    private static SharedPreferences getSharedPreferences() {
        // Needs LightLifeApplication.getInstance() to return the running application before any
        // method here is called.
        return LightLifeApplication.getInstance().getSharedPreferences(
                SHARE_CSMART, Context.MODE_PRIVATE);
    }
}
