package com.obrario.views.smarttab.utils.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * The pages of a FragmentPagerItemAdapter in order: each a title, a fragment class and its
 * arguments.
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItems.Item> {

    private final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Item {
        final CharSequence title;
        final String className;
        final Bundle args;

        Item(CharSequence title, String className, Bundle args) {
            this.title = title;
            this.className = className;
            this.args = args;
        }

        Fragment instantiate(Context context) {
            return Fragment.instantiate(context, className, args);
        }
    }

    public static class Creator {

        private final FragmentPagerItems items;

        public Creator(Context context) {
            items = new FragmentPagerItems(context);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
            items.add(new Item(title, clazz.getName(), args));
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }
    }
}
