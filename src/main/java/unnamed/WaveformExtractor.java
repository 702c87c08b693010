package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A rough loudness curve of an audio file for the music bar: one byte (0..127) per ~100 ms,
 * taken from the size of the coded audio samples. Kept per path once read.
 */
public class WaveformExtractor {
    private static final WaveformExtractor INSTANCE = new WaveformExtractor();
    private final Map<String, byte[]> cache = new HashMap<>();

    public static WaveformExtractor getInstance() {
        return INSTANCE;
    }

    /** Null when the file has no audio track or cannot be read. */
    public synchronized byte[] loadWaveform(String path) {
        if (path == null) {
            return null;
        }
        if (cache.containsKey(path)) {
            return cache.get(path);
        }
        byte[] result = null;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track >= 0) {
                extractor.selectTrack(track);
                ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
                java.io.ByteArrayOutputStream bins = new java.io.ByteArrayOutputStream();
                long binEnd = 100_000;
                int sum = 0, count = 0, max = 1;
                java.util.List<Integer> values = new java.util.ArrayList<>();
                while (true) {
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) break;
                    long time = extractor.getSampleTime();
                    if (time >= binEnd && count > 0) {
                        values.add(sum / count);
                        max = Math.max(max, sum / count);
                        sum = 0;
                        count = 0;
                        binEnd = time + 100_000;
                    }
                    sum += size;
                    count++;
                    if (!extractor.advance()) break;
                }
                if (count > 0) {
                    values.add(sum / count);
                    max = Math.max(max, sum / count);
                }
                for (int v : values) {
                    bins.write(v * 127 / max);
                }
                result = bins.size() > 0 ? bins.toByteArray() : null;
            }
        } catch (Exception e) {
            result = null;
        } finally {
            extractor.release();
        }
        cache.put(path, result);
        return result;
    }
}
