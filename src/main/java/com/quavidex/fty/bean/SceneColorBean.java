/*
 * Pairs a color int with a speed byte, both set only in the constructor.
 */
package com.quavidex.fty.bean;

/**
 * 场景模式的一个颜色及其速度
 */
public class SceneColorBean {
    private int color;
    private byte speed;

    public SceneColorBean(int color, byte speed) {
        this.color = color;
        this.speed = speed;
    }
}
