/*
 * Opens an image from the launch Uri and lets the user crop it or draw on it, then saves the
 * result. onInit resolves the Uri to a path and builds CropOptions around the CropImageView, and
 * finishes at once when that gives no BitmapHolder; otherwise it sets up a crop fragment (slot 0)
 * and a brush fragment (slot 1). The crop and brush buttons show one fragment and hide the top bar
 * and edit options, and back, reset or done brings them back. Drawing happens on a DoodleView laid
 * over the image's bitmap range, backed by the BrushSurface that BrushManager holds as current,
 * while CropOptions gets the activity as its listener.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.ad.AdLoader2;
import com.fenvinia.receditor.screenrecorder.ad.DummyActivity;
import com.fenvinia.receditor.screenrecorder.ad.MoreApps;
import com.fenvinia.receditor.screenrecorder.edit.brush.BrushSurface;
import com.fenvinia.receditor.screenrecorder.edit.brush.DoodleView;
import com.fenvinia.receditor.screenrecorder.edit.crop.BitmapHolder;
import com.fenvinia.receditor.screenrecorder.edit.crop.CropImageView;
import com.fenvinia.receditor.screenrecorder.edit.crop.CropOptions;
import com.fenvinia.receditor.screenrecorder.edit.crop.ImageViewTouchBase;
import com.fenvinia.receditor.screenrecorder.edit.crop.OnSaveListener;
import com.fenvinia.receditor.screenrecorder.edit.crop.OnCropListener;
import com.fenvinia.receditor.screenrecorder.edit.crop.CropHandleListener;
import com.fenvinia.receditor.screenrecorder.widget.ActivityStack;
import com.fenvinia.receditor.screenrecorder.widget.CircleBrushSize;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import unnamed.RecordDatabase;
import unnamed.FileRecord;
import unnamed.FileDeleter;
import unnamed.BrushManager;
import unnamed.DrawingHolder;
import unnamed.DeleteImageEvent;
import unnamed.BrushFragment;
import unnamed.CropFragment;
import unnamed.EditFragmentListener;
import unnamed.FilePathChecker;
import unnamed.CacheFileUtils;
import unnamed.MediaScanUtil;
import unnamed.ToastHelper;
import unnamed.ActivityLauncher;
import unnamed.UriPathResolver;
import unnamed.FileUtils;
import unnamed.Analytics;

public class PhotoEditActivity extends MonitoredActivity implements EditFragmentListener, View.OnClickListener,
        OnSaveListener, OnCropListener, CropHandleListener {

    private BitmapHolder mEditInfo;
    private ImageView mBackBtn;
    private TextView mTitle, mNext;
    private RelativeLayout mTopBar, mCropContainer;
    private FrameLayout mFragmentContainer;
    private CropImageView mImageView;
    private com.fenvinia.receditor.screenrecorder.edit.crop.CropOptions cropOptions;
    private CropFragment mCropFragment;
    private BrushFragment mDoodleFragment;
    private AppCompatCheckedTextView mCropBtn, mDoodleBtn, mMoreBtn;
    private LinearLayout mEditOptionLayout;
    private Uri mInputUri;
    private com.fenvinia.receditor.screenrecorder.widget.CircleBrushSize brushSizeView;
    private com.fenvinia.receditor.screenrecorder.edit.brush.DoodleView doodleView;
    private com.fenvinia.receditor.screenrecorder.edit.brush.BrushSurface brushSurface;
    /**
     * Static, so it is shared by every instance: set true when a crop is confirmed in onDone and
     * set back to false in onDestroy.
     */
    public static boolean cropApplied = false;
    /**
     * Set true by any onDone, crop or brush alike; setChromeVisible(false) uses it to decide
     * whether Next is shown.
     */
    private boolean mIsDoodleMode;
    /**
     * The fragment last shown by switchToCrop or switchToBrush; handleBack picks which mode to
     * leave from its type.
     */
    private me.yokeyword.fragmentation.e currentFragment;
    /**
     * Slot 0 always holds the crop fragment and slot 1 the brush fragment, and the switch methods
     * pass them in that order.
     */
    private me.yokeyword.fragmentation.e[] mFragments = new me.yokeyword.fragmentation.e[2];

    private String filePath;

    /**
     * 从文件启动
     */
    public static void startWithPath(Context context, String filePath) {
        ActivityStack.getInstance().finishActivity(PhotoEditActivity.class);
        // The validity check runs after the finish call, so an invalid path still closes an open
        // editor before the error toast.
        if (!CacheFileUtils.isFileValid(filePath, false)) {
            ToastHelper.show(R.string.error_file_info);
            return;
        }
        Intent intent = new Intent(context, PhotoEditActivity.class);
        intent.setData(Uri.fromFile(new File(filePath)));
        intent.putExtra("aTSv8iGm", (byte) 1);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and that
        // path goes through ActivityLauncher; an Activity context starts it directly.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.start(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 从文件Uri启动
     */
    public static void startWithUri(Context context, Uri uri) {
        // Unlike startWithPath, no file check is made here; the Uri is passed through and resolved
        // to a path in onInit.
        ActivityStack.getInstance().finishActivity(PhotoEditActivity.class);
        Intent intent = new Intent(context, PhotoEditActivity.class);
        intent.setData(uri);
        intent.putExtra("aTSv8iGm", (byte) 1);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.start(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_photo_edit;
    }

    public CircleBrushSize getBrushSizeView() {
        return brushSizeView;
    }

    public DoodleView getDoodleView() {
        return doodleView;
    }

    @Override
    void prepareAds() {
        AdLoader2.getInstance().preload();
    }

    @Override
    void onInit(Bundle savedInstanceState) {
        DummyActivity.launchOnce(this, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityLauncher.setStatusBarColor(this, getResources().getColor(R.color.color_383838));
        }
        // Views must exist before initCropper, because CropOptions is built around mImageView.
        initViews();
        mInputUri = getIntent().getData();
        filePath = UriPathResolver.getPath(this, mInputUri);
        initCropper();
        // A missing Uri or a CropOptions without a BitmapHolder leaves mEditInfo null, and the
        // activity closes before any fragment is set up.
        if (mEditInfo == null) {
            finish();
            return;
        }
        setupFragments();
        cacheImageInfo();
    }

    /**
     * On a background thread, looks up a record by a cache key made from the file name; if one
     * exists with a non-empty key and a type other than 1, it stores a type 1 record stamped with
     * the current time and posts DeleteImageEvent. An invalid path skips it all.
     */
    private void cacheImageInfo() {
        if (!FilePathChecker.isValid(filePath)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                String code = CacheFileUtils.getCacheKey(FileUtils.getName(filePath));
                FileRecord record = (FileRecord) RecordDatabase.getInstance().query(code, false);
                if (!TextUtils.isEmpty(record.getKey()) && record.getType() != 1) {
                    FileRecord fileRecord = new FileRecord(code, System.currentTimeMillis() + "", 1);
                    RecordDatabase.getInstance().insert(fileRecord);
                    EventBus.getDefault().post(new DeleteImageEvent());
                }
            }
        }.start();
    }

    private void setupFragments() {
        mCropFragment = a(CropFragment.class);
        // On a fresh start both fragments are created and the crop one is shown first; otherwise
        // the ones already attached fill the same two slots.
        if (mCropFragment == null) {
            mFragments[0] = CropFragment.newInstance();
            mFragments[1] = BrushFragment.newInstance();
            mCropFragment = (CropFragment) mFragments[0];
            mDoodleFragment = (BrushFragment) mFragments[1];
            a(R.id.container, 0, mFragments[0], mFragments[1]);
        } else {
            // reuse the fragments that are already attached
            mFragments[0] = mCropFragment;
            mFragments[1] = mDoodleFragment = a(BrushFragment.class);
        }

    }

    private void initViews() {
        mBackBtn = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        mNext = (TextView) findViewById(R.id.next);
        mTopBar = (RelativeLayout) findViewById(R.id.top_bar);
        mCropContainer = (RelativeLayout) findViewById(R.id.crop_container);
        mImageView = (CropImageView) findViewById(R.id.result_image);
        brushSizeView = (CircleBrushSize) findViewById(R.id.brush_size);
        mCropBtn = (AppCompatCheckedTextView) findViewById(R.id.btn_crop);
        mDoodleBtn = (AppCompatCheckedTextView) findViewById(R.id.btn_brush);
        mMoreBtn = (AppCompatCheckedTextView) findViewById(R.id.btn_more);
        mEditOptionLayout = (LinearLayout) findViewById(R.id.edit_layout);
        mFragmentContainer = (FrameLayout) findViewById(R.id.container);

        mNext.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mCropBtn.setOnClickListener(this);
        mDoodleBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);

        // Bitmaps the image view gives up are recycled and a GC is requested, so they must not be
        // drawn again afterwards.
        mImageView.setRecycler(new ImageViewTouchBase.Recycler() {
            @Override
            public void recycle(final Bitmap b) {
                b.recycle();
                System.gc();
            }
        });
    }

    private void initCropper() {
        getIntent().getExtras();
        // CropOptions is only built when the intent carried data; otherwise mEditInfo stays null
        // and onInit finishes.
        if (mInputUri != null) {
            cropOptions = new CropOptions(this, mImageView, mInputUri, this);
            mEditInfo = cropOptions.getBitmapHolder();
        }
    }

    private void updateNextButton(boolean showByCrop) {
        if (showByCrop) {
            mNext.setVisibility(View.VISIBLE);
        } else {
            mNext.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveFailed(Throwable throwable) {
        Analytics.logResult("PhotoEditSave", "Failed");
    }

    @Override
    public void onSaveSucceeded(String imagePath) {
        EventBus.getDefault().post(new DeleteImageEvent());
        // A successful save clears cached images through DeleteImageEvent, opens the gallery on
        // the saved file and shows a toast.
        GalleryActivity.start(this, imagePath, true, 3, true);
        ToastHelper.show(R.string.photo_saved);
        Analytics.logResult("PhotoEditSave", "Succeed");
    }

    @Override
    public void onSaved(Uri saveUri) {
        // After a save the doodle layer is dropped and the brush released, so a later brush
        // session starts a fresh layer.
        clearDoodle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logScreen("View_EditPhoto");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Next saves the holder's current bitmap through CropOptions; when either is null
                // the click does nothing.
                if (cropOptions != null && cropOptions.getBitmapHolder() != null) {
                    cropOptions.saveBitmap(cropOptions.getBitmapHolder().getBitmap(), false);
                }
                break;
            case R.id.back:
                handleBack();
                break;
            case R.id.btn_crop:
                switchToCrop();
                break;
            case R.id.btn_brush:
                switchToBrush();
                break;
            case R.id.btn_more:
                MoreApps.open(this, "PhotoEditPage", "photo.editor.photoeditor.photoeditorpro");
                Analytics.logEvent("EditPhoto", "More");
                break;
        }
    }

    /**
     * Copies CropOptions' bitmap rect into the image view; prepareDoodleView and initBrushTool
     * read that range to size and place the doodle layer, so both switches call this first.
     */
    private void applyCropRange() {
        if (cropOptions == null) {
            return;
        }
        mImageView.setBitmapRangeRect(cropOptions.getBitmapRect());
    }

    /**
     * Order matters: set the range, show the brush fragment, resume any paused surface, then
     * applyBrush builds or reuses the doodle layer over that range.
     */
    private void switchToBrush() {

        applyCropRange();
        // 先清除所有的Fragment
        removeFragments();

        a(mFragments[1], mFragments[0]);
        currentFragment = mDoodleFragment;
        setChromeVisible(true);

        BrushSurface surface = BrushManager.getInstance().getCurrent();
        if (surface != null) {
            surface.resume();
        }

        applyBrush();
        Analytics.logEvent("EditPhoto", "Brush");
    }

    /**
     * stopCropping here turns off drawing on any doodle layer and puts CropOptions into crop mode.
     */
    private void switchToCrop() {

        applyCropRange();
        removeFragments();
        a(mFragments[0], mFragments[1]);
        currentFragment = mCropFragment;
        setChromeVisible(true);
        stopCropping();
        Analytics.logEvent("EditPhoto", "Crop");
    }

    private void removeFragments() {
        // Null slots are skipped, so this is harmless before setupFragments has filled the array.
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] != null) {
                a(getSupportFragmentManager(), mFragments[i]);
            }
        }
    }

    /**
     * true hides the top bar and edit options and shows the fragment container; false does the
     * opposite and refreshes Next. handleBack reads the container's visibility to tell which state
     * it is in.
     */
    private void setChromeVisible(boolean enabled) {
        if (enabled) {
            mTopBar.setVisibility(View.GONE);
            mEditOptionLayout.setVisibility(View.GONE);
            mFragmentContainer.setVisibility(View.VISIBLE);
        } else {
            mTopBar.setVisibility(View.VISIBLE);
            mEditOptionLayout.setVisibility(View.VISIBLE);
            mFragmentContainer.setVisibility(View.GONE);
            updateNextButton(mIsDoodleMode);
        }
    }

    private void prepareDoodleView() {
        // Built only once, then kept until clearDoodle removes it. Example: a 1080x1920 image view
        // with range left 0, top 240, right 1080, bottom 1680 gives a 1080x1440 layer with margins
        // 0, 240, 0, 240, so it sits exactly over the bitmap.
        if (doodleView == null) {
            int width = Math.round(mImageView.getBitmapRangeRect().width());
            int height = Math.round(mImageView.getBitmapRangeRect().height());

            doodleView = new DoodleView(this);
            doodleView.setOnHandleBrushListener(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = Math.round(mImageView.getBitmapRangeRect().left);
            params.topMargin = Math.round(mImageView.getBitmapRangeRect().top);
            params.rightMargin = Math.round(mImageView.getWidth() - mImageView.getBitmapRangeRect().right);
            params.bottomMargin = Math.round(mImageView.getHeight() - mImageView.getBitmapRangeRect().bottom);
            mCropContainer.addView(doodleView, params);
        }
    }

    private void stopCropping() {
        if (doodleView != null) {
            doodleView.setCanDraw(false);
        }
        cropOptions.enterCropMode();
    }

    /**
     * 应用画笔
     */
    private void applyBrush() {
        // Leaves crop mode if active, makes sure the doodle layer exists, then allows drawing only
        // while the layer is empty; an empty layer also gets its brush set up. The fragment's
        // brush size is set to 12 on every call.
        if (cropOptions.inCropMode) {
            cropOptions.exitCropMode();
        }

        prepareDoodleView();

        if (doodleView.hasContent()) {
            doodleView.setCanDraw(false);
        } else {
            doodleView.setCanDraw(true);
            initBrushTool();
        }
        mDoodleFragment.setBrushSize(12);
    }

    /**
     * setBrushEnabled(true) releases the current surface and clears it from BrushManager; the
     * layer is then removed and nulled so prepareDoodleView builds a new one.
     */
    private void clearDoodle() {
        setBrushEnabled(true);
        if (doodleView != null && mCropContainer != null) {
            mCropContainer.removeView(doodleView);
            doodleView = null;
        }
        if (mImageView != null) {
            mImageView.invalidate();
        }
    }

    /**
     * 初始化画笔
     */
    private void initBrushTool() {
        // Reuses BrushManager's current surface when there is one; otherwise a new surface sized
        // to the bitmap range is prepared and made current. DrawingHolder is attached in both
        // branches before activation.
        int width = Math.round(mImageView.getBitmapRangeRect().width());
        int height = Math.round(mImageView.getBitmapRangeRect().height());
        brushSurface = BrushManager.getInstance().getCurrent();
        if (brushSurface == null) {
            brushSurface = new BrushSurface();

            DrawingHolder.attach(brushSurface);
            brushSurface.setWidth(width);

            brushSurface.setHeight(height);
            brushSurface.prepare();
            BrushManager.getInstance().setCurrent(brushSurface);
        } else {
            DrawingHolder.attach(brushSurface);
        }
        BrushManager.getInstance().activate(brushSurface);
    }

    /**
     * true releases the current surface and clears it from BrushManager; false only pauses it and
     * keeps it current, so switchToBrush can resume it later.
     */
    public void setBrushEnabled(boolean enabled) {
        BrushSurface surface = BrushManager.getInstance().getCurrent();
        if (surface != null) {
            if (enabled) {
                surface.release();
            } else {
                surface.pause();
            }
        }
        invalidateDoodle();
        if (enabled) {
            BrushManager.getInstance().setCurrent(null);
        }
    }

    private void invalidateDoodle() {
        if (doodleView != null) {
            doodleView.invalidate();
        }
    }

    @Override
    public void onFragmentBack() {
        handleBack();
    }

    private void handleBack() {
        // With a fragment shown, back leaves that fragment's mode and restores the top bar; with
        // none shown it closes the activity.
        if (mFragmentContainer.getVisibility() == View.VISIBLE) {
            if (currentFragment instanceof BrushFragment) {
                leaveBrushMode();
            }
            if (currentFragment instanceof CropFragment) {
                leaveCropMode();
            }
            setChromeVisible(false);
        } else {
            finish();
        }
    }

    @Override
    public void onDrawUpdated() {
        if (mImageView != null) {
            mImageView.invalidate();
        }
    }

    @Override
    public void onBrushStateChanged() {
        if (mDoodleFragment != null) {
            mDoodleFragment.updateUndoState();
        }
    }

    /**
     * Resets the shared crop flag, releases CropOptions and recycles its bitmap, releases the
     * brush surface, then removes the temp file.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cropApplied = false;

        if (cropOptions != null) {
            cropOptions.release();
            BitmapHolder info = cropOptions.getBitmapHolder();
            if (info != null) {
                info.recycle();
            }
        }
        setBrushEnabled(true);
        //删除缓存中图片
        deleteTempFile();
    }

    private void deleteTempFile() {
        String tempPath = FilePathChecker.getTempPath();
        File file = new File(tempPath);
        if (file.exists()) {
            FileDeleter.delete(file);
        }
        // The scan is requested for the temp path whether or not a file was there.
        MediaScanUtil.scanFile(this, tempPath);
    }

    // Fragment点击事件处理

    private void leaveBrushMode() {
        // applyBrush disables drawing once the layer has content, and the surface is then paused
        // rather than released so the drawing survives.
        applyBrush();
        setBrushEnabled(false);
    }

    private void leaveCropMode() {
        // Puts back the aspect saved at the last crop done and refreshes, dropping any aspect
        // change made since.
        cropOptions.restoreAspect(cropOptions.getSavedAspectX(), cropOptions.getSavedAspectY());
        cropOptions.refreshCrop();
    }

    @Override
    public void onReset(String fragmentName) {
        // Only the exact name "FragmentBrushType" counts as brush; any other name is treated as
        // crop. A brush reset also throws the doodle layer away.
        if ("FragmentBrushType".equals(fragmentName)) {
            leaveBrushMode();
            clearDoodle();
        } else {
            leaveCropMode();
        }
        setChromeVisible(false);
    }

    @Override
    public void onDone(String fragmentName) {
        // Set for both fragments, so Next shows after the first confirm of either kind.
        mIsDoodleMode = true;
        if ("FragmentBrushType".equals(fragmentName)) {
            if (cropOptions != null) {
                // The doodle is merged into the cropped image before applyBrush, which then stops
                // drawing on a layer that has content.
                cropOptions.mergeDoodle();
            }
            applyBrush();
        } else {
            cropApplied = true;
            stopCropping();
            // The aspect saved here is the one leaveCropMode later restores when a crop is
            // cancelled.
            cropOptions.saveAspect(cropOptions.getAspectX(), cropOptions.getAspectY());
            if (cropOptions != null) {
                cropOptions.setCropVisible(false);
            }
        }
        setChromeVisible(false);
    }

    @Override
    public void onCropModeSelected(int index) {
        // Index 1 sets the ratio to 0,0; any other index sets 1:1.
        if (index == 1) {
            cropOptions.setAspectRatio(0, 0);
        } else {
            cropOptions.setAspectRatio(1, 1);
        }
    }
}
