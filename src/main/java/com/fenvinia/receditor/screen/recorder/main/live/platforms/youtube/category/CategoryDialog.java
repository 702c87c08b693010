package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.category;

import android.app.AlertDialog;
import android.content.Context;

import com.fenvinia.receditor.screen.recorder.main.live.common.ui.dialog.SelectionDialog;
import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.api.server.live.request.common.ApiCallbacks;
import com.fenvinia.receditor.screenrecorder.api.server.live.request.youtube.CategoryRequest;
import com.fenvinia.receditor.screenrecorder.api.server.live.response.youtube.CategoryResponse;

import java.util.List;

/**
 * Loads YouTube's live categories and lists them; the chosen one goes to the listener.
 */
public class CategoryDialog {
    private final Context context;
    private SelectionDialog.Listener listener;

    public CategoryDialog(Context context) {
        this.context = context;
    }

    public void setListener(SelectionDialog.Listener listener) {
        this.listener = listener;
    }

    public void display() {
        new CategoryRequest(new ApiCallbacks.RequestCallback<CategoryResponse>() {
            @Override
            public void onSuccess(CategoryResponse response) {
                if (response.categories == null || response.categories.isEmpty()) {
                    ToastUtils.show(R.string.durec_network_error);
                    return;
                }
                showList(response.categories);
            }

            @Override
            public void onFailure(String errMessage) {
                ToastUtils.show(R.string.durec_network_error);
            }
        }).execute();
    }

    private void showList(List<CategoryResponse.LiveCategory> categories) {
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).name;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.durec_live_choose_category)
                .setItems(names, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSelected(categories.get(which));
                    }
                })
                .show();
    }
}
