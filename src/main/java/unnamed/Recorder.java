/*
 * Recorders are made by create, given an output path, then driven through prepare, start and stop
 * in that order. The 3GP variant hands the open file's descriptor to MediaRecorder. The WAV
 * variant writes a placeholder header in prepare and copies PCM bytes from AudioRecord on a writer
 * thread while recording is set. On stop it rewrites the header with the real data size. Both
 * variants release their platform recorder and close the file in stop.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone to a file: 3GP through MediaRecorder, or WAV (16-bit mono PCM at
 * 44.1 kHz with its header) from AudioRecord.
 */
public abstract class Recorder {
    /**
     * Must be set before prepare, which opens this path for reading and writing.
     */
    protected String outputPath;

    public static Recorder create(boolean wav) {
        return wav ? new WavRecorder() : new ThreeGpRecorder();
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public abstract void prepare() throws IOException;

    public abstract void start();

    public abstract void stop();

    private static class ThreeGpRecorder extends Recorder {
        private final MediaRecorder mediaRecorder = new MediaRecorder();
        private RandomAccessFile file;

        @Override
        public void prepare() throws IOException {
            // The file stays open until stop, because MediaRecorder writes through its descriptor.
            file = new RandomAccessFile(outputPath, "rw");
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getFD());
            mediaRecorder.prepare();
        }

        @Override
        public void start() {
            mediaRecorder.start();
        }

        @Override
        public void stop() {
            try {
                mediaRecorder.stop();
            } catch (Throwable ignored) {
                // stopping right after start throws; the file stays
            }
            mediaRecorder.release();
            StreamUtils.closeQuietly(file);
        }
    }

    private static class WavRecorder extends Recorder {
        private static final int RATE = 44100;
        /**
         * The buffer is at least 4096 bytes, so a smaller minimum, or a negative error result from
         * getMinBufferSize, still ends up as 4096. The same size is used for the AudioRecord
         * buffer and for each read in the writer thread.
         */
        private final int bufferSize = Math.max(AudioRecord.getMinBufferSize(RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        private AudioRecord audioRecord;
        private RandomAccessFile file;
        private Thread writer;
        /**
         * Written by the caller's thread in start and stop and read by the writer thread, so
         * volatile makes the stop visible to the loop.
         */
        private volatile boolean recording;

        @Override
        public void prepare() throws IOException {
            file = new RandomAccessFile(outputPath, "rw");
            // Truncates any earlier recording at this path, so the header written next starts a
            // file of exactly 44 bytes.
            file.setLength(0);
            writeHeader(0);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }

        @Override
        public void start() {
            // Set before the thread starts so the loop doesn't exit on its first check.
            recording = true;
            audioRecord.startRecording();
            writer = new Thread(() -> {
                byte[] buffer = new byte[bufferSize];
                try {
                    while (recording) {
                        int read = audioRecord.read(buffer, 0, buffer.length);
                        // Only positive counts are written. A zero or negative result from read is
                        // skipped while the loop keeps polling.
                        if (read > 0) file.write(buffer, 0, read);
                    }
                } catch (IOException ignored) {
                }
            });
            writer.start();
        }

        @Override
        public void stop() {
            recording = false;
            try {
                // Waiting for the writer first means the last buffer is already in the file before
                // the header is rewritten and the file's length is read.
                writer.join();
                audioRecord.stop();
                // The data size is the file length minus the 44-byte header. For example, 10 s of
                // audio is 441000 samples × 2 bytes = 882000 bytes, so a file of 882044 bytes
                // gives 882000.
                writeHeader((int) file.length() - 44);
            } catch (Throwable ignored) {
            }
            audioRecord.release();
            StreamUtils.closeQuietly(file);
        }

        /** The 44-byte RIFF header for dataSize bytes of PCM. */
        private void writeHeader(int dataSize) throws IOException {
            file.seek(0);
            file.writeBytes("RIFF");
            // RIFF numbers are little-endian while RandomAccessFile writes big-endian, so each
            // value is byte-reversed. The chunk size counts the 36 header bytes after this field
            // plus the data.
            file.writeInt(Integer.reverseBytes(36 + dataSize));
            file.writeBytes("WAVEfmt ");
            file.writeInt(Integer.reverseBytes(16));
            // Format 1 (PCM), then 1 channel.
            file.writeShort(Short.reverseBytes((short) 1));
            file.writeShort(Short.reverseBytes((short) 1));
            file.writeInt(Integer.reverseBytes(RATE));
            // Byte rate: 44100 samples a second × 2 bytes per 16-bit mono sample = 88200. Block
            // align is 2 bytes per frame, followed by 16 bits per sample.
            file.writeInt(Integer.reverseBytes(RATE * 2));
            file.writeShort(Short.reverseBytes((short) 2));
            file.writeShort(Short.reverseBytes((short) 16));
            file.writeBytes("data");
            file.writeInt(Integer.reverseBytes(dataSize));
            // Moves the pointer back to the end so later writes append after the data instead of
            // overwriting it; after prepare's call that end is byte 44.
            file.seek(file.length());
        }
    }
}
