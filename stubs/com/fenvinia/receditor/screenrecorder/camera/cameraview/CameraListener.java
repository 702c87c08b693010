// Stand-in for the face-cam camera view (a device): callbacks for open, error and close.
package com.fenvinia.receditor.screenrecorder.camera.cameraview;

public abstract class CameraListener {
    /** The camera opened. */
    public void a(CameraFrame frame) {
    }

    /** The camera failed. */
    public void a(CameraException exception) {
    }

    /** The camera closed. */
    public void a() {
    }
}
