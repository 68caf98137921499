/*
 * Declares one callback that receives a cmdMac string from its caller.
 */
package com.quavidex.fty.manager;

public interface DeviceCallback {
    void initCmdChange(String cmdMac);
}
