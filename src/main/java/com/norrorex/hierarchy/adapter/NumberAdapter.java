/*
 * Shows a list of strings, each as a title with a delete icon, and reports taps on the icon to one
 * ItemClickListener. Binding tags the icon with the row's string, and the click always passes
 * position 0. The listener therefore learns which item was tapped from view.getTag(), and it must
 * change the list and notify the adapter itself.
 */
package com.norrorex.hierarchy.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorex.bpo.R;

import java.util.ArrayList;

public class NumberAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<String> items;
    private ItemClickListener itemClickListener;

    public NumberAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return (items.size());
    }

    public void bindItem(NumberViewHolder holder, int position) {
        String item = items.get(position);
        holder.titleView.setText("" + item);

        holder.deleteView.setTag("" + item);
        // A new listener is set on every bind, replacing the one left over from the recycled
        // holder's previous row.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, 0);
                }
            }
        });
    }


    public class NumberViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView deleteView;

        public NumberViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            deleteView=(ImageView) itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Every row inflates inflater_individual_number, whatever value is passed as layout.
     */
    public NumberViewHolder createItemViewHolder(ViewGroup parent, int layout) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflater_individual_number, parent, false);
        return new NumberViewHolder(view);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds NumberViewHolder.
        NumberViewHolder numberViewHolder = (NumberViewHolder) holder;
        bindItem(numberViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
