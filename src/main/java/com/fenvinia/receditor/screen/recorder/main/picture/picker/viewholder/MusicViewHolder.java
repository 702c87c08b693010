/*
 * Binds one music entry in the picker list and runs its play and download controls. bind stores
 * the item and registers the click handlers. It then asks the shared MusicPlayer singleton whether
 * this path is the current one, so a recycled row picks up the live play state; the player then
 * sends later changes back through the PlayerListener callbacks. Tapping download on an item not
 * yet downloaded first prepares it in the player to check that it can be decoded, then runs a
 * DownloadTask whose callbacks rewrite the item to its local file and hand it to the
 * SelectionListener. Local broadcasts mark the start and end of a download attempt, and
 * ReportHelper events record plays, selections and failures.
 */
package com.fenvinia.receditor.screen.recorder.main.picture.picker.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.MusicPickerActivity;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.base.PickerItem;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.MediaItem;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.fragment.PickerConfig;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.manager.MusicFileManager;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.widget.MusicPlayer;
import com.fenvinia.receditor.screen.recorder.media.util.MediaTypeResolver;
import com.fenvinia.receditor.screen.recorder.media.util.MediaFormatResolver;
import com.fenvinia.receditor.screen.recorder.main.videos.edit.VideoEditHelper;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screen.recorder.ui.AlertDialog2;
import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screen.recorder.utils.FileUtil;
import com.fenvinia.receditor.screen.recorder.utils.Logger;
import com.fenvinia.receditor.screen.recorder.utils.NetworkUtil;
import com.fenvinia.receditor.screen.recorder.core.MediaScanner;
import com.fenvinia.receditor.screenrecorder.base.network.download.task.DownloadTask;
import com.fenvinia.receditor.screenrecorder.base.network.download.task.DownloadTaskCallbacks;
import com.obrario.R;

/**
 * Picker music item viewholder.
 */
public class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MusicPlayer.PlayerListener {

    private Context context;
    /**
     * Shared singleton, fetched again on each bind. Which row it calls back depends on the last
     * setPlayerListener call for the playing path.
     */
    private MusicPlayer musicPlayer;
    /**
     * Item from the latest bind. The download and selection callbacks change it in place (path,
     * downloaded flag, duration) rather than replacing it.
     */
    private MediaItem musicItem;
    private TextView nameView;
    private ImageView playButton;
    private ProgressBar playSpinner;

    /**
     * Static, so the 300 ms guard in onPlayClick is shared by every row. A tap on a second row
     * within 300 ms of a tap on the first is also ignored.
     */
    private static long lastClickTime = 0;

    private ImageView downloadButton;
    private ProgressBar downloadSpinner;
    /**
     * Visible only for items not yet downloaded. onDownloadProgress fills it.
     */
    private ProgressBar downloadProgressBar;

    /**
     * May be null. Without it, a finished download or a successful select still updates the item,
     * but nothing is rescanned or passed back.
     */
    private SelectionListener selectionListener;
    /**
     * Adapter position from the last bind. It is passed to onItemUpdated and used in the play and
     * select report key.
     */
    private int position;

