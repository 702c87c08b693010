package com.fenvinia.receditor.screen.recorder.main.settings.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Settings choice menus.
 */
public class SettingsMenu {

    public static class MenuItem {
        public final String title;

        MenuItem(String title) {
            this.title = title;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MenuItem item);
    }

    /** A single-choice list of rank ranges; the tapped one goes to the listener. */
    public static class RankRangeMenuBuilder {
        private OnItemClickListener listener;
        private List<String> items;
        private String selected;
        private String title;
        private Context context;

        public RankRangeMenuBuilder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public RankRangeMenuBuilder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public RankRangeMenuBuilder setSelectedItem(String selected) {
            this.selected = selected;
            return this;
        }

        public RankRangeMenuBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public RankRangeMenuBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog show() {
            String[] titles = items.toArray(new String[0]);
            return new AlertDialog.Builder(context).setTitle(title)
                    .setSingleChoiceItems(titles, items.indexOf(selected), (dialog, which) -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemClick(((AlertDialog) dialog).getListView(), which, new MenuItem(titles[which]));
                        }
                    }).show();
        }
    }
}
