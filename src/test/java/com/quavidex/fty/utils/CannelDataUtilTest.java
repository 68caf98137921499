/*
 * Pins down CannelDataUtil's two loudness percents: a decibel level clamped to 0–100 with -1 for
 * NaN or negative infinity, and an FFT byte array giving 0 for null.
 */
package com.quavidex.fty.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** The loudness percent the light's rhythm brightness comes from. */
public class CannelDataUtilTest {

    @Test
    public void microphoneLevelFrom30To90Db() {
        assertEquals(-1, CannelDataUtil.micLevelPercent(Double.NaN));
        assertEquals(-1, CannelDataUtil.micLevelPercent(Double.NEGATIVE_INFINITY));
        assertEquals(0, CannelDataUtil.micLevelPercent(12));
        assertEquals(0, CannelDataUtil.micLevelPercent(30));
        // 30 dB gives 0 and 90 dB gives 100, so 60 dB, halfway between them, gives 50.
        assertEquals(50, CannelDataUtil.micLevelPercent(60));
        assertEquals(100, CannelDataUtil.micLevelPercent(90));
        assertEquals(100, CannelDataUtil.micLevelPercent(120));
    }

    @Test
    public void fftBinsWithoutDcAndNyquist() {
        byte[] fft = new byte[128];
        assertEquals(0, CannelDataUtil.fftLevelPercent(fft));
        // Full values in bytes 0 and 1 alone still give 0, so the level counts only bytes from
        // index 2 on.
        fft[0] = 127;
        fft[1] = 127;
        assertEquals(0, CannelDataUtil.fftLevelPercent(fft));
        Arrays.fill(fft, 2, fft.length, (byte) 32);
        assertEquals(70, CannelDataUtil.fftLevelPercent(fft));
        Arrays.fill(fft, (byte) -128);
        assertEquals(100, CannelDataUtil.fftLevelPercent(fft));
        assertEquals(0, CannelDataUtil.fftLevelPercent(null));
        assertEquals(0, CannelDataUtil.fftLevelPercent(new byte[2]));
    }
}
