/*
 * Shows the members of a group in a RecyclerView with endless-scroll paging. The shared items list
 * holds GroupContactsT rows plus null entries, and a null entry is rendered as a loading footer. A
 * scroll listener installed by the constructor calls paginationListener once the user nears the
 * end. It then stays silent until resetLoading is called, so the caller must call it after adding
 * the next page before another request can fire. Row taps go to ContactClickListener with the row
 * view, whose tag carries the contact.
 */
package com.norrorex.hierarchy.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.callbacks.CompletionListener;
import common.db.tables.GroupContactsT;
import common.utils.AESHelper;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

public class GroupContactsAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference rather than copied. Entries the caller adds appear
     * once the adapter is notified, and every entry is either a GroupContactsT or null.
     */
    private ArrayList<Object> items;
    private Activity activity;
    private CompletionListener paginationListener;
    //Pagination
    private int visibleThreshold = 10;
    private int lastVisible, totalCount;
    /**
     * Set when a page request fires and cleared only by resetLoading. This stops repeated scroll
     * callbacks from asking for the same page again.
     */
    private boolean loading;
    private LinearLayoutManager layoutManager;
    private final int TYPE_ITEM = 1;
    private final int TYPE_LOADING = 0;
    private ContactClickListener itemListener;
    private LayoutInflater inflater = null;
    private RecyclerView recyclerView;

    public GroupContactsAdapter(Activity activity, ArrayList<Object> items, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.items = items;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Listening starts at construction, so paginationListener may be set later; a threshold
        // crossing before then still sets loading without any request.
        attachScrollListener();
    }

    public void resetLoading() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading footer; any other entry is cast to GroupContactsT in
        // onBindViewHolder.
        return items.get(position) != null ? TYPE_ITEM : TYPE_LOADING;
    }

    public void setPaginationListener(CompletionListener paginationListener) {
        this.paginationListener = paginationListener;
    }

    private void attachScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalCount = layoutManager.getItemCount();
                lastVisible = layoutManager.findLastVisibleItemPosition();
                // Example: with 50 rows and the last visible row at position 40, 50 <= 40 + 10
                // fires a request, while position 39 does not. A list of ten rows or fewer fires
                // on any scroll callback.
                if (!loading && totalCount <= (lastVisible + visibleThreshold)) {
                    if (paginationListener != null)
                        paginationListener.onDone();

                    // Set even when no listener is registered, so nothing fires again until
                    // resetLoading.
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupContactViewHolder) {
            GroupContactViewHolder ch = (GroupContactViewHolder) holder;
            GroupContactsT item = (GroupContactsT) items.get(position);

            // The mobile number is the secondary line, and it also stands in for the name when no
            // contact name is stored.
            ch.designText.setText("" + item.getMobileNumber());
            if(MyUtilities.hasValue(item.getContactName())){
                ch.nameText.setText("" + item.getContactName());
            }else {
                ch.nameText.setText("" + item.getMobileNumber());
            }

            // Only the exact string "1" marks an admin. GONE keeps the label from taking space,
            // and the else branch clears a label left over on a recycled row.
            if(MyUtilities.hasValue(item.getIsAdmin()) && item.getIsAdmin().equals("1")){
                ch.adminText.setVisibility(View.VISIBLE);
            }else {
                ch.adminText.setVisibility(View.GONE);
            }
            ch.rowView.setTag(item);

            // The placeholder is set first so a recycled row drops the earlier contact's photo
            // even if building the URI throws.
            ch.imageView.setImageResource(R.drawable.nopic);
            try {
                // The base path from ServerUrls.host plus "profilepics/" goes through
                // AESHelper.encrypt and is then joined with the owner id, "_", the contact id and
                // ".png". Any exception is logged and the placeholder stays.
                Uri photoUrl=Uri.parse(AESHelper.encrypt(common.services.ServerUrls.host("http://media.example/") + "profilepics/")+ Singleton.singleton.getOwnerId() + "_"+ item.getContactId()+".png");
                ch.imageView.setImageURI(photoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on every bind. It passes the row view, tagged with this
            // contact, and always 0 as the index, so receivers read the contact from the tag.
            ch.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null)
                        itemListener.onItemClick(view, 0);
                }
            });
        } else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // The spinner is inflated without a parent and swapped in after clearing the
            // container, so rebinding a recycled footer never stacks two spinners.
            View view = inflater.inflate(R.layout.view_paginationcircle_progress, null);
            progressViewHolder.progressLayout.removeAllViews();
            progressViewHolder.progressLayout.addView(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from((viewGroup.getContext()));
        // Any view type other than TYPE_ITEM gets the footer layout.
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.view_group_contacts_listrow, viewGroup, false);
            GroupContactViewHolder cvh = new GroupContactViewHolder(view);
            vh = cvh;
        } else {
            View view = inflater.inflate(R.layout.view_pagination_loading_layout, viewGroup, false);
            ProgressViewHolder pvh = new ProgressViewHolder(view);
            vh = pvh;
        }

        return vh;
    }

    protected class ProgressViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout progressLayout;

        public ProgressViewHolder(View view) {
            super(view);
            progressLayout = (LinearLayout) view.findViewById(R.id.lay_progress);
        }
    }

    public void setItemClickListener(ContactClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ContactClickListener {
        void onItemClick(View view, int index);
    }

    public class GroupContactViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView designText;
        private TextView adminText;
        private ImageView imageView;
        //View listener
        private View rowView;

        public GroupContactViewHolder(View view) {
            super(view);

            rowView = view;
            nameText=(TextView) view.findViewById(R.id.txt_name);
            designText=(TextView) view.findViewById(R.id.txt_design);
            adminText=(TextView) view.findViewById(R.id.txt_admin);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }
}
