/*
 * Holds a mode's command number and whether its speed can be adjusted; the class has no setters.
 */
package com.quavidex.fty.bean;

/**
 * One entry of assets/mode.json.
 */
public class ModeBean {
    private int command;
    private boolean canAdjustSpeed;

    public int getCommand() {
        return command;
    }

    public boolean isCanAdjustSpeed() {
        return canAdjustSpeed;
    }
}
