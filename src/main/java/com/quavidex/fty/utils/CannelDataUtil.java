package com.quavidex.fty.utils;

import android.media.AudioManager;

/**
 * Turns microphone levels and Visualizer captures into a loudness percent 0..100.
 */
public class CannelDataUtil {

    /**
     * Microphone level in dB of 16-bit full scale (RecordingThread): 30 dB or less gives 0, 90 dB
     * gives 100. -1 when there is no reading (a silenced or failed microphone).
     */
    public static int micLevelPercent(double db) {
        if (Double.isNaN(db) || Double.isInfinite(db)) {
            return -1;
        }
        return clamp((db - 30) * 100 / 60);
    }

    /**
     * Waveform: 8-bit unsigned PCM centred on 128. RMS of the samples, scaled by the music volume
     * so the light follows what is heard.
     */
    public static int waveLevelPercent(byte[] waveform, AudioManager audioManager) {
        if (waveform == null || waveform.length == 0) {
            return 0;
        }
        double sum = 0;
        for (byte b : waveform) {
            int v = (b & 0xFF) - 128;
            sum += v * v;
        }
        double rms = Math.sqrt(sum / waveform.length);
        double volume = 1;
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max > 0) {
            volume = (double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
        }
        return clamp(rms * 100 / 128 * volume);
    }

    /**
     * FFT: [0] DC, [1] Nyquist, then re/im pairs of the other bins, signed bytes. RMS of the bin
     * magnitudes; 64 (half of full scale) gives 100.
     */
    public static int fftLevelPercent(byte[] fft) {
        if (fft == null || fft.length < 4) {
            return 0;
        }
        double sum = 0;
        int bins = 0;
        for (int i = 2; i + 1 < fft.length; i += 2) {
            sum += fft[i] * fft[i] + fft[i + 1] * fft[i + 1];
            bins++;
        }
        return clamp(Math.sqrt(sum / bins) * 100 / 64);
    }

    private static int clamp(double percent) {
        return (int) Math.max(0, Math.min(100, percent));
    }
}
