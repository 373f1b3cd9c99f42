/*
 * Lists dialer entries in a RecyclerView, where null entries show as a paging spinner and other
 * entries as ContactsT rows labelled by display name. Each row's tap goes to an
 * OnItemClickListener set through setItemClickListener, together with the bound position. If no
 * listener is set, taps do nothing. Rows whose dialer unique id contains the activity's current
 * searchText are shaded light grey and all others are reset to transparent, so rebinding after
 * searchText changes refreshes the highlight.
 */
package callcenter.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callcenter.ui.ContactsActivity;

import com.norrorex.bpo.R;
import com.google.gson.Gson;

import common.callbacks.ErrorListener;
import common.db.tables.ContactsT;
import common.utils.MyUtilities;

import java.util.ArrayList;

public class DialerAdapter extends RecyclerView.Adapter {

    private ContactsActivity activity;
    /**
     * View type codes: non-null entries use 1 with the horizontal dialer layout, and null entries
     * use 0 with the loading layout.
     */
    private final int dialerViewType = 1;
    private final int progressViewType = 0;

    private LayoutInflater inflater = null;
    private ArrayList<Object> items;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ErrorListener pagingListener;
    /**
     * A shared field overwritten on every bind, so it holds only the last label set.
     */
    private String displayName;
    DialerViewHolder currentHolder;
    private int pageSize = 5;

    private OnItemClickListener itemClickListener;

    /**
     * Callback for row taps. It receives the tapped view and the position the row was bound at.
     */
    public interface OnItemClickListener {
        public void onItemClick(View itemView, int position);
    }

    public DialerAdapter(ContactsActivity activity, ArrayList<Object> items, RecyclerView recyclerView, LinearLayoutManager layoutManager, ErrorListener pagingListener) {
        this.activity = activity;
        this.items = items;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.pagingListener = pagingListener;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is drawn as the progress row instead of a dialer entry.
        return items.get(position) != null? dialerViewType : progressViewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DialerViewHolder) {
            this.currentHolder = (DialerViewHolder) holder;
            ContactsT contact = (ContactsT) items.get(position);
            Log.i("MYTAG",""+new Gson().toJson(contact));
            // "No Name" is shown whenever hasValue returns false for the display name.
            displayName = MyUtilities.hasValue(contact.getdName()) ? contact
            .getdName() : "No Name";
            this.currentHolder.typeView.setText(displayName);
            // The contact is set as the row's tag, so a listener can read it from the view passed
            // to onItemClick.
            this.currentHolder.itemView.setTag(contact);

            this.currentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // position is the value captured at bind time, not the holder's current
                        // adapter position.
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            // highlight items matching the activity's search text
            if(MyUtilities.hasValue(contact.getDialerUniqueId()) && contact.getDialerUniqueId().contains(activity.searchText))
                this.currentHolder.itemView.setBackgroundColor(Color.LTGRAY);
            else
                this.currentHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // A new spinner is inflated on each bind. Clearing the container first keeps a
            // recycled holder to a single spinner.
            View circularProgressView = inflater.inflate(R.layout.view_paginationcircle_progress, null);
            progressViewHolder.progressLayout.removeAllViews();
            progressViewHolder.progressLayout.addView(circularProgressView);
        }
    }

    /**
     * The listener can be set or replaced at any time, because each click reads the field only
     * when it happens.
     */
    public void setItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == dialerViewType) {
            View view = inflater.inflate(R.layout.dialer_horizontal_layout, parent, false);
            holder = new DialerViewHolder(view);

        } else {
            View v = inflater.inflate(R.layout.view_pagination_loading_layout, parent, false);
            holder =  new ProgressViewHolder(v);

        }
        return holder;
    }

    protected class DialerViewHolder extends RecyclerView.ViewHolder {

        public TextView typeView;
        public RelativeLayout mainLayout;
        /**
         * Hides the base class's itemView behind a field holding the same view passed to the
         * constructor, so both names refer to one root.
         */
        private final View itemView;

        public DialerViewHolder(View view) {
            super(view);
            itemView = view;
            mainLayout = (RelativeLayout) view.findViewById(R.id.main_dial_layout);
            typeView = (TextView) view.findViewById(R.id.txt_type);
        }
    }

    protected class ProgressViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout progressLayout;

        public ProgressViewHolder(View view) {
            super(view);
            progressLayout = (LinearLayout) view.findViewById(R.id.lay_progress);

        }
    }
}
