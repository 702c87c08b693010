package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.edit.addtext.ScreenInfo;
import com.fenvinia.receditor.screenrecorder.edit.addtext.TextEffectBean;
import com.fenvinia.receditor.screenrecorder.edit.addtext.TextRangeSeekBar;
import com.fenvinia.receditor.screenrecorder.edit.addtext.pg.EditItem;
import com.fenvinia.receditor.screenrecorder.edit.addtext.pg.EditActivity;
import com.fenvinia.receditor.screenrecorder.edit.addtext.pg.TextItem;
import com.fenvinia.videocore.bean.CutInfo;
import com.fenvinia.videoglitch.CutActivity;
import com.fenvinia.videoglitch.edit.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Text tool: adds texts on the player and shows when each one is on screen as a span on the
 * text timeline (times relative to the trim start); dragging a span changes its times.
 */
public class TextFragment extends ToolFragment implements TextRangeSeekBar.OnRangeChangeListener {
    private VideoBean videoBean;
    private final List<TextItem> items = new ArrayList<>();
    private final List<TextEffectBean> spans = new ArrayList<>();
    private TextRangeSeekBar bar;
    private long position;

    public static TextFragment create(VideoBean videoBean, ArrayList<String> paths, ArrayList<Integer> lengths) {
        TextFragment fragment = new TextFragment();
        fragment.videoBean = videoBean;
        return fragment;
    }

    @Override
    protected String tag() {
        return "FragmentTextType";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenInfo.screenWidth = ActivityLauncher.getScreenWidth(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(button(R.string.edit_add_text, v -> {
            EditActivity editor = editor();
            if (editor != null) {
                editor.addText();
            }
        }), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        bar = new TextRangeSeekBar(getContext());
        bar.setTextDataList(spans);
        bar.setOnClickBarListener(this);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        bar.post(() -> refresh(false));
        return frame(content);
    }

    private EditActivity editor() {
        return getActivity() instanceof CutActivity ? ((CutActivity) getActivity()).getEditor() : null;
    }

    private long trimLength() {
        CutInfo cut = videoBean.getCutInfo();
        return cut == null ? 0 : cut.getCutIndex() - cut.getCutType();
    }

    private float pixelPerMillis() {
        long length = trimLength();
        return bar == null || length <= 0 ? 0 : bar.getWidth() / (float) length;
    }

    /** Rebuilds the spans from the texts; after a trim (trimmed) texts past the end are cut. */
    public void refresh(boolean trimmed) {
        if (trimmed) {
            for (TextItem item : items) {
                item.endTime = Math.min(item.endTime, trimLength());
                item.startTime = Math.min(item.startTime, item.endTime);
            }
        }
        spans.clear();
        float ppm = pixelPerMillis();
        if (bar == null || ppm <= 0) {
            return;
        }
        for (TextItem item : items) {
            spans.add(new TextEffectBean(item.getText(), (int) (item.startTime * ppm),
                    (int) (Math.min(item.endTime, trimLength()) * ppm), bar.getWidth(), ppm));
        }
        bar.setTextDataList(spans);
        bar.refresh();
        bar.invalidate();
    }

    public void updatePosition(long position) {
        this.position = position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void addTextItem(TextItem item) {
        items.add(item);
        refresh(false);
    }

    /** The text was changed, selected or removed on the canvas. */
    public void setTextItem(TextItem item) {
        EditActivity editor = editor();
        List<EditItem> onCanvas = editor != null ? editor.getEditView().getItems() : null;
        if (onCanvas != null && !onCanvas.contains(item)) {
            items.remove(item);
        }
        refresh(false);
        int index = items.indexOf(item);
        if (bar != null && index >= 0 && index < spans.size()) {
            bar.setCurrentTextEffectBean(spans.get(index));
        }
    }

    @Override
    public void onProgressChanged(TextEffectBean effect, float offset) {
    }

    @Override
    public void onDragEnded(TextEffectBean effect) {
        int index = spans.indexOf(effect);
        if (index < 0 || index >= items.size() || effect.getPixelPerMillis() <= 0) {
            return;
        }
        TextItem item = items.get(index);
        item.startTime = (long) (effect.getStart() / effect.getPixelPerMillis());
        item.endTime = (long) (effect.getEnd() / effect.getPixelPerMillis());
        EditActivity editor = editor();
        if (editor != null) {
            editor.getEditView().invalidate();
        }
    }

    @Override
    public void onSelectionChanged(TextEffectBean effect) {
    }
}
