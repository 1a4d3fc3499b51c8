/*
 * Plays live microphone input straight back through the music output stream on its own thread. run
 * tries the sample rates in order until initAudio opens both recorder and track. runLoop then
 * copies each recorded buffer to the track until requestStop sets the volatile stopped flag, and
 * both devices are then stopped and released. If no rate works, the thread ends without playing
 * anything.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;

public class LoopbackThread extends Thread {
    private static final int[] SAMPLE_RATES = {44100, 22050, 16000, 11025, 8000};

    private AudioRecord recorder = null;
    private AudioTrack track = null;

    private int bufferSize;
    private byte[] buffer;

    private volatile boolean stopped = false;
    private boolean paused = false;
    private boolean ready = false;

    public LoopbackThread() {
    }

    @Override
    public void run() {
        // Runs inside run, so the priority applies to the audio thread itself.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        int sampleRate;

        int i = 0;

        // Try each sample rate until the audio devices can be opened
        do {
            // The do-while always tries at least one rate, and i ends the loop after the last
            // entry even if none succeeded.
            sampleRate = SAMPLE_RATES[i++];

            initAudio(sampleRate);
        }
        while ((i < SAMPLE_RATES.length) && !ready);

        if (ready) {
            runLoop();
        }
    }

    private void initAudio(int sampleRate) {
        try {
            // The recorder's minimum buffer size also sizes the copy buffer, so each read moves at
            // most that many bytes.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();

            buffer = new byte[bufferSize];

            int minBuffer = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBuffer, AudioTrack.MODE_STREAM);

            // setVolume exists from API 21; older versions set the left and right gains separately
            // to the same maximum.
            if (Build.VERSION.SDK_INT >= 21)
                track.setVolume(AudioTrack.getMaxVolume());
            else
                track.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());

            ready = true;
        } catch (Exception e) {
            // Resetting ready lets run move on to the next rate, and the recorder is released and
            // cleared before that retry.
            ready = false;
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    private void runLoop() {
        try {
            if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                track.play();
            }

            // Copy recorded audio straight to the output until stopped
            while (!stopped) {
                // While paused, the loop polls once a second and skips recording, so a stop
                // request is seen within about a second.
                if (paused) {
                    sleepWhilePaused();
                    continue;
                }

                // bufferSize now holds the count returned by read rather than the minimum buffer
                // size.
                bufferSize = recorder.read(buffer, 0, buffer.length);

                // Only the bytes read are written; an error code writes nothing.
                track.write(buffer, 0, bufferSize);
            }

            // Once stopped, the recorder and track are stopped, released and nulled, which frees
            // their native audio resources.
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }

            if (track != null) {
                track.stop();
                track.release();
                track = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sleepWhilePaused() {
        try {
            Thread.currentThread().sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void requestStop() {
        // stopped is volatile, so the audio thread sees this write on its next loop check.
        stopped = true;
    }
}
