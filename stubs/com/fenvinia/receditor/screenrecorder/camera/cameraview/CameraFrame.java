// Stand-in for the face-cam camera view (a device): handed to listeners when a camera has opened.
package com.fenvinia.receditor.screenrecorder.camera.cameraview;

public class CameraFrame {
}
