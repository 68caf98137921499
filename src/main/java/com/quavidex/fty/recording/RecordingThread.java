package com.quavidex.fty.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the phone's microphone on its own thread and reports the level of each buffer read,
 * in dB of 16-bit full scale (about 0..90; -Infinity for pure silence, NaN for an empty read).
 */
public class RecordingThread {
    private static final int SAMPLE_RATE = 44100;
    private final AudioDataListener mListener;
    private volatile Thread mThread;

    public interface AudioDataListener {
        /**
         * Called on the recording thread.
         */
        void onAudioData(double db);
    }

    public RecordingThread(AudioDataListener listener) {
        mListener = listener;
    }

    public boolean recording() {
        return mThread != null;
    }

    public void startRecording() {
        if (mThread != null) {
            return;
        }
        mThread = new Thread(this::record, "RecordingThread");
        mThread.start();
    }

    public void stopRecording() {
        // The thread sees it is no longer the current one and ends.
        mThread = null;
    }

    private void record() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            bufferSize = SAMPLE_RATE * 2;
        }
        short[] buffer = new short[bufferSize / 2];
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() == AudioRecord.STATE_INITIALIZED) {
            record.startRecording();
            while (mThread == Thread.currentThread()) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    break;
                }
                // An empty read gives NaN, which the listener's side takes as no reading.
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += buffer[i] * buffer[i];
                }
                mListener.onAudioData(10 * Math.log10(sum / read));
            }
            record.stop();
        }
        record.release();
    }
}
