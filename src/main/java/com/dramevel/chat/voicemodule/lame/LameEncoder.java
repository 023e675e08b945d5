/*
 * Captures microphone audio and encodes it to MP3 on a background thread. start() creates the
 * AudioRecord and launches a thread running encode(). That thread reads 100 ms chunks of PCM,
 * updates the peak volume and the sample count, and feeds LAME until stop() clears running. It
 * then flushes the last frames, closes LAME, the file and the recorder, and calls onFinished().
 * onFinished and setEncodeCallback share finished and encodeCallback under the object lock, so a
 * callback fires whether it is set before or after encoding ends.
 */
package com.dramevel.chat.voicemodule.lame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.GetAudio;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Parse;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as 16 kHz mono PCM and encodes it to an MP3 file with LAME (the jump3r
 * Java port) on its own thread. stop() ends the recording; the encode callback fires once the
 * last frame is written, also when it is set after stop().
 */
public class LameEncoder {
    /**
     * At 16000 samples per second, the PCM buffer of SAMPLE_RATE / 10 = 1600 shorts holds 100 ms
     * of audio.
     */
    private static final int SAMPLE_RATE = 16000;
    /**
     * This is the largest positive value of a signed 16-bit sample, the top of the range that
     * getVolume reports against.
     */
    private static final int MAX_VOLUME = 32767;

    private final File file;
    private final FileOutputStream out;
    private AudioRecord audioRecord;
    private Thread thread;
    /**
     * It is volatile because stop() clears it on the caller's thread while the encode loop polls
     * it.
     */
    private volatile boolean running;
    private volatile boolean finished;
    /**
     * Only the encode thread writes volume and recordLength; volatile makes each write visible to
     * UI callers that read them.
     */
    private volatile int volume;
    private volatile long recordLength;
    private EncodeCallback encodeCallback;

    public LameEncoder(File file) throws IOException {
        this.file = file;
        // Opening the stream here creates or truncates the file at once, and an IOException is
        // thrown before any recording starts.
        this.out = new FileOutputStream(file);
    }

