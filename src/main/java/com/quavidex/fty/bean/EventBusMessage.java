/*
 * EventBus payload: a string tag such as EVENT_BLUETOOTH_ON, plus an optional value that the
 * one-argument constructor leaves null.
 */
package com.quavidex.fty.bean;

public class EventBusMessage {
    public String message;
    public Object value;

    public EventBusMessage(String message) {
        this.message = message;
    }

    public EventBusMessage(String message, Object value) {
        this.message = message;
        this.value = value;
    }
}
