package com.quavidex.fty.utils;

/**
 * Stored shake setting. Its name is what is kept in the preferences.
 */
public enum AppMessage {
    SHAKE_NONE;

    /**
     * Returns the constant with the given name, or SHAKE_NONE for an unknown one.
     */
    public static AppMessage toEnum(String name) {
        for (AppMessage msg : values()) {
            if (msg.toString().equals(name)) {
                return msg;
            }
        }
        return SHAKE_NONE;
    }
}
