package unnamed;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.view.Surface;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import java.io.IOException;

/**
 * The screen track: the projection mirrors the screen into a virtual display whose surface is the
 * H.264 encoder's input.
 */
public class VideoEncoder extends Encoder {

    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;

    private final MediaProjection projection;
    private final int width;
    private final int height;
    private final int orientation;
    private Surface inputSurface;
    private VirtualDisplay virtualDisplay;

    public VideoEncoder(ScreenRecorder recorder, Encoder.Listener listener, MediaProjection projection,
                        int width, int height, int orientation) {
        super(recorder, listener);
        this.projection = projection;
        // The encoder takes even sizes only.
        this.width = width & ~1;
        this.height = height & ~1;
        this.orientation = orientation;
    }

    @Override
    void prepare() throws IOException {
        int bitRate = Math.max(width * height * 4, 1000000);
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();
        int dpi = MyApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
        virtualDisplay = projection.createVirtualDisplay("ScreenRecorder", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, inputSurface, null, null);
        // The recording's settings, logged with the recording info when it stops.
        MyApplication app = MyApplication.getInstance();
        app.setWatermark(width + "x" + height);
        app.setFilePath(String.valueOf(FRAME_RATE));
        app.setFileName(String.valueOf(bitRate));
        app.setFolderName(String.valueOf(orientation));
        app.setOutputPath(Math.min(width, height) + "p");
    }

    @Override
    protected void encode() {
        while (!stopRequested) {
            drain(TIMEOUT_US);
        }
        codec.signalEndOfInputStream();
        // The codec gets up to about two seconds to hand out what it still holds.
        for (int i = 0; i < 200 && !drain(TIMEOUT_US); i++) {
        }
    }

    @Override
    protected void releaseSource() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
