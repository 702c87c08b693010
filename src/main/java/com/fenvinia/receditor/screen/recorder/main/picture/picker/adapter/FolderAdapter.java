package com.fenvinia.receditor.screen.recorder.main.picture.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.MusicFolder;
import com.fenvinia.receditor.screenrecorder.R;

import java.util.List;

/**
 * The folder list of the picker's folder popup: each row shows the folder name and its item
 * count (countFormatRes, e.g. "%d songs") in the given text appearance.
 */
public class FolderAdapter extends BaseAdapter {
    private final Context context;
    private final List<MusicFolder> folders;
    private final int itemLayoutRes;
    private final int countFormatRes;
    private final int textAppearanceRes;

    public FolderAdapter(Context context, List<MusicFolder> folders, int itemLayoutRes, int countFormatRes, int textAppearanceRes) {
        this.context = context;
        this.folders = folders;
        this.itemLayoutRes = itemLayoutRes;
        this.countFormatRes = countFormatRes;
        this.textAppearanceRes = textAppearanceRes;
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public MusicFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        MusicFolder folder = getItem(position);
        TextView name = view.findViewById(R.id.durec_folder_name);
        name.setText(folder.getName());
        TextView count = view.findViewById(R.id.durec_folder_count);
        count.setTextAppearance(textAppearanceRes);
        count.setText(context.getString(countFormatRes, folder.getItems().size()));
        return view;
    }
}
