// Replacement for the maker's BLE library: the per-device communication channel contract.
package com.quavidex.blelib.bleapi;

public interface Communciation<T> {
    T getCommunicationChannel(String addr);

    boolean getCommunication(String addr);

    boolean isCommunicte(String addr);

    void commucateInit(String addr);

    void commucateInitAall();
}
