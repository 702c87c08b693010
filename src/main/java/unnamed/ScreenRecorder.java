package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.services.ScreenRecorderService;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * One screen recording written to an MP4 with MediaMuxer. The encoders attach themselves in their
 * constructors; the muxer starts once every encoder has handed over its track format, and the
 * file is finished when the last encoder has drained after stop(). Paused time is cut out of the
 * timestamps, so the file plays without the gap.
 */
public class ScreenRecorder {

    public interface Callback {
        void onRecordFinished(String recordFile);
    }

    private final String outputFile;
    private final boolean error;
    private final List<Encoder> encoders = new ArrayList<>();
    private MediaMuxer muxer;
    private Callback callback;
    private int tracksAdded;
    private int encodersStopped;
    private boolean muxerStarted;
    private volatile boolean recording;
    private volatile boolean paused;
    private long pauseStartUs;
    private long pausedTotalUs;
    private long firstSampleUs = -1;
    private long lastPostedMs = -1;
    /** Bytes after which the service closes this file and goes on in the next one (MP4 offsets are 32-bit). */
    static long sizeLimit = 0xF0000000L;
    private long written;

    public ScreenRecorder(String ext) {
        this(ext, false);
    }

    /**
     * @param nextSegment true when this file continues a recording that was split; its name then
     *                    carries the segment number.
     */
    public ScreenRecorder(String ext, boolean nextSegment) {
        File dir = new File(FilePathChecker.getRecordDir());
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        List<String> recent = MyApplication.getInstance().getRecentFiles();
        if (nextSegment) {
            name += "_" + (recent.size() + 1);
        }
        File file = new File(dir, name + ext);
        outputFile = file.getAbsolutePath();
        error = !dir.isDirectory() || !dir.canWrite();
        if (!error) {
            recent.add(outputFile);
        }
    }

    public boolean hasError() {
        return error;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void prepare() throws IOException {
        muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    synchronized void addEncoder(Encoder encoder) {
        encoders.add(encoder);
    }

    /** Configures every attached encoder's codec and source. */
    public void start() throws IOException {
        for (Encoder encoder : encoders) {
            encoder.prepare();
        }
    }

    public void startEncoding() {
        recording = true;
        for (Encoder encoder : encoders) {
            encoder.startEncoding();
        }
    }

    public String getOutputFile() {
        return outputFile;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }

    public synchronized void pause() {
        if (recording && !paused) {
            paused = true;
            pauseStartUs = System.nanoTime() / 1000;
        }
    }

    public synchronized void resume() {
        if (recording && paused) {
            pausedTotalUs += System.nanoTime() / 1000 - pauseStartUs;
            paused = false;
        }
    }

    /** Asks the encoders to finish; the file is closed when the last one has drained. */
    public void stop() {
        recording = false;
        for (Encoder encoder : encoders) {
            encoder.requestStop();
        }
    }

    synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        tracksAdded++;
        if (tracksAdded == encoders.size()) {
            muxer.start();
            muxerStarted = true;
        }
        return track;
    }

    /**
     * Writes one encoded sample unless the muxer is not started yet or the recording is paused.
     * The timestamp is moved back by the time spent paused.
     */
    synchronized void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!muxerStarted || paused || info.size == 0) {
            return;
        }
        info.presentationTimeUs -= pausedTotalUs;
        muxer.writeSampleData(track, data, info);
        written += info.size;
        if (written > sizeLimit && written - info.size <= sizeLimit) {
            Context context = MyApplication.getAppContext();
            context.startService(new Intent(context, ScreenRecorderService.class)
                    .setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP_DUE_TO_FILE_SIZE_TO_BIG"));
        }
        if (firstSampleUs < 0) {
            firstSampleUs = info.presentationTimeUs;
        }
        long lengthMs = (info.presentationTimeUs - firstSampleUs) / 1000;
        // The recorded length goes out on EventBus at most once a second.
        if (lengthMs - lastPostedMs >= 1000 || lastPostedMs < 0) {
            lastPostedMs = lengthMs;
            EventBus.getDefault().post(new FileLengthEvent(lengthMs));
        }
    }

    /** Called by each encoder when its thread ends; the last one closes the file. */
    void onEncoderStopped(Encoder encoder) {
        boolean finished;
        synchronized (this) {
            encodersStopped++;
            if (encodersStopped < encoders.size()) {
                return;
            }
            finished = muxerStarted && firstSampleUs >= 0;
            try {
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception e) {
                finished = false;
                Analytics.reportException(e);
            }
            try {
                muxer.release();
            } catch (Exception e) {
                Analytics.reportException(e);
            }
            muxer = null;
        }
        if (!finished) {
            // Nothing was written: no file is left behind and no result is reported.
            new File(outputFile).delete();
            MyApplication.getInstance().getRecentFiles().remove(outputFile);
            return;
        }
        if (callback != null) {
            callback.onRecordFinished(outputFile);
        }
    }
}
