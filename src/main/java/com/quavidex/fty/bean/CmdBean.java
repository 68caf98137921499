/*
 * Immutable holder: both values are set only by the constructor, and getCmd returns the stored
 * array itself.
 */
package com.quavidex.fty.bean;

/**
 * 待发送指令: 指令字和整帧
 */
public class CmdBean {
    private byte cmdHead;
    private byte[] cmd;

    public CmdBean(byte cmdHead, byte[] cmd) {
        this.cmdHead = cmdHead;
        this.cmd = cmd;
    }

    public byte getCmdHead() {
        return cmdHead;
    }

    public byte[] getCmd() {
        return cmd;
    }
}
