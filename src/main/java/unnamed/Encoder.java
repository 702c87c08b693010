package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a ScreenRecorder: a MediaCodec encoder drained on its own thread into the
 * recorder's muxer.
 */
public abstract class Encoder implements Runnable {

    public interface Listener {
        void onEncoderStop(Encoder encoder);

        void onEncoderStart(Encoder encoder);
    }

    protected static final long TIMEOUT_US = 10000;

    protected final ScreenRecorder recorder;
    private final Listener listener;
    protected MediaCodec codec;
    protected volatile boolean stopRequested;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int track = -1;

    protected Encoder(ScreenRecorder recorder, Listener listener) {
        this.recorder = recorder;
        this.listener = listener;
        recorder.addEncoder(this);
    }

    /** Creates and configures the codec and its source. */
    abstract void prepare() throws IOException;

    /** Feeds the codec until stop is requested, then signals the end of the stream. */
    protected abstract void encode();

    /** Frees the codec's source. */
    protected abstract void releaseSource();

    void startEncoding() {
        new Thread(this, getClass().getSimpleName()).start();
    }

    void requestStop() {
        stopRequested = true;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onEncoderStart(this);
        }
        try {
            encode();
        } catch (Exception e) {
            Analytics.reportException(e);
        } finally {
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            releaseSource();
            if (listener != null) {
                listener.onEncoderStop(this);
            }
            recorder.onEncoderStopped(this);
        }
    }

    /**
     * Moves every finished output buffer to the muxer.
     *
     * @return true once the end of the stream came out of the codec
     */
    protected boolean drain(long timeoutUs) {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                track = recorder.addTrack(format);
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && track >= 0 && data != null) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    recorder.writeSample(track, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
    }
}
