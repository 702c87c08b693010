// Stand-in for the face-cam camera view (a device): a camera failure with its reason code.
package com.fenvinia.receditor.screenrecorder.camera.cameraview;

public class CameraException extends RuntimeException {
    public static final int REASON_FAILED_TO_CONNECT = 1;

    private final int reason;

    public CameraException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }

    /** The reason code. */
    public int a() {
        return reason;
    }
}
