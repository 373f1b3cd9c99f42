package com.product.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView adapter that shows its sections one after another, each as its header followed by
 * its items. View type 2*i is section i's header, 2*i+1 its items.
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<SectionAdapter> sections = new ArrayList<>();

    public void addSection(SectionAdapter section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (SectionAdapter section : sections) {
            count += 1 + section.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).getItemCount();
            if (position < size) {
                return position == 0 ? 2 * i : 2 * i + 1;
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionAdapter section = sections.get(viewType / 2);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % 2 == 0) {
            return section.onCreateHeaderViewHolder(inflater.inflate(section.headerLayoutId, parent, false));
        }
        return section.onCreateItemViewHolder(inflater.inflate(section.itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (SectionAdapter section : sections) {
            int size = 1 + section.getItemCount();
            if (position < size) {
                if (position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - 1);
                }
                return;
            }
            position -= size;
        }
    }
}
