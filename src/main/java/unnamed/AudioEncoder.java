package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The sound track: PCM from the first audio source that initialises, encoded to AAC. While the
 * recording is paused the samples are read and dropped.
 */
public class AudioEncoder extends Encoder {

    /** The sources tried in order, here and by ScreenRecorderService's audio probe. */
    public static int[] audioSources = {
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.DEFAULT,
            MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
    };

    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;

    private AudioRecord audioRecord;
    private int bufferSize;

    public AudioEncoder(ScreenRecorder recorder, Encoder.Listener listener) {
        super(recorder, listener);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        bufferSize = Math.max(minSize, 2048) * 2;
        for (int source : audioSources) {
            try {
                AudioRecord record = new AudioRecord(source, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord = record;
                    break;
                }
                record.release();
            } catch (Exception ignored) {
            }
        }
        if (audioRecord == null) {
            throw new IOException("no audio source");
        }
    }

    @Override
    protected void encode() {
        audioRecord.startRecording();
        byte[] pcm = new byte[bufferSize / 2];
        while (!stopRequested) {
            int read = audioRecord.read(pcm, 0, pcm.length);
            if (read > 0 && !recorder.isPaused()) {
                queue(pcm, read, 0);
            }
            drain(0);
        }
        queue(pcm, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        for (int i = 0; i < 200 && !drain(TIMEOUT_US); i++) {
        }
    }

    private void queue(byte[] pcm, int length, int flags) {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        int size = Math.min(length, input.remaining());
        input.put(pcm, 0, size);
        codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, flags);
    }

    @Override
    protected void releaseSource() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }
}
