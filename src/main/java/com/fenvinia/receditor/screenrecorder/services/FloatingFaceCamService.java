package com.fenvinia.receditor.screenrecorder.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.camera.cameraview.CameraException;
import com.fenvinia.receditor.screenrecorder.camera.cameraview.CameraFrame;
import com.fenvinia.receditor.screenrecorder.camera.cameraview.CameraListener;
import com.fenvinia.receditor.screenrecorder.camera.cameraview.CameraView;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityLauncher;
import unnamed.FacecamSetup;
import unnamed.FacecamStateEvent;
import unnamed.OverlayPermissionChecker;
import unnamed.PreferenceUtils;

/**
 * Shows a draggable, square, resizable camera preview in an overlay window. Corner 3 gets a resize
 * handle, and the controls hide themselves after 4 seconds.
 */
public class FloatingFaceCamService extends Service implements View.OnClickListener {
    private CameraView cameraView;

    private WindowManager windowManager;
    private View rootView;
    private View toggleCameraButton;
    private View closeButton;
    private View scaleButton;

    private WindowManager.LayoutParams layoutParams;
    private CountDownTimer hideTimer; //will be used to allow the view to be visible for 4 seconds and then disappear

    float touchX; //will be used to get the initial X-point of the view at which the user touched
    float touchY; //will be used to get the initial Y-point of the view at which the user touched

    private int margin; //will be used to keep a margin on the right, left and bottom of the screen
    private int screenWidth; // will be used to determine the screen's width
    private int screenHeight; // will be used to determined the screen's height
    private int maxSize; // the maximum value of the view's size
    private int minSize; // the minimum value of the view's size
    private int size;

    private boolean controlsVisible; // whether the control buttons are currently shown
    /**
     * Screen-space corners of the window: 0 top-left, 1 bottom-left, 2 top-right, 3 bottom-right.
     * The touch code reads them, so they must follow layoutParams.x, y, width and height.
     */
    private float[][] corners; // will be used to calculate the view's size and position
    private float handleSize; //will be used to calculate if the touch occurred in the handle-zone
    private int touchedCorner = -1; //will be used to determine to which corner the user touched
    private int activeCorner = -1;
    private float density;
    private int verticalMargin;

    private int dragMode = DRAG_NONE;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_VIEW = 1;
    private static final int DRAG_HANDLE = 2;

    private boolean tapPending;
    private String action;