    public void start() {
        // The buffer is at least SAMPLE_RATE / 5 * 2 = 6400 bytes, which is 3200 16-bit mono
        // samples or 200 ms, room for two 100 ms reads.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5 * 2);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // running is set before the thread starts, so the encode loop does not exit at once.
        running = true;
        audioRecord.startRecording();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                encode();
            }
        }, "LameEncoder");
        // From here on encode() runs on this thread, and start() returns immediately.
        thread.start();
    }

    private void encode() {
        Lame lame = newLame();
        LameGlobalFlags flags = lame.lame_init();
        flags.num_channels = 1;
        flags.in_samplerate = SAMPLE_RATE;
        flags.out_samplerate = SAMPLE_RATE;
        flags.mode = MPEGMode.MONO;
        // LAME's quality 5 is a middle setting on its scale from 0 (best) to 9 (fastest). brate is
        // 32 kbit/s.
        flags.brate = 32;
        flags.quality = 5;
        flags.write_id3tag_automatic = false;
        // The flags above must be set before lame_init_params, which fixes them for all later
        // encode calls.
        lame.lame_init_params(flags);
        short[] pcm = new short[SAMPLE_RATE / 10];
        int[] samples = new int[pcm.length];
        // LAME's worst-case output for n samples is 1.25 * n + 7200 bytes, which here is 1.25 *
        // 1600 + 7200 = 9200.
        byte[] mp3 = new byte[(int) (1.25 * pcm.length) + 7200];
        try {
            while (running) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                // A zero or negative read (an error code) is skipped, and the loop keeps polling
                // until running turns false.
                if (read <= 0) {
                    continue;
                }
                int peak = 0;
                for (int i = 0; i < read; i++) {
                    // lame_encode_buffer_int expects full-range 32-bit samples, so each 16-bit
                    // sample is shifted into the upper half; for example, 1000 becomes 65536000.
                    samples[i] = pcm[i] << 16;
                    peak = Math.max(peak, Math.abs(pcm[i]));
                }
                volume = peak;
                // This counts samples, not bytes: at 16000 per second, a value of 48000 means 3
                // seconds.
                recordLength += read;
                // The same array is passed as both channel buffers, because num_channels is 1.
                int bytes = lame.lame_encode_buffer_int(flags, samples, samples, read, mp3, 0, mp3.length);
                if (bytes > 0) {
                    out.write(mp3, 0, bytes);
                }
            }
            // The flush writes out the frames still buffered inside LAME; without it the end of
            // the recording is lost.
            int bytes = lame.lame_encode_flush(flags, mp3, 0, mp3.length);
            if (bytes > 0) {
                out.write(mp3, 0, bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            lame.lame_close(flags);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The recorder is released only here, on the encode thread after its last read, while
            // stop() only stops the recording.
            audioRecord.release();
            onFinished();
        }
    }

    /** Wires LAME's modules to each other, as its encoder expects. */
    private static Lame newLame() {
        Lame lame = new Lame();
        GetAudio getAudio = new GetAudio();
        GainAnalysis gain = new GainAnalysis();
        BitStream bitStream = new BitStream();
        Presets presets = new Presets();
        QuantizePVT quantizePVT = new QuantizePVT();
        Quantize quantize = new Quantize();
        VBRTag vbrTag = new VBRTag();
        Version version = new Version();
        ID3Tag id3Tag = new ID3Tag();
        Reservoir reservoir = new Reservoir();
        Takehiro takehiro = new Takehiro();
        Parse parse = new Parse();
        MPGLib mpgLib = new MPGLib();
        Interface mpgInterface = new Interface();
        Common common = new Common();
        lame.setModules(gain, bitStream, presets, quantizePVT, quantize, vbrTag, version, id3Tag, mpgLib);
        bitStream.setModules(gain, mpgLib, version, vbrTag);
        id3Tag.setModules(bitStream, version);
        presets.setModules(lame);
        quantize.setModules(bitStream, reservoir, quantizePVT, takehiro);
        quantizePVT.setModules(takehiro, reservoir, lame.enc.psy);
        reservoir.setModules(bitStream);
        takehiro.setModules(quantizePVT);
        vbrTag.setModules(lame, bitStream, version);
        getAudio.setModules(parse, mpgLib);
        parse.setModules(version, id3Tag, presets);
        mpgLib.setModules(mpgInterface, common);
        mpgInterface.setModules(vbrTag, common);
        return lame;
    }

    private void onFinished() {
        EncodeCallback callback;
        // finished is set and the callback is read under one lock. A concurrent setEncodeCallback
        // therefore either stores its callback before this reads it, or sees finished and calls
        // the callback itself. The call runs outside the lock.
        synchronized (this) {
            finished = true;
            callback = encodeCallback;
        }
        if (callback != null) {
            callback.onEncodeFinished();
        }
    }

    public void stop() {
        running = false;
        // AudioRecord.stop() throws IllegalStateException when the recorder is not recording,
        // hence the state check.
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
    }

    /** Stops the recording if needed and deletes the file once encoding has ended. */
    public void discard() {
        // The deleting callback replaces any earlier one and is set before stop(). If encoding has
        // already ended, setEncodeCallback deletes the file right away on this thread.
        setEncodeCallback(new EncodeCallback() {
            @Override
            public void onEncodeFinished() {
                file.delete();
            }
        });
        stop();
    }

    /** Number of samples recorded so far. */
    public long getRecordLength() {
        return recordLength;
    }

    /** Peak amplitude of the last buffer read, 0 to getMaxVolume(). */
    public int getVolume() {
        return volume;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    public void setEncodeCallback(EncodeCallback callback) {
        boolean done;
        synchronized (this) {
            encodeCallback = callback;
            // When finished is already true, the callback runs here on the caller's thread;
            // otherwise onFinished runs it later on the encode thread.
            done = finished;
        }
        if (done && callback != null) {
            callback.onEncodeFinished();
        }
    }

    public interface EncodeCallback {
        void onEncodeFinished();
    }
}
