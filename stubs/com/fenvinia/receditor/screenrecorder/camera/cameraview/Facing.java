// Stand-in for the face-cam camera view (a device): which camera is used.
package com.fenvinia.receditor.screenrecorder.camera.cameraview;

public enum Facing {
    BACK(0), FRONT(1);

    private final int value;

    Facing(int value) {
        this.value = value;
    }

    /** 0 for the back camera, 1 for the front one. */
    public int a() {
        return value;
    }
}
