/*
 * Runs the tools screen, a set of tiles that each ask for storage permission through
 * PermissionRequester and then open a media picker, the Wi-Fi transfer screen or an editor flow.
 * The picture-edit and video-edit tiles first show a preloaded interstitial if one is loaded.
 * After that ad, the editor flow continues in onResume, keyed on the ad's shown state, or in
 * onAdDismissed when the channel is named "ym". Both interstitials are created in onCreate and use
 * this fragment as their listener, so adChanel holds the channel of whichever ad loaded last.
 */
package com.fenvinia.receditor.screen.recorder.main.tools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.alnerex.Channel;
import app.alnerex.channel.admob.AdMobInterstitialOptions;
import app.alnerex.interstitial.GenericInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAd;
import app.alnerex.interstitial.MatrixInterstitialAdListener;
import com.renlero.welcome.ILoadConfigRepo;
import com.renlero.welcome.MngntApp;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.MediaPicker;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.MediaPickerActivity;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.MediaItem;
import com.fenvinia.receditor.screen.recorder.main.videos.edit.VideoEditLauncher;
import com.fenvinia.receditor.screen.recorder.main.wifitrans.WiFiTransActivity;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screen.recorder.utils.AppUtils;
import com.fenvinia.receditor.screen.recorder.utils.Logger;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.base.andpermission.AppPermissions.PermissionConstants;
import com.fenvinia.receditor.screenrecorder.base.device.storage.StorageUtils;
import com.fenvinia.receditor.screenrecorder.base.fragment.BaseFragment;
import com.fenvinia.receditor.screenrecorder.module.permission.PermissionRequester;
import com.steventapp.AppEventLog;

import java.io.File;
import java.util.List;