    /**
     * Looks up the child views once; every later bind of a recycled row reuses them.
     */
    public MusicViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_music_name);
        playButton = (ImageView) itemView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_music_play);
        downloadButton = (ImageView) itemView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_music_download);
        playSpinner = (ProgressBar) itemView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_music_play_spinner);
        downloadSpinner = (ProgressBar) itemView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_music_download_spinner);
        downloadProgressBar = (ProgressBar) itemView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_music_download_progress);
    }

    public void bind(PickerItem item, int position) {
        // A tap anywhere on the row behaves like a tap on the play button, including its 300 ms
        // guard and network checks.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.performClick();
            }
        });

        context = itemView.getContext();
        musicItem = (MediaItem) item;

        musicPlayer = MusicPlayer.getInstance();

        this.position = position;

        // Progress is reset to zero on each bind because the row may be reused from another item.
        if (!musicItem.isDownloaded()) {
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setProgress(0);
        } else {
            downloadProgressBar.setVisibility(View.GONE);
        }

        nameView.setText(musicItem.getName());

        // Each bind starts from the idle download button; the spinner appears only once
        // startDownload runs.
        toggleViews(downloadButton, downloadSpinner, false);

        playButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        updatePlayState(musicItem);
    }

    /**
     * When the player's current path is this item's, this holder registers itself as the listener
     * so later callbacks reach the row now showing it, and then maps the state. PREPARED shows the
     * spinner, PLAYING shows the pause icon, and any other state shows the play icon. When another
     * path is current, the row is reset to the idle play icon.
     */
    private void updatePlayState(MediaItem musicItem) {
        if (musicPlayer.isCurrent(musicItem.getPath())) {
            Logger.debug("MusicViewHolder", "current play is :" + musicItem.getName());
            musicPlayer.setPlayerListener(musicItem.getPath(), this);
            MusicPlayer.PlayerState state = MusicPlayer.getInstance().getState();
            Logger.debug("MusicViewHolder", "current play state is :" + state);
            if (state == MusicPlayer.PlayerState.PREPARED) {
                toggleViews(playButton, playSpinner, true);
            } else if (state == MusicPlayer.PlayerState.PLAYING) {
                playButton.setImageResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_music_select_pause_selector);
            } else {
                playButton.setImageResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_music_select_play_selector);
            }
        } else {
            toggleViews(playButton, playSpinner, false);
            playButton.setImageResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_music_select_play_selector);
        }
    }

    /**
     * Shows exactly one view of the pair: the loading view when showLoading is true, the normal
     * view otherwise.
     */
    private void toggleViews(View normalView, View loadingView, Boolean showLoading) {
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        normalView.setVisibility((!showLoading) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the download spinner, then prepares the remote path in the player as a format check.
     * Only a successful prepare starts the DownloadTask. A failed prepare shows the unsupported
     * toast, restores the button and broadcasts the download end, so every START broadcast sent
     * below can be matched by an END.
     */
    private void startDownload(final MediaItem item) {
        toggleViews(downloadButton, downloadSpinner, true);
        musicPlayer.prepare(item.getPath(), (success, errorMessage) -> {
            if (success) {
                createDownloadTask().start();
            } else {
                // toggle
                ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_nonsupport_music);
                toggleViews(downloadButton, downloadSpinner, false);
                // broadcast stop
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.fenvinia.receditor.screenrecorder.action.MUSIC_DOWNLOAD_END"));

            }
        });
        // broadcast start
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.fenvinia.receditor.screenrecorder.action.MUSIC_DOWNLOAD_START"));
    }

    /**
     * Saves to the path MusicFileManager derives from the item's name and downloads from the
     * item's current path. Each callback is forwarded to the matching private handler on this
     * holder.
     */
    private DownloadTask createDownloadTask() {
        final String destinationPath = MusicFileManager.getInstance().getMusicPath(musicItem.getName());
        return new DownloadTask(destinationPath, musicItem.getPath(), "MusicPickerActivity", new DownloadTaskCallbacks.Listener() {
            @Override
            public void onDownloadProgress(int progress) {
                MusicViewHolder.this.onDownloadProgress(progress);
            }

            @Override
            public void onDownloadSuccess(String downloadPath) {
                MusicViewHolder.this.onDownloadSuccess(downloadPath);
            }

            @Override
            public void onDownloadFailed(String errorMessage) {
                MusicViewHolder.this.onDownloadFailed(errorMessage);
            }

            @Override
            public void onDownloadCancelled() {
                MusicViewHolder.this.onDownloadCancelled();
            }
        });
    }

    /**
     * Points the item at the local file and reads the duration from that file. Later binds then
     * treat the item as downloaded, and play and select use the local copy.
     */
    private void onDownloadSuccess(final String destinationPath) {
        musicItem.setPath(destinationPath);
        musicItem.setDownloaded(true);
        musicItem.setDuration(FileUtil.getMediaDuration(destinationPath));
        // broadcast stop
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.fenvinia.receditor.screenrecorder.action.MUSIC_DOWNLOAD_END"));
        // The folder is rescanned and the updated item passed back only when a listener is set;
        // musicdown_success is reported either way.
        if (selectionListener != null) {
            MediaScanner.scan(MusicFileManager.getInstance().getParentPath(destinationPath));
            selectionListener.onItemUpdated(position, musicItem);
            reportEvent("music_select_suc", MusicPickerActivity.musicSource);
        }
        reportEvent("musicdown_success", "online");
    }

    /**
     * Restores the idle download button and an empty bar, and reports the error text under the
     * musicdown_fail key before broadcasting the end.
     */
    private void onDownloadFailed(final String errorMessage) {
        // toggle
        toggleViews(downloadButton, downloadSpinner, false);
        downloadProgressBar.setProgress(0);
        ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_fail_download_music);
        reportDownloadFail(errorMessage);
        // broadcast stop
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.fenvinia.receditor.screenrecorder.action.MUSIC_DOWNLOAD_END"));
    }

    /**
     * Same reset and end broadcast as a failure, but with no toast and no failure report.
     */
    private void onDownloadCancelled() {
        // toggle
        toggleViews(downloadButton, downloadSpinner, false);
        downloadProgressBar.setProgress(0);
        // broadcast stop
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.fenvinia.receditor.screenrecorder.action.MUSIC_DOWNLOAD_END"));
    }

    /**
     * A zero percent leaves the spinner up. The first positive value swaps the spinner back to the
     * button, and each positive value then sets the bar, for example 35 sets it to 35.
     */
    private void onDownloadProgress(int percent) {
        if (percent > 0) {
            // toggle
            toggleViews(downloadButton, downloadSpinner, false);
            if (downloadProgressBar != null) {
                downloadProgressBar.setProgress(percent);
            }
        }
    }

    /**
     * Sends the first track's MIME type (empty when the resolver's first entry is null), the
     * resolved type, the file name and the player's message to VideoEditHelper.
     */
    private void reportFormatError(String path, String message) {
        String mime = "";
        MediaFormat[] formats = MediaFormatResolver.getFormats(path);
        if (formats[0] != null) {
            mime = formats[0].getString(MediaFormat.KEY_MIME);
        }
        String type = MediaTypeResolver.getType(path);
        String name = FileUtil.getFileName(path);
        Logger.debug("MusicViewHolder", "name = " + name + ", mime = " + mime + " , type = " + type + ", msg = " + message);
        VideoEditHelper.reportMusicFormat(name, mime, type, message);
    }

    private void reportPlayEvent() {
        ReportHelper.report("trim_details", "music_select_play", buildTrimKey());
    }

    private void reportStopEvent() {
        ReportHelper.report("trim_details", "music_select_stop", null);
    }

    private void reportSelectEvent() {
        ReportHelper.report("trim_details", "music_select", buildTrimKey());
    }

    private void reportEvent(String event, String value) {
        ReportHelper.report("trim_details", event, value);
    }

    /**
     * Returns local_<position>, or online_<category>_<position> when the source is exactly
     * "online". For example, source online, category pop and position 4 give online_pop_4.
     */
    private String buildTrimKey() {
        boolean isOnline = TextUtils.equals(MusicPickerActivity.musicSource, "online");
        return (isOnline ? "online" : "local")
                + (isOnline ? "_" + PickerConfig.onlineCategory : "")
                + "_" + position;
    }


    private void reportDownloadFail(String errorMsg) {
        reportEvent("musicdown_fail", buildMusicKey() + "_" + errorMsg);
    }

    private void reportPlayFail(String errorMsg) {
        reportEvent("musicplay_fail", buildMusicKey() + "_" + errorMsg);
    }

    private void reportPlayAudioError(String errorMsg) {
        ReportHelper.report("trim_details", "play_audio_error", errorMsg);
    }

    /**
     * Same shape as buildTrimKey, but it ends with the item name and counts the source as online
     * only when it equals "online_music". For example, a local source and name Song give
     * local_Song.
     */
    private String buildMusicKey() {
        boolean isOnline = TextUtils.equals(MusicPickerActivity.musicSource, "online_music");
        return (isOnline ? "online" : "local")
                + (isOnline ? "_" + PickerConfig.onlineCategory : "")
                + "_" + musicItem.getName();
    }

    /**
     * Both buttons share this listener; the row itself reaches it through performClick on the play
     * button.
     */
    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            onDownloadClick();
        } else if (v == playButton) {
            onPlayClick();
        }
    }

    /**
     * Records the select attempt first. An item not yet downloaded is then fetched; a downloaded
     * item is prepared to check that it plays before it is passed to the listener.
     */
    private void onDownloadClick() {
        reportSelectEvent();

        if (!musicItem.isDownloaded()) {
            if (NetworkUtil.isConnected(context)) {
                // 4: mobile data network
                if (NetworkUtil.getNetworkType(context) == 4 && !PickerConfig.mobileDataConfirmed) {
                    // On mobile data the user is asked first. Confirming sets the shared
                    // PickerConfig flag, so later downloads and plays in any row skip this dialog.
                    showConfirmDialog(context,
                            context.getString(com.fenvinia.receditor.screenrecorder.R.string.durec_mobile_network_download_prompt),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PickerConfig.mobileDataConfirmed = true;
                                    dialog.dismiss();
                                    startDownload(musicItem);
                                    reportEvent("musicdown_nowifi_ok", null);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_download_music_cancel);
                                }
                            });
                    // Logged when the prompt is shown, whatever the user then chooses.
                    reportEvent("musicdown_nowifi", null);
                } else {
                    startDownload(musicItem);
                }
            } else {
                // With no connection it fails at once, without calling the player.
                ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_fail_download_music);
                reportDownloadFail(String.valueOf(3));
            }
        } else {
            final String path = musicItem.getPath();

            // Prepare serves as a format check before the local file is handed to the listener.
            musicPlayer.prepare(path, new MusicPlayer.PrepareCallback() {
                @Override
                public void onPrepareResult(boolean success, String error) {
                    if (success) {
                        if (selectionListener != null) {
                            MediaScanner.scan(MusicFileManager.getInstance().getParentPath(path));
                            // Duration is read from the file only while it is still zero, so a
                            // value set at download time is kept.
                            if (musicItem.getDuration() == 0) {
                                musicItem.setDuration(FileUtil.getMediaDuration(path));
                            }
                            selectionListener.onItemUpdated(position, musicItem);
                            reportEvent("music_select_suc", MusicPickerActivity.musicSource);
                        }

                    } else {
                        Logger.debug("MusicViewHolder", "add music,type is not supported.");
                        ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_nonsupport_music);
                        reportFormatError(musicItem.getPath(), error);
                    }
                }
            });
        }
    }

    /**
     * Reuses the emoji dialog layout with its title hidden, a smile icon and the given message.
     * The dialog is cancelable, with confirm and cancel buttons bound to the two listeners.
     */
    private void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        View view = LayoutInflater.from(context).inflate(com.fenvinia.receditor.screenrecorder.R.layout.durec_emoji_dialog, null);
        view.findViewById(com.fenvinia.receditor.screenrecorder.R.id.emoji_title).setVisibility(View.GONE);
        ((ImageView) view.findViewById(com.fenvinia.receditor.screenrecorder.R.id.emoji_icon))
                .setImageResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_emoji_smile);
        ((TextView) view.findViewById(com.fenvinia.receditor.screenrecorder.R.id.emoji_message)).setText(message);
        new AlertDialog2.AlertDialogBuilder(context).setView(view)
                .setPositiveButton(com.fenvinia.receditor.screenrecorder.R.string.durec_common_confirm, okListener)
                .setNegativeButton(com.fenvinia.receditor.screenrecorder.R.string.durec_common_cancel, cancelListener)
                .setCancelable(true)
                .show();
    }

    /**
     * Ignores taps that come within 300 ms of the previous tap on any row. It then reports stop
     * when this item is the player's current one and play otherwise, before toggling playback.
     */
    private void onPlayClick() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < 300) {
            Logger.debug("MusicViewHolder", "click frequently!");
            return;
        }
        lastClickTime = curTime;

        if (musicPlayer.isCurrent(musicItem.getPath())) {
            reportStopEvent();
        } else {
            reportPlayEvent();
        }

        // An item not yet downloaded that is already current is toggled directly, with no network
        // check.
        if (!musicItem.isDownloaded()) {
            if (musicPlayer.isCurrent(musicItem.getPath())) {
                playItem(musicItem);
            } else {
                if (NetworkUtil.isConnected(context)) {
                    // 4: mobile data network
                    if (NetworkUtil.getNetworkType(context) == 4 && !PickerConfig.mobileDataConfirmed) {
                        // Same one-time mobile data prompt as for downloads. Confirming also sets
                        // the shared flag before playback starts.
                        showConfirmDialog(context,
                                context.getString(com.fenvinia.receditor.screenrecorder.R.string.durec_mobile_network_play_prompt),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PickerConfig.mobileDataConfirmed = true;
                                        playItem(musicItem);
                                        dialog.dismiss();
                                        reportEvent("musicplay_nowifi_ok", null);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_play_music_cancel);
                                    }
                                });
                        reportEvent("musicplay_nowifi", null);
                    } else {
                        playItem(musicItem);
                    }
                } else {
                    // Offline and not current: nothing reaches the player, and only the toast and
                    // the failure report follow.
                    ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_fail_play_music);
                    reportPlayFail(String.valueOf(3));
                }

            }
        } else {
            // A downloaded item plays from its local path, with no network check.
            playItem(musicItem);
        }
    }

    /**
     * Registers this holder for the path before toggling, so callbacks caused by togglePlay reach
     * this row.
     */
    private void playItem(MediaItem item) {
        musicPlayer.setPlayerListener(item.getPath(), this);
        musicPlayer.togglePlay(item.getPath());
    }

    /**
     * The spinner replaces the play button until onStarted or an end callback swaps them back.
     */
    @Override
    public void onPrepared() {
        Logger.debug("MusicViewHolder", "player prepared." + musicItem.getName());
        toggleViews(playButton, playSpinner, true);
    }

    /**
     * Brings back the button, now with the pause icon, and counts a successful play.
     */
    @Override
    public void onStarted() {
        Logger.debug("MusicViewHolder", "player start." + musicItem.getName());
        toggleViews(playButton, playSpinner, false);
        playButton.setImageResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_music_select_pause_selector);
        reportEvent("musicplay_success", MusicPickerActivity.musicSource);
    }

    /**
     * Stop and completion both return the row to the idle play icon.
     */
    @Override
    public void onStopped() {
        Logger.debug("MusicViewHolder", "player stop." + musicItem.getName());
        toggleViews(playButton, playSpinner, false);
        playButton.setImageResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_music_select_play_selector);
    }

    @Override
    public void onCompleted() {
        Logger.debug("MusicViewHolder", "player complete." + musicItem.getName());
        toggleViews(playButton, playSpinner, false);
        playButton.setImageResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_music_select_play_selector);
    }

    @Override
    public void onPlayerError(String errorMessage, int errorCode) {
        if (musicItem != null) {
            Logger.debug("MusicViewHolder", "player error." + musicItem.getName());
            toggleViews(playButton, playSpinner, false);
            playButton.setImageResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_music_select_play_selector);

            // Codes 2, 7 and 8 skip the unsupported-music toast, and only 8 shows the download
            // failure toast instead. Every other code shows the unsupported toast, and 10 also
            // sends a format report.
            if (errorCode == 2
                    || errorCode == 7
                    || errorCode == 8
                    ) {
                if (errorCode == 8) {
                    ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_fail_download_music);
                }
            } else {
                ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_nonsupport_music);
                if (errorCode == 10) {
                    reportFormatError(musicItem.getPath(), errorMessage);
                }
            }

            // Both failure reports run for every code while an item is bound.
            reportPlayFail(String.valueOf(errorCode));
            reportPlayAudioError("pick music error:" + errorCode + "_" + musicItem.getPath());
        }
    }

    /**
     * Listener of music selection.
     */
    public interface SelectionListener {
        /**
         * Item selection listener, invoke this when an item is selected.
         *
         * @param position position of the item selected in RecyclerAdapter
         * @param mediaItem selected item.
         */
        void onItemUpdated(int position, MediaItem mediaItem);
    }

    /**
     * Replaces any earlier listener; passing null turns off the rescan and the callbacks.
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }


}