    /**
     * The flag stays true until onStartCommand runs, which lets stopOrKill tell that an action
     * start is still queued.
     */
    public static void startWithAction(Context context, String action) {
        launchedByAction = true;
        Intent intent = new Intent(context, FloatingFaceCamService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    private static boolean launchedByAction; // a static variable will be used in the action of closing the service
    private static int touchSlop;

    /**
     * On O and later, while an action start has not reached onStartCommand, this sends a killSelf
     * start instead of stopService. Start requests are handled in order, so the kill is handled
     * after the queued start.
     */
    public static void stopOrKill(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && launchedByAction) {
            context.startService(new Intent(context, FloatingFaceCamService.class).putExtra("killSelf", 1));
        } else {
            context.stopService(new Intent(context, FloatingFaceCamService.class));
        }
    }

    private void createHideTimer() {
        // Runs for 4 seconds and ignores ticks. toggleControls cancels it first, so it only fires
        // when the controls stayed shown for the full 4 seconds.
        hideTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                toggleControls();
                hideTimer.cancel();
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        margin = ActivityLauncher.dpToPx(this, 10.0F);
        verticalMargin = margin;
        updateScreenMetrics();


        handleSize = ActivityLauncher.dpToPx(this, 44.0F);
        touchSlop = ActivityLauncher.dpToPx(this, 2.0F);
        // The size saved in onDestroy is reused, with 140dp as the default. It is capped to the
        // screen width minus both margins. For example, a 320dp-wide screen with a 10dp margin
        // allows at most 300dp.
        size = PreferenceUtils.getPreferences(MyApplication.getAppContext()).getInt("PreFacecamSize", ActivityLauncher.dpToPx(this, 140.0F));
        size = Math.min(size, screenWidth - margin * 2);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        // TOP|LEFT gravity makes x and y offsets from the top-left screen corner, in the same
        // space as the raw touch coordinates in corners.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.x = margin;
        layoutParams.y = margin;

        corners = new float[][]{
                {layoutParams.x, layoutParams.y},
                {layoutParams.x, layoutParams.y + layoutParams.height},
                {layoutParams.x + layoutParams.width, layoutParams.y},
                {layoutParams.x + layoutParams.width, layoutParams.y + layoutParams.height},
        };

    }

    private void updateScreenMetrics() {
        Point size = ActivityLauncher.getScreenSize(this);
        screenWidth = size.x;
        screenHeight = size.y;

        // the maximum size of the view is limited to the smaller screen side minus the margins
          maxSize= ActivityLauncher.dpToPx(this,288.0F);
          minSize= ActivityLauncher.dpToPx(this,80.0F);
        // The largest size is the smaller of 288dp and the short screen side minus both margins. A
        // 280dp short side with a 10dp margin gives 260dp.
        maxSize = Math.min(maxSize, Math.min(screenWidth, screenHeight) - margin * 2);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        launchedByAction = false;
        // A null intent or a killSelf extra only stops the service and never shows a view.
        if (intent == null || intent.hasExtra("killSelf")) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // extract action from the intent
        action = intent.getAction();

        // A temporary close leaves OpenCamera unchanged and posts no FacecamStateEvent in
        // onDestroy.
        if("ACTION_CLOSE_FACECAM_TEMP".equals(action)){
            stopSelf();
        }else {
            showFacecam();
        }

        return START_NOT_STICKY;
    }

    /**
     * The rootView check means repeated starts never add a second window.
     */
    private synchronized void showFacecam() {
        if (rootView != null) {
            return;
        }
        if (!isOverlayPermitted()) {
            stopOrKill(FloatingFaceCamService.this);
            return;
        }
        // 登入view當作顯示的物件
        rootView = LayoutInflater.from(this).inflate(R.layout.float_facecam_layout, null);
        toggleCameraButton = rootView.findViewById(R.id.toggleCamera);
        closeButton = rootView.findViewById(R.id.close);
        scaleButton = rootView.findViewById(R.id.scale);


        toggleCameraButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        FacecamSetup.init(0);

        cameraView = rootView.findViewById(R.id.camera);

        cameraView.a(new FacecamCameraListener());

        rootView.setOnTouchListener(new DragResizeListener());

        windowManager.addView(rootView, layoutParams);

        // The listener is never removed, so open() runs on every layout pass of the camera view,
        // including those that follow a resize.
        cameraView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null != cameraView) {
                    cameraView.open();
                }
            }
        });
    }
    private boolean isOverlayPermitted() {
        return OverlayPermissionChecker.getInstance().canDrawOverlays(this);
    }

    private void syncFacing() {
        if (cameraView == null) {
            return;
        }
        int type = PreferenceUtils.getPreferences(this).getInt("FacingType", 1);
        // FacingType holds 0 after BACK and 1 after FRONT, with 1 as the default. It is compared
        // with the value from getFacing().
        if (cameraView.getFacing().a() != type) {
            cameraView.c();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenMetrics();
        boolean update = false;
        // if the user performed rotation while the view is near the right corner of the screen, align it to right
        if (layoutParams.x + layoutParams.width >= screenWidth - margin) {
            layoutParams.x = screenWidth - layoutParams.width - margin;
            update = true;
        }

        // if the user performed rotation while the view is near the buttom corner of the screen, align it to buttom
        if (layoutParams.height + layoutParams.y >= screenHeight - verticalMargin) {
            layoutParams.y = screenHeight - layoutParams.width - margin;
            update = true;
        }

        corners[0][0] = layoutParams.x;
        corners[0][1] = layoutParams.y;
        corners[1][0] = layoutParams.x;
        corners[1][1] = layoutParams.y + layoutParams.height;
        corners[2][0] = layoutParams.x + layoutParams.width;
        corners[2][1] = layoutParams.y;
        corners[3][0] = corners[2][0];
        corners[3][1] = corners[1][1];

        if (update) {
            try {
                windowManager.updateViewLayout(rootView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // close and reopen the camera in order to handle the rotation of the image
        if (cameraView != null) {
            // The camera is closed, destroyed and reopened in that order so the preview picks up
            // the new rotation.
            cameraView.close();
        }

        if (cameraView != null) {
            cameraView.destroy();
        }

        if (cameraView != null) {
            cameraView.open();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final SharedPreferences pref = PreferenceUtils.getPreferences(MyApplication.getAppContext());
        // The last size is saved for the next onCreate.
        pref.edit().putInt("PreFacecamSize", size).apply();
        if(!"ACTION_CLOSE_FACECAM_TEMP".equals(action)){
            pref.edit().putBoolean("OpenCamera",false).apply();
        }
        MyApplication.getInstance().setFullscreen(false);

        if (hideTimer != null) {
            hideTimer.cancel();
        }

        if (cameraView != null) {
            cameraView.close();
        }

        if (cameraView != null) {
            cameraView.destroy();
        }

        // remove the layout from the windowManager
        if (windowManager != null && rootView != null) {
            windowManager.removeViewImmediate(rootView);
        }
        rootView = null;

        if(!"ACTION_CLOSE_FACECAM_TEMP".equals(action)) {
            EventBus.getDefault().post(new FacecamStateEvent(false));
        }
    }

    private class DragResizeListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // get the initial X-point of the layout
                    tapPending = true;
                    // Raw coordinates are screen-based, so they stay valid while the window itself
                    // moves under the finger.
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    if (isInScaleHandle(rawX, rawY)) {
                        dragMode = DRAG_HANDLE;
                    } else {
                        dragMode = DRAG_VIEW;
                    }
                    touchX = rawX;
                    touchY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                    dragMode = DRAG_NONE;
                    activeCorner = -1;
                    touchedCorner = -1;
                    // A press that never moved past touchSlop counts as a tap and toggles the
                    // controls. After a drag with controls shown, the 4-second hide timer
                    // restarts.
                    if (tapPending) {
                        toggleControls();
                    } else if (closeButton.getVisibility() == View.VISIBLE || toggleCameraButton.getVisibility() == View.VISIBLE) {
                        if (hideTimer == null) {
                            createHideTimer();
                        }
                        hideTimer.start();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    // touchSlop is 2dp, which is 6px at density 3. Smaller moves leave the tap
                    // pending and move nothing.
                    if (Math.abs(event.getRawX() - touchX) > touchSlop
                            || Math.abs(event.getRawY() - touchY) > touchSlop) {

                        tapPending = false;
                    } else {
                        break;
                    }

                    // While the controls are hidden, even a press on the handle zone drags the
                    // window instead of resizing it.
                    if (dragMode == DRAG_VIEW || !controlsVisible) { //if the buttons or the handle are not visible act as the layout is selected
                        //here will be handled the layout's position so as to follow the user's finger over the screen

                        //initial value for x + the difference between the initial raw X value and current raw X value
                        corners[0][0] = corners[0][0] + (event.getRawX() - touchX);
                        corners[0][1] = corners[0][1] + (event.getRawY() - touchY);

                        // Clamps the top-left corner so each side stays one margin from the screen
                        // edge. With a 1080px screen, a 420px window and a 30px margin, x stays
                        // within 30 to 630.
                        corners[0][0] = Math.max(margin, corners[0][0]);
                        corners[0][1] = Math.max(verticalMargin, corners[0][1]);
                        corners[0][0] = Math.min(screenWidth - layoutParams.width - margin, corners[0][0]);
                        corners[0][1] = Math.min(screenHeight - layoutParams.height - verticalMargin, corners[0][1]);

                        corners[1][0] = corners[0][0];
                        corners[1][1] = corners[0][1] + layoutParams.height;
                        corners[2][0] = corners[0][0] + layoutParams.width;
                        corners[2][1] = corners[0][1];
                        corners[3][0] = corners[2][0];
                        corners[3][1] = corners[1][1];

                        //update the layoutParams and assign the new X and Y values
                        layoutParams.x = (int) corners[0][0];
                        layoutParams.y = (int) corners[0][1];

                        //always update the view when we change X and Y coordinates
                        windowManager.updateViewLayout(v, layoutParams);

                    } else {
                        // crossesBound() function is checking if the user try to resize the view while it's near the right or buttom corner
                        // of the screen or if the size is GREATER thatn the maximum size or LESS than the minum size
                        if (crossesBound(event.getRawX(), event.getRawY(), touchX, touchY)) {
                            touchX = event.getRawX();
                            touchY = event.getRawY();
                            return true;
                        }

                        if (touchedCorner == 3) {  // 3 corner is the buttom-right

                            // One delta, taken from the dominant axis, is added to both
                            // coordinates of corner 3, so the window stays square. Moving 30px in
                            // x and 10px in y grows each side by 30px. The top-left corner stays
                            // fixed, so corners 1 and 2 change only on the moving axis.
                            float delta;
                            // check wich X or Y value has bigger difference
                            // MoveX will be positive if we try to make the view bigger AND negative if we try to make it smaller
                            // moveY also will impact the difference after moveY will be calculated
                            if (Math.abs(event.getRawX() - touchX) - Math.abs(event.getRawY() - touchY) > 0) {
                                delta = event.getRawX() - touchX;
                            } else {
                                delta = event.getRawY() - touchY;
                            }

                            corners[3][0] = corners[3][0] + delta;
                            corners[3][1] = corners[3][1] + delta;
                            corners[2][0] = corners[3][0];
                            corners[1][1] = corners[3][1];

                            //also during the move event the view needs to change it's top-left corner at the same time
                            layoutParams.x = (int) corners[0][0];
                            layoutParams.y = (int) corners[0][1];

                            // if the view is trying to resize to the X axis...
                            if (Math.abs(event.getRawX() - touchX) > Math.abs(event.getRawY() - touchY)) {
                                layoutParams.width = (int) (corners[2][0] - corners[0][0]);
                                layoutParams.height = layoutParams.width;
                                windowManager.updateViewLayout(v, layoutParams);
                                resizeCamera(layoutParams.width, "size");

                            } else //else is trying to resize to Y axis
                            {
                                layoutParams.height = (int) (corners[1][1] - corners[0][1]);
                                layoutParams.width = layoutParams.height;

                                windowManager.updateViewLayout(v, layoutParams);
                                resizeCamera(layoutParams.height, "size");

                            }
                            // Cancelled during a resize, then started again on ACTION_UP.
                            if (hideTimer != null)
                                hideTimer.cancel();
                        }
                    }
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    break;
                default:
                    break;
            }

            return true;
        }

        private boolean isInScaleHandle(float rawX, float rawY) {
            // The handle is a square half of handleSize (22dp) per side, placed inside the
            // bottom-right corner.
            if (rawX > corners[3][0] - handleSize / 2 && rawX < corners[3][0]) {
                if (rawY > corners[3][1] - handleSize / 2 && rawY < corners[3][1]) {
                    touchedCorner = 3;
                    return true;
                }
            }
            return false;
        }

        /**
         * Only the first matching condition is checked. At the right or bottom edge, growth is
         * blocked, and otherwise the width limits are tested before the height limits.
         */
        private boolean crossesBound(float rawX, float rawY, float touchX, float touchY) {
            boolean bound = false;
            if (corners[3][0] >= screenWidth - margin) {
                //at the right edge, do not allow the view to grow along either axis
                return rawX > touchX || rawY > touchY;
            } else if (corners[3][1] >= screenHeight - verticalMargin) {
                //at the bottom edge, do not allow the view to grow along either axis
                return rawY > touchY || rawX > touchX;
            } else if (Math.abs(corners[0][0] - corners[2][0]) <= minSize) {
                return Math.abs(rawX - touchX) > Math.abs(rawY - touchY) ? rawX < touchX : rawY < touchY; //do not allow the view to get smaller
            } else if (Math.abs(corners[0][0] - corners[2][0]) >= maxSize) {
                return Math.abs(rawX - touchX) > Math.abs(rawY - touchY) ? rawX > touchX : rawY > touchY; //do not allow the view to get bigger thatn the maximum size
            } else if (Math.abs(corners[0][1] - corners[1][1]) <= minSize) {
                return rawY < touchY; //do not allow the view to get smaller
            } else if (Math.abs(corners[0][1] - corners[1][1]) >= maxSize) {
                return rawY > touchY; //do not allow the view to get bigger thatn the maximum size
            }

            return bound;
        }
    }

    public boolean resizeCamera(Object value, String key) {
        boolean isCorrect = true;
        if (cameraView == null) {
            return false;
        }

        // Without hardware acceleration this returns false and leaves size unchanged, even though
        // the window has already been resized. value must be an Integer, because of the int cast.
        if (!cameraView.isHardwareAccelerated() && (int) value > 0) {
            showMessage("This device does not support hardware acceleration. In this case you can not change " +
                    "width or height. The view will act as WRAP_CONTENT by default.", true);
            isCorrect = false;
            return isCorrect;
        }
        this.size = (int) value;
        cameraView.getLayoutParams().width = size;
        cameraView.getLayoutParams().height = size;
        cameraView.setLayoutParams(cameraView.getLayoutParams());
        return isCorrect;

    }

    private void switchCamera() {
        if (cameraView == null) {
            return;
        }
        if (!cameraView.f()) {
            switch (cameraView.c()) {
                case BACK:
                    showMessage("Switched to back camera!", false);
                    PreferenceUtils.getPreferences(this).edit().putInt("FacingType", 0).apply();
                    break;

                case FRONT:
                    showMessage("Switched to front camera!", false);
                    PreferenceUtils.getPreferences(this).edit().putInt("FacingType", 1).apply();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                stopOrKill(FloatingFaceCamService.this);
                break;
            case R.id.toggleCamera:
                switchCamera();
                break;
        }
    }

    private void toggleControls() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        // if the close button is not hidden the user intend to make it hidden
        if (closeButton.getVisibility() != View.VISIBLE && toggleCameraButton.getVisibility() != View.VISIBLE) {
            if (hideTimer == null) {
                createHideTimer();
            }
            hideTimer.start();
            controlsVisible = true;
            closeButton.setVisibility(View.VISIBLE);
            toggleCameraButton.setVisibility(View.VISIBLE);
            scaleButton.setVisibility(View.VISIBLE);
        } else {
            controlsVisible = false;
            closeButton.setVisibility(View.GONE);
            toggleCameraButton.setVisibility(View.GONE);
            scaleButton.setVisibility(View.GONE);
        }
    }

    private void showMessage(String message, boolean long_length) {

    }

    private class FacecamCameraListener extends CameraListener {

        @Override
        public void a(CameraFrame mCameraFrame) {
            // setFullscreen goes true here and false in the exception callback, the no-argument
            // callback and onDestroy.
            MyApplication.getInstance().setFullscreen(true);
            FloatingFaceCamService.this.syncFacing();
        }

        @Override
        public void a(CameraException mCameraException) {
            super.a(mCameraException);
            MyApplication.getInstance().setFullscreen(false);
            int errCode = mCameraException.a();

            showMessage("Got CameraException #" + errCode, true);

        }

        @Override
        public void a() {
            super.a();
            MyApplication.getInstance().setFullscreen(false);
        }

    }
}