public class ToolsFragment extends BaseFragment
        implements View.OnClickListener,
        MatrixInterstitialAdListener {

    private Context appContext;
    private View rootView;
    /**
     * itemMargin and itemPadding always get the same value in initDimens.
     */
    private int itemMargin, itemPadding, itemSpacing;
    private View cutVideoView;
    private View stitchVideoView;
    private View editPictureView;
    private View videoToGifView;
    private View wifiTransferView;
    private View cutVideoNewMark;
    private View stitchPictureView;
    /**
     * Preloaded ads for the picture-edit and video-edit tiles; every use checks them for null
     * first.
     */
    private MatrixInterstitialAd editImageInter;
    private MatrixInterstitialAd editVideoInter;
    /**
     * Channel name from the most recent onAdLoaded of either ad; null until an ad has loaded.
     */
    private String adChanel;

    /**
     * Builds an interstitial with AdMob options and the remote-config ad priority, then registers
     * this fragment as its listener and starts loading right away. The returned ad can be shown
     * later, once isAdLoaded reports true.
     */
    private MatrixInterstitialAd getInterstitial(String admobId, String fanId, boolean isAdmobEnable, boolean isFacebookEnable) {
        AdMobInterstitialOptions admobOptions = new AdMobInterstitialOptions.Builder()
                .setEnabled(isAdmobEnable)
                .setAdUnitId(admobId).build();

        MatrixInterstitialAd.Builder builder = new MatrixInterstitialAd.Builder(getContext())
                .setAdPriority(MngntApp.get().getConfig().getAdPriority())
                .setAdMobOptions(admobOptions);

        MatrixInterstitialAd inter = builder.build();
        inter.setListener(this);
        inter.load();
        return inter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts before any view exists, which gives an ad time to be ready by the time a
        // tile is tapped.
        preloadAd();
    }

    private void logPictureStitch() {
        AppEventLog.get(getContext()).log("tools_picture_stitch");
    }

    private void logVideoStitch() {
        AppEventLog.get(getContext()).log("tools_video_stitch");
    }

    /**
     * The video and image edit flows get separate ad instances, each with its own unit id and
     * enable flag read from the remote config.
     */
    private void preloadAd() {
        ILoadConfigRepo remoteConfig = MngntApp.get().getConfig();
        editVideoInter = getInterstitial(
                remoteConfig.getAMITEditVideo(),
                remoteConfig.getFANITEditVideo(),
                remoteConfig.isLiveAMITEditVideo(),
                remoteConfig.isLiveFANITEditVideo()
        );

        editImageInter = getInterstitial(
                remoteConfig.getAMITEditImage(),
                remoteConfig.getFANITEditImage(),
                remoteConfig.isLiveAMITEditImage(),
                remoteConfig.isLiveFANITEditImage()
        );
    }

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as a fallback for getContext once the fragment is detached.
        appContext = context;
    }

    /**
     * Continues a pending editor flow after a channel other than "ym" has shown its ad; the "ym"
     * channel continues in onAdDismissed instead. reset clears the shown state, so the flow starts
     * only once per showing. Picture edit is checked before video edit.
     */
    private void initPreloadAppOnResume() {
        // picture edit first.
        if (editImageInter != null && editImageInter.isAdShowed() && !adChanel.equals("ym")) {
            editImageInter.reset();
            actionPhotoEditor();
        }

        if (editVideoInter != null && editVideoInter.isAdShowed() && !adChanel.equals("ym")) {
            editVideoInter.reset();
            actionVideoEditor();
        }
    }

    @Override
    public Context getContext() {
        // After detach, super.getContext returns null, and the context stored in onAttach is
        // returned instead, so late ad callbacks and permission results still get a context.
        // Before the first onAttach, both are null.
        Context context = super.getContext();
        if (context == null) {
            return appContext;
        }
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation, so initViews runs only once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.durec_picture_tools, null);
            initViews();
        }

        // A cached view may still belong to the previous container. Adding a view that already has
        // a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * When no ad is loaded, this goes straight to the editor flow, so the tile never waits on an
     * ad.
     */
    private void showInterEditVideo() {
        if (editVideoInter != null && editVideoInter.isAdLoaded()) {
            editVideoInter.show();
        } else {
            actionVideoEditor();
        }
    }

    private void initViews() {
        cutVideoView = rootView.findViewById(R.id.durec_cut_video);
        cutVideoNewMark = cutVideoView.findViewById(R.id.durec_cut_video_new_mark);
        cutVideoView.setOnClickListener(this);

        stitchVideoView = rootView.findViewById(R.id.durec_stitch_video);
        stitchVideoView.setOnClickListener(this);

        wifiTransferView = rootView.findViewById(R.id.durec_wifi_transfer);
        wifiTransferView.setOnClickListener(this);

        stitchPictureView = rootView.findViewById(R.id.durec_stitch_picture);
        stitchPictureView.setOnClickListener(this);

        videoToGifView = rootView.findViewById(R.id.durec_video_to_gif);
        videoToGifView.setOnClickListener(this);

        editPictureView = rootView.findViewById(R.id.durec_edit_picture);
        editPictureView.setOnClickListener(this);

        // The dimensions are computed before applyItemLayout is called on each tile.
        initDimens();

        applyItemLayout(cutVideoView);
        applyItemLayout(stitchVideoView);
        applyItemLayout(wifiTransferView);
        applyItemLayout(stitchPictureView);
        applyItemLayout(videoToGifView);
        applyItemLayout(editPictureView);
    }

    /**
     * Shows the image ad if it is loaded; otherwise it starts the photo-edit flow directly.
     */
    private void showInterEditPiture() {
        if (editImageInter != null && editImageInter.isAdLoaded()) {
            editImageInter.show();
        } else {
            actionPhotoEditor();
        }
    }


    @Override
    public void onAdImpression(GenericInterstitialAd ad) {

    }

    /**
     * Tiles per row, used in the margin calculation in initDimens.
     */
    private static final int SPAN_COUNT = 3;

    @Override
    public void onAdDismissed(GenericInterstitialAd ad) {
        // Only the "ym" channel continues the flow here; other channels rely on onResume. Video
        // edit is checked before picture edit, the reverse of onResume, and at most one flow
        // starts per dismissal.
        if (ad.getChannel().getName().equals("ym")) {
            if (editVideoInter != null && editVideoInter.isAdShowed()) {
                editVideoInter.reset();
                actionVideoEditor();
            } else if (editImageInter != null && editImageInter.isAdShowed()) {
                editImageInter.reset();
                actionPhotoEditor();
            }
        }
    }

    private void initDimens() {
        int screenWidth = AppUtils.getScreenWidth(MyApplication.getAppContext());
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.durec_tools_item_spacing);

        // Takes the screen width minus the spacing of three tiles and splits it over the two gaps.
        // For example, a 1080 px screen with 100 px spacing gives (1080 - 300) / 2 = 390 px, and
        // integer division drops any remainder.
        itemMargin = (screenWidth - (SPAN_COUNT * itemSpacing)) / (SPAN_COUNT - 1);
        itemPadding = itemMargin;
    }

    private void applyItemLayout(View itemView) {
        // No layout adjustment is applied to the items.
    }

    @Override
    public void onAdClicked(GenericInterstitialAd ad) {

    }

    @Override
    public void onAdLoaded(GenericInterstitialAd ad) {
        adChanel = ad.getChannel().getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an interstitial continues the chosen editor
        // flow.
        initPreloadAppOnResume();
        updateNewMark();
    }

    private void updateNewMark() {
        // Re-read on each resume, so the badge reflects prefs changed while another screen was
        // open.
        cutVideoNewMark.setVisibility(ToolsNewMark.isVideoEditNewMarkEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getPageName() {
        return "编辑工具页面";
    }

    @Override
    public void onClick(View v) {
        // The stitch tiles log their event immediately, whether or not permission is later
        // granted; the report call runs only inside the granted callback.
        if (v == stitchPictureView) {
            PermissionRequester.request(getContext(), allGranted -> {
                if (allGranted) {
                    openPicturePicker();
                    reportStitchPicture();
                }
            }, "tools_picture_stitch", PermissionConstants.STORAGE);
            logPictureStitch();
        } else if (v == videoToGifView) {
            PermissionRequester.request(getContext(), allGranted -> {
                if (allGranted) {
                    openVideoToGifPicker();
                    // Records the entrance label with VideoEditLauncher after the picker has been
                    // started.
                    VideoEditLauncher.setEntrance("gif_tab");
                }
            }, "tools_video_to_gif", PermissionConstants.STORAGE);
        } else if (v == editPictureView) {
            // The edit tiles ask for permission later, in actionPhotoEditor or actionVideoEditor,
            // after any ad.
            showInterEditPiture();
        } else if (v == cutVideoView) {
            showInterEditVideo();
        } else if (v == stitchVideoView) {
            PermissionRequester.request(getContext(), allGranted -> {
                if (allGranted) {
                    openVideoMergePicker();
                    reportMergeEnter();
                }
            }, "tools_video_stitch", PermissionConstants.STORAGE);
            logVideoStitch();
        } else if (v == wifiTransferView) {
            PermissionRequester.request(getContext(), allGranted -> {
                if (allGranted) {
                    openWifiTransfer();
                }
            }, "tools_wifi_tran", PermissionConstants.STORAGE);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericInterstitialAd ad, Channel channel, String msg, int errorCode) {
        // Failures are only logged; the show methods fall back to the editor flow whenever
        // isAdLoaded is false.
        Log.i("AdManager", "onAdFailedToLoad Channel = " + channel.getName() + " Code: " + errorCode);
    }

    private void openPicturePicker() {
        // The same limit feeds setMaxCount and the selection filter, so both use one count.
        int wechatMaxChoice = 10;
        MediaPicker.builder()
                .setPreviewEnabled(true)
                .setMaxCount(wechatMaxChoice)
                .setMediaType(MediaItem.MediaType.IMAGE)
                .setShowGif(false)
                .setShowCamera(false)
                .setSelectionFilter(new MediaPickerActivity.MediaSelectionFilter() {
                    @Override
                    public boolean shouldIntercept(String path, boolean selected,
                                                   List<MediaItem> list) {
                        // selected is the item's state before the tap, so tapping a selected item
                        // removes one and any other tap adds one. For example, with 10 already
                        // chosen, tapping an unselected image gives 11 > 10, which shows the toast
                        // and intercepts the tap.
                        int selectedCount = list.size();
                        int newSelectedCount = selected ? selectedCount - 1 : selectedCount + 1;
                        if (newSelectedCount > wechatMaxChoice) {
                            String toastStr = getContext().getResources().getString(R.string.durec_picker_max_count, wechatMaxChoice);
                            ToastUtils.showMessage(toastStr);
                            return true;
                        }
                        return false;
                    }
                })
                .start(getActivity(), 2);
    }

    private void openVideoToGifPicker() {
        MediaPicker.builder()
                .setPreviewEnabled(false)
                .setMaxCount(1)
                .setMediaType(MediaItem.MediaType.VIDEO)
                .setShowCamera(false)
                .start(getActivity(), 5);
    }

    private void openPictureEditPicker() {
        MediaPicker.builder()
                .setPreviewEnabled(false)
                .setMaxCount(1)
                .setMediaType(MediaItem.MediaType.IMAGE)
                .setShowGif(false)
                .setShowCamera(false)
                .start(getActivity(), 1);
    }

    private void openVideoEditPicker() {
        MediaPicker.builder()
                .setPreviewEnabled(false)
                .setMaxCount(1)
                .setMediaType(MediaItem.MediaType.VIDEO)
                .setShowCamera(false)
                .start(getActivity(), 3);
    }

    private void openVideoMergePicker() {
        MediaPicker.builder()
                .setPreviewEnabled(false)
                .setSelectAllEnabled(false)
                .setDoneText(valvinex.message.R.string.abc_action_mode_done).setMediaType(MediaItem.MediaType.VIDEO)
                .setShowCamera(false)
                .setSelectionFilter(new MediaPickerActivity.MediaSelectionFilter() {
                    @Override
                    public boolean shouldIntercept(String path, boolean selected,
                                                   List<MediaItem> list) {
                        // Deselecting is never blocked; only adding a video is checked against
                        // size and free space.
                        if (selected) {
                            return false;
                        }
                        int selectedCount = list.size();
                        long newSelectedSize = 0;
                        // Sums the bytes of the tapped file and of every already-selected file.
                        newSelectedSize += (new File(path)).length();
                        for (int i = 0; i < selectedCount; i++) {
                            newSelectedSize += (new File(list.get(i).getPath())).length();
                        }
                        // A fixed headroom of 20 MiB (20,971,520 bytes) is added on top of the
                        // inputs.
                        newSelectedSize += (10 * 1024 * 1024 * 2);
                        Logger.debug("mediapicker", "select merge video and size (KB):" + (newSelectedSize / 1024));
                        // The cap is 4,294,967,295 bytes, the largest unsigned 32-bit value. For
                        // example, two selected 1 GiB files plus a tapped 2 GiB file come to 4 GiB
                        // plus 20 MiB, so the tap is refused.
                        if (newSelectedSize > 4294967295L) {
                            ToastUtils.showMessageRes(R.string.durec_cut_video_max_file_size_tip);
                            return true;
                        }
                        long totalSpaceSize = StorageUtils.getTotalSpace();
                        long lastSpaceSize = StorageUtils.getAvailableSpace();
                        // A reported total of 0 blocks the selection the same way as free space
                        // below the needed size.
                        if (totalSpaceSize == 0 || lastSpaceSize < newSelectedSize) {
                            ToastUtils.showMessageRes(R.string.durec_cut_video_no_space);
                            return true;
                        }
                        return false;
                    }
                })
                .start(getActivity(), 4);
    }

    private void openWifiTransfer() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WiFiTransActivity.class);
        startActivity(intent);
    }

    private void reportStitchPicture() {
        ReportHelper.report("local_images", "stitch_image", "tool");
    }

    private void reportTrimEnter() {
        ReportHelper.report("local_details", "trim_enter", "tool");
    }

    private void reportMergeEnter() {
        ReportHelper.report("merge_details", "merge_enter", null);
    }

    private void reportEditImage() {
        ReportHelper.report("local_details", "edit_image", "tool");
    }

    /**
     * Asks for read and write external storage by name rather than through
     * PermissionConstants.STORAGE. The picker opens and the report is sent only when every
     * permission is granted, while the event is logged either way.
     */
    private void actionPhotoEditor() {
        String key = "tools_picture_edit";
        PermissionRequester.request(getContext(), allGranted -> {
            if (allGranted) {
                openPictureEditPicker();
                reportEditImage();
            }
        }, key, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        logEvent(key);
    }

    /**
     * Works like actionPhotoEditor, but uses PermissionConstants.STORAGE, the video picker and the
     * trim-enter report.
     */
    private void actionVideoEditor() {
        String key = "tools_video_edit";
        PermissionRequester.request(getContext(), allGranted -> {
            if (allGranted) {
                openVideoEditPicker();
                reportTrimEnter();
            }
        }, key, PermissionConstants.STORAGE);
        logEvent(key);
    }

    private void logEvent(String key) {
        AppEventLog.get(getContext()).log(key);
    }

}
