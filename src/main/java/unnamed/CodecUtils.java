package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's encoders for a MIME type and describes their capabilities.
 */
public class CodecUtils {

    public interface CodecCallback {
        void onCodecsAvailable(MediaCodecInfo[] codecs);
    }

    /** Hands the encoders that support mimeType to the callback, on the calling thread. */
    public static void queryEncoders(String mimeType, CodecCallback callback) {
        List<MediaCodecInfo> found = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    found.add(info);
                    break;
                }
            }
        }
        callback.onCodecsAvailable(found.toArray(new MediaCodecInfo[0]));
    }

    public static String describeProfileLevel(MediaCodecInfo.CodecProfileLevel pl) {
        return "profile 0x" + Integer.toHexString(pl.profile) + ", level 0x" + Integer.toHexString(pl.level);
    }

    public static String describeColorFormat(int colorFormat) {
        return "color format 0x" + Integer.toHexString(colorFormat);
    }
}
