/*
 * Feeds a RecyclerView from a shared employee list, where a null entry becomes a spinner row (view
 * type 0) and any other entry becomes a contact row (view type 1). The constructor attaches a
 * scroll listener that calls the pagination listener once the last visible row comes within five
 * rows of the end. After that the listener stays quiet until finishLoading clears isLoading.
 * Contact rows take their checkbox state from SelectedMembersUtils.contactsList and report toggles
 * to the checked listener. An entry whose id is "new" becomes an add-contact row that opens the
 * system contact insert screen.
 */
package com.norrorex.hierarchy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.product.views.RecyclerViewFastScroller;

import common.callbacks.CompletionListener;
import common.db.tables.HierarchyEmployeT;
import common.utils.SelectedMembersUtils;

import java.util.ArrayList;

public class HierarchyAdapter extends RecyclerView.Adapter implements RecyclerViewFastScroller
        .SectionNameProvider {

    public interface ContactClickListener {
        void onItemClick(View view, int position);
    }

    public interface CheckedChangeListener {
        void onItemChecked(View view, boolean isChecked);
    }

    private ContactClickListener contactClickListener;
    private CheckedChangeListener checkedListener;
    private RecyclerView recyclerView;
    private Activity activity;
    private ArrayList<HierarchyEmployeT> contacts;
    /**
     * These two values match what getItemViewType returns: 1 for a real entry, 0 for a null one.
     */
    private final int contactViewType = 1;
    private final int loadingViewType = 0;
    /**
     * Set true after each pagination trigger, and while it is true the scroll listener fires
     * nothing, so the caller must call finishLoading once its page has arrived.
     */
    private boolean isLoading;
    private LinearLayoutManager layoutManager;
    private CompletionListener paginationListener;
    /**
     * Number of rows left before the end at which the next page is requested.
     */
    private int loadThreshold = 5;
    private int lastVisibleItem, totalItemCount;


    public HierarchyAdapter(Activity activity, final ArrayList<HierarchyEmployeT> items,
                            RecyclerView recyclerView, LinearLayoutManager layoutManager) {

        this.activity = activity;
        this.contacts = items;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;

        // The field's null initializer runs before this constructor body, so this assignment holds
        // even though the field is declared further down. It is used only to inflate the spinner
        // into loading rows.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        attachScrollListener();
    }

    public void finishLoading() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (contacts.get(position) != null) ? 1 : 0;
    }

    public void setPaginationListener(CompletionListener paginationListener) {
        this.paginationListener = paginationListener;
    }

    private void attachScrollListener() {
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager
                        .findLastVisibleItemPosition();
                // With 50 items and a threshold of 5, last visible position 44 returns early (50 >
                // 49), while position 45 reaches the trigger (50 > 50 is false).
                if (isLoading
                        || totalItemCount > (lastVisibleItem + loadThreshold))
                    return;

                if (paginationListener != null) {
                    paginationListener.onDone();
                }
                // isLoading is set even when no pagination listener is attached, so scrolling
                // stays silent until finishLoading.
                isLoading = true;
            }
        });
    }


    @Override
    public String getSectionName(int index) {
        String name = "-";
        try {
            // Any failure, such as a null loading-row entry or an empty name, leaves the section
            // bubble showing "-".
            name = Character.toString(contacts.get(index).getEmpName().charAt(0));
        } catch (Exception w) {
            w.printStackTrace();
        }
        return name;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactViewHolder) {
            ContactViewHolder contactHolder = (ContactViewHolder) holder;
            HierarchyEmployeT employee = contacts.get(position);

            if (employee.getDesignation() != null) {
                contactHolder.designView.setText("" + employee.getDesignation());
            } else {
                contactHolder.designView.setText("---");
            }


            contactHolder.nameView.setText("" + employee.getEmpName());
            // Holders are recycled, so the designation and checkbox are made visible again after
            // a "new" row may have hidden them.
            contactHolder.designView.setVisibility(View.VISIBLE);
            contactHolder.checkBox.setVisibility(View.VISIBLE);
            // The "new" entry is the add-contact row, so it shows only its name and icon.
            if (employee.getEmpId().equalsIgnoreCase("new")) {
                contactHolder.designView.setVisibility(View.GONE);
                contactHolder.checkBox.setVisibility(View.GONE);
            }

            try {
                // A picture URI takes precedence over the add-contact icon, so a "new" entry with
                // a picture shows that picture.
                if (employee.getEmpPic() != null) {
                    contactHolder.photoView.setImageURI(Uri.parse(employee.getEmpPic()));
                } else if (employee.getEmpId().equalsIgnoreCase("new")) {
                    contactHolder.photoView.setImageResource(R.drawable.ic_add_new_contact);
                } else {
                    contactHolder.photoView.setImageResource(R.drawable.nopic);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both tags carry the employee id: the root click handler compares it with "new", and
            // the checkbox tag lets checkedListener tell which employee was toggled.
            contactHolder.rootView.setTag("" + employee.getEmpId());
            contactHolder.checkBox.setTag("" + employee.getEmpId());
            // Listeners are attached before the checked state is restored below, so setChecked
            // during binding also reaches checkedListener whenever it actually changes the state.
            bindClickListeners(contactHolder);
            if (SelectedMembersUtils.contactsList != null && SelectedMembersUtils.contactsList
                    .contains(employee.getEmpId())) {
                contactHolder.checkBox.setChecked(true);
            } else {
                contactHolder.checkBox.setChecked(false);
            }

        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // A fresh spinner is inflated on each bind and the container is emptied first, so a
            // recycled loading holder never holds more than one spinner.
            View customView = inflater.inflate(R.layout
                    .view_paginationcircle_progress, null);
            loadingViewHolder.progressContainer.removeAllViews();
            loadingViewHolder.progressContainer.addView(customView);

        }
    }

    private void bindClickListeners(final ContactViewHolder contactHolder) {
        contactHolder.checkBox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (checkedListener != null) {
                        checkedListener.onItemChecked(buttonView, isChecked);
                    }
                } catch (Exception e) {
                }
            }
        });

        contactHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only the "new" row reacts here; the contact app's result comes back to the
                    // hosting activity's onActivityResult.
                    if (view.getTag().toString().trim().equalsIgnoreCase("new")) {
                        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract
                                .Contacts.CONTENT_URI);
                        // request code of the add-contact screen
                        activity.startActivityForResult(intent, 80);
                    }
                } catch (Exception w) {
                    w.printStackTrace();
                }
            }
        });
    }

    private LayoutInflater inflater = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // A local inflater taken from the parent is used here, shadowing the field.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == contactViewType) {
            View contactView = inflater
                    .inflate(R.layout.adapter_user_view, parent, false);
            viewHolder = new ContactViewHolder(contactView);
        } else {
            View loadingView = inflater
                    .inflate(R.layout.view_pagination_loading_layout, parent, false);
            viewHolder = new LoadingViewHolder(loadingView);

        }
        return viewHolder;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {

        private TextView nameView;
        private View rootView;
        private TextView designView;
        private SimpleDraweeView photoView;
        private CheckBox checkBox;

        public ContactViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            designView = (TextView) itemView.findViewById(R.id.txt_design);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position is always passed as 0, so a listener must identify the row from the view
            // itself.
            if (contactClickListener != null) {
                contactClickListener.onItemClick(v, 0);
            }
        }
    }

    protected class LoadingViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout progressContainer;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressContainer = (LinearLayout) itemView.findViewById(R.id.lay_progress);
        }
    }

    public void setCheckedListener(CheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }


}
