package com.product.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One section of a SectionedAdapter: a header row followed by getItemCount() item rows, each kind
 * inflated from its own layout.
 */
public abstract class SectionAdapter {
    final int headerLayoutId;
    final int itemLayoutId;

    public SectionAdapter(int headerLayoutId, int itemLayoutId) {
        this.headerLayoutId = headerLayoutId;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract int getItemCount();

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(View itemView);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(View headerView);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);
}
