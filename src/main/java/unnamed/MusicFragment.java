package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.utils.FileUtil;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.videoglitch.edit.bean.AudioCutterBean;
import com.fenvinia.videoglitch.edit.bean.VideoBean;
import com.fenvinia.videoglitch.edit.widget.AudioCutSeekBar;
import com.fenvinia.videoglitch.picker.PickerActivity;

/**
 * Music tool: picks an audio file (the picker's audio list) and the part of it to lay under the
 * video; kept as the VideoBean's AudioCutterBean.
 */
public class MusicFragment extends ToolFragment implements RangeSeekBarInterface.Listener {
    static final int REQUEST_AUDIO = 3301;
    private VideoBean videoBean;
    private AudioCutterBean entry;
    private AudioCutSeekBar bar;
    private TextView name;
    private long audioDuration;

    public static MusicFragment create(VideoBean videoBean) {
        MusicFragment fragment = new MusicFragment();
        fragment.videoBean = videoBean;
        return fragment;
    }

    @Override
    protected String tag() {
        return "FragmentMusicType";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        entry = videoBean.getAudioCutter() != null ? videoBean.getAudioCutter().copy() : null;
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        name = button(R.string.edit_pick_music, v -> startActivityForResult(
                new Intent(getContext(), PickerActivity.class).putExtra("YilIilI", 3), REQUEST_AUDIO));
        content.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        bar = new AudioCutSeekBar(getContext());
        bar.setOnSeekBarChangeListener(this);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        show(videoBean.getAudioCutter());
        return frame(content);
    }

    private void show(AudioCutterBean audio) {
        if (audio == null) {
            bar.setVisibility(View.INVISIBLE);
            return;
        }
        name.setText(FileUtils.getFileName(audio.getPath()));
        audioDuration = FileUtil.getMediaDuration(audio.getPath());
        bar.setVisibility(View.VISIBLE);
        bar.setPath(audio.getPath());
        bar.setDuration((int) Math.min(Integer.MAX_VALUE, audioDuration * 1000));
        if (audioDuration > 0) {
            bar.setLeftProgress(audio.getStartTime() / (float) audioDuration);
            bar.setRightProgress(audio.getEndTime() / (float) audioDuration);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_AUDIO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = UriPathResolver.resolvePath(getContext(), data.getData());
        if (path == null) {
            return;
        }
        AudioCutterBean audio = new AudioCutterBean(path);
        long length = FileUtil.getMediaDuration(path);
        audio.setStartTime(0);
        audio.setEndTime((int) length);
        videoBean.setAudioCutter(audio);
        show(audio);
    }

    @Override
    protected void restore() {
        videoBean.setAudioCutter(entry);
    }

    @Override
    public void onProgressChanged(View view, int thumb, float progress) {
        AudioCutterBean audio = videoBean.getAudioCutter();
        if (audio == null || audioDuration <= 0) {
            return;
        }
        int time = (int) (progress * audioDuration);
        if (thumb == 1) {
            audio.setStartTime(Math.min(time, audio.getEndTime()));
        } else if (thumb == 2) {
            audio.setEndTime(Math.max(time, audio.getStartTime()));
        }
    }

    @Override
    public void onStartTracking(View view, int thumb) {
    }

    @Override
    public void onStopTracking(View view, int thumb) {
    }
}
