package unnamed;

/**
 * The frame shapes the ratio tool offers, width / height; 0 keeps the video's own shape.
 */
public class VideoRatios {
    public static final float[] RATIOS = {0f, 1f, 16f / 9f, 9f / 16f, 4f / 3f, 3f / 4f};
    public static final String[] NAMES = {"Original", "1:1", "16:9", "9:16", "4:3", "3:4"};
}
