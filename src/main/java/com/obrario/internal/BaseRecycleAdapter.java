package com.obrario.internal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: each row inflates the layout getViewId names, and clicks and
 * long clicks on a row go to onItemClick / onItemLongClick with that row's item.
 */
public abstract class BaseRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> items;

    public BaseRecycleAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract int getViewId(int viewType);

    protected abstract VH getViewHolder(View inflateView);

    protected abstract void onItemClick(VH holder, View v, T item);

    protected abstract void onItemLongClick(VH holder, View v, T item);

    protected abstract void populateViewHolder(VH holder, T item, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getViewId(viewType), parent, false);
        final VH holder = getViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(holder, v, items.get(position));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemLongClick(holder, v, items.get(position));
                }
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        populateViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
