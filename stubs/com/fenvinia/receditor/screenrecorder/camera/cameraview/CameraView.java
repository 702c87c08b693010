// Stand-in for the face-cam camera view (a device): drives android.hardware.Camera and shows its preview.
package com.fenvinia.receditor.screenrecorder.camera.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.FacecamSetup;

public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    private final List<CameraListener> listeners = new ArrayList<>();
    private final SurfaceView preview;
    private Facing facing = Facing.FRONT;
    private Camera camera;
    private boolean switching;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Adds a listener for open, close and errors. */
    public void a(CameraListener listener) {
        listeners.add(listener);
    }

    public Facing getFacing() {
        return facing;
    }

    /** Switches between the front and back camera and returns the new facing. */
    public Facing c() {
        switching = true;
        facing = facing == Facing.FRONT ? Facing.BACK : Facing.FRONT;
        if (camera != null) {
            close();
            open();
        }
        switching = false;
        return facing;
    }

    /** True while a switch is in progress. */
    public boolean f() {
        return switching;
    }

    public void open() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(findCamera());
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
                camera.setPreviewDisplay(preview.getHolder());
            }
            camera.startPreview();
            log("opened " + facing);
            CameraFrame frame = new CameraFrame();
            for (CameraListener l : new ArrayList<>(listeners)) l.a(frame);
        } catch (Exception e) {
            camera = null;
            log("error " + e);
            CameraException error = new CameraException(e, CameraException.REASON_FAILED_TO_CONNECT);
            for (CameraListener l : new ArrayList<>(listeners)) l.a(error);
        }
    }

    public void close() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (Exception ignored) {
        }
        camera.release();
        camera = null;
        log("closed");
        for (CameraListener l : new ArrayList<>(listeners)) l.a();
    }

    public void destroy() {
        close();
        listeners.clear();
    }

    private int findCamera() {
        int want = facing == Facing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == want) return i;
        }
        return 0;
    }

    private void log(String message) {
        if (FacecamSetup.logLevel <= Log.INFO) Log.i("CameraView", message);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                log("preview " + e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
