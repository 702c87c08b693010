// Stand-in for the face-cam camera view (a device): the preview size of an opened camera.
package com.fenvinia.receditor.screenrecorder.camera.cameraview;

public class CameraFrame {
    private final int width;
    private final int height;

    public CameraFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
