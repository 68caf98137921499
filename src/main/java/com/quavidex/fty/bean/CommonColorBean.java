/*
 * greenDAO entity for the saved colour palette: a row id and six int slots in the ARGB layout
 * noted above, each with a plain getter and setter.
 */
package com.quavidex.fty.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 常用颜色 (ARGB, alpha 不为 0xFF 时为白光, alpha 即色温), 只有一行
 */
@Entity
public class CommonColorBean {
    /**
     * Stays null until greenDAO inserts the row and sets the generated key.
     */
    @Id
    private Long id;
    /**
     * Opaque colours have alpha 0xFF, so as Java ints they are negative: opaque red 0xFFFF0000 is
     * stored as -65536.
     */
    private int colorOne;
    private int colorTwo;
    private int colorThree;
    private int colorFour;
    private int colorFive;
    private int colorSix;

    /**
     * Constructor taking every column, the form greenDAO uses to build beans when it reads rows.
     */
    public CommonColorBean(Long id, int colorOne, int colorTwo, int colorThree, int colorFour,
                           int colorFive, int colorSix) {
        this.id = id;
        this.colorOne = colorOne;
        this.colorTwo = colorTwo;
        this.colorThree = colorThree;
        this.colorFour = colorFour;
        this.colorFive = colorFive;
        this.colorSix = colorSix;
    }

    /**
     * The no-argument form leaves id null and every slot at 0.
     */
    public CommonColorBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getColorOne() {
        return colorOne;
    }

    public void setColorOne(int colorOne) {
        this.colorOne = colorOne;
    }

    public int getColorTwo() {
        return colorTwo;
    }

    public void setColorTwo(int colorTwo) {
        this.colorTwo = colorTwo;
    }

    public int getColorThree() {
        return colorThree;
    }

    public void setColorThree(int colorThree) {
        this.colorThree = colorThree;
    }

    public int getColorFour() {
        return colorFour;
    }

    public void setColorFour(int colorFour) {
        this.colorFour = colorFour;
    }

    public int getColorFive() {
        return colorFive;
    }

    public void setColorFive(int colorFive) {
        this.colorFive = colorFive;
    }

    public int getColorSix() {
        return colorSix;
    }

    public void setColorSix(int colorSix) {
        this.colorSix = colorSix;
    }
}
