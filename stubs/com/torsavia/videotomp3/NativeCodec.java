// Stand-in for the native ffmpeg/isvideolib engine behind VideoLib.nativeCodec: copies the trimmed range of the inputs into one MP4 with MediaExtractor/MediaMuxer (no re-encoding, so speed, music, text, ratio, filters and watermark are not drawn).
package com.torsavia.videotomp3;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class NativeCodec {
    public static final int OK = 0;
    public static final int CANCELED = 1;
    public static final int ERROR_INPUT = -1;
    public static final int ERROR_OUTPUT = -2;

    private static volatile boolean cancelFlag;

    /** Asks a running {@link #run} to stop at its next sample. */
    public static void cancel() {
        cancelFlag = true;
    }

    /**
     * Command: {@code -i <path> -t <clip ms>} per input, then {@code -ss <ms> -to <ms>} for the
     * range of the joined timeline, optional {@code -an} (no audio), and the output path last;
     * the edits' options ({@code -vf}, {@code -af}, {@code -filter_complex}, ...) are passed over.
     * Progress goes out through {@link VideoLib#onProgressCallback(long)} in ms of output.
     */
    public static int run(String[] command) {
        cancelFlag = false;
        List<String> inputs = new ArrayList<>();
        List<Long> clipMs = new ArrayList<>();
        long startMs = 0, endMs = Long.MAX_VALUE;
        boolean audio = true;
        for (int i = 0; i < command.length - 1; i++) {
            switch (command[i]) {
                case "-i": inputs.add(command[++i]); break;
                case "-t": clipMs.add(Long.parseLong(command[++i])); break;
                case "-ss": startMs = Long.parseLong(command[++i]); break;
                case "-to": endMs = Long.parseLong(command[++i]); break;
                case "-an": audio = false; break;
                default: break;
            }
        }
        String output = command[command.length - 1];
        MediaMuxer muxer = null;
        int videoTrack = -1, audioTrack = -1;
        boolean started = false;
        long written = 0;
        long offsetMs = 0;
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            for (int c = 0; c < inputs.size(); c++) {
                long clip = c < clipMs.size() ? clipMs.get(c) : Long.MAX_VALUE / 4;
                long from = Math.max(0, startMs - offsetMs);
                long to = Math.min(clip, endMs - offsetMs);
                long clipOffset = offsetMs;
                offsetMs += clip;
                if (to <= from) continue;
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(inputs.get(c));
                } catch (Exception e) {
                    extractor.release();
                    return ERROR_INPUT;
                }
                int[] map = new int[extractor.getTrackCount()];
                for (int t = 0; t < map.length; t++) {
                    MediaFormat format = extractor.getTrackFormat(t);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    map[t] = -1;
                    if (mime == null) continue;
                    if (mime.startsWith("video/")) {
                        if (muxer == null) muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                        if (videoTrack < 0 && !started) videoTrack = muxer.addTrack(format);
                        map[t] = videoTrack;
                    } else if (audio && mime.startsWith("audio/")) {
                        if (muxer == null) muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                        if (audioTrack < 0 && !started) audioTrack = muxer.addTrack(format);
                        map[t] = audioTrack;
                    }
                    if (map[t] >= 0) extractor.selectTrack(t);
                }
                if (muxer == null || map.length == 0) {
                    // A clip without a track the muxer can take (a photo) is left out.
                    extractor.release();
                    continue;
                }
                if (!started) {
                    muxer.start();
                    started = true;
                }
                extractor.seekTo(from * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    if (cancelFlag) {
                        extractor.release();
                        return CANCELED;
                    }
                    int track = extractor.getSampleTrackIndex();
                    if (track < 0) break;
                    long timeUs = extractor.getSampleTime();
                    if (timeUs > to * 1000) break;
                    info.size = extractor.readSampleData(buffer, 0);
                    if (info.size < 0) break;
                    info.offset = 0;
                    info.flags = extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    info.presentationTimeUs = Math.max(0, (clipOffset - startMs) * 1000 + timeUs);
                    if (map[track] >= 0) {
                        muxer.writeSampleData(map[track], buffer, info);
                        written += info.size;
                        VideoLib.onProgressCallback(info.presentationTimeUs / 1000);
                    }
                    if (!extractor.advance()) break;
                }
                extractor.release();
            }
            if (!started || written == 0) {
                return ERROR_INPUT;
            }
            muxer.stop();
            return OK;
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_OUTPUT;
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
