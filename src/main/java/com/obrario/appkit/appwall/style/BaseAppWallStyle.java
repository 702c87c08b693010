/*
 * Base view holder for app wall rows: subclasses fill their views from a MarketDataItem in bind,
 * and isFirstLayout tells a style that it is laid out as the first row.
 */
package com.obrario.appkit.appwall.style;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obrario.appkit.model.MarketDataItem;

public abstract class BaseAppWallStyle extends RecyclerView.ViewHolder {
    /**
     * Read by subclasses when choosing colors.
     */
    protected boolean isFirstLayout = false;

    public BaseAppWallStyle(ViewGroup itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void bind(MarketDataItem appWallData);

    public boolean isFirstLayout() {
        return isFirstLayout;
    }

    /**
     * Returns this, so the flag can be set in a chain right after construction.
     */
    public BaseAppWallStyle setFirstLayout(boolean firstLayout) {
        isFirstLayout = firstLayout;
        return this;
    }
}
