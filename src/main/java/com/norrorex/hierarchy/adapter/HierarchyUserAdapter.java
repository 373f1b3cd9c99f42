/*
 * Lists HierarchyEmployeT rows in a paged RecyclerView for plain browsing. Each row shows a name,
 * a count-and-designation line and a remote photo, and taps go to UserClickListener. Null entries
 * in items are loading footers. The scroll listener installed by the constructor calls
 * paginationListener once the user is within ten rows of the end, then stays quiet until the
 * caller calls resetLoading after adding the next page.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.product.views.RecyclerViewFastScroller;

import common.callbacks.CompletionListener;
import common.db.tables.HierarchyEmployeT;
import common.utils.AESHelper;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

public class HierarchyUserAdapter extends RecyclerView.Adapter implements RecyclerViewFastScroller.SectionNameProvider {

    /**
     * The caller's list is kept by reference; entries are employees or null footers.
     */
    private ArrayList<HierarchyEmployeT> items;
    private Activity activity;
    private CompletionListener paginationListener;
    //Pagination
    private int visibleThreshold = 10;
    private int lastVisible, totalCount;
    /**
     * True from the moment a page is requested until resetLoading, so repeated scroll callbacks
     * cannot request the same page twice.
     */
    private boolean loading;
    private LinearLayoutManager layoutManager;
    private final int TYPE_ITEM = 1;
    private final int TYPE_LOADING = 0;
    private UserClickListener clickListener;
    private LayoutInflater inflater = null;
    private RecyclerView recyclerView;
    private Singleton singleton;

    public HierarchyUserAdapter(Activity activity,ArrayList<HierarchyEmployeT> items,RecyclerView recyclerView,LinearLayoutManager layoutManager){
        this.activity=activity;
        this.items=items;
        this.recyclerView=recyclerView;
        this.layoutManager=layoutManager;
        singleton=Singleton.getInstance(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The listener is registered at construction, so paginationListener can be set afterwards
        // and is read on each threshold check.
        attachScrollListener();
    }

    public void resetLoading() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gets the loading footer; any other entry is bound as a UserViewHolder row.
        return items.get(position)!=null?TYPE_ITEM:TYPE_LOADING;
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
                // Example: 30 rows with the last visible row at 20 gives 30 <= 20 + 10, so a
                // request fires; at 19 it does not.
                if (!loading && totalCount <= (lastVisible + visibleThreshold)) {
                    if (paginationListener != null)
                        paginationListener.onDone();

                    // Set whether or not a listener exists, so no request fires again until
                    // resetLoading.
                    loading = true;
                }
            }
        });
    }

    @Override
    public String getSectionName(int position) {
        // Returns "-" when the name is null or empty, since charAt(0) then throws and the catch
        // keeps the default.
        String name="-";
        try {
            name=Character.toString(items.get(position).getEmpName().charAt(0));
        }catch (Exception e){
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder ch = (UserViewHolder) holder;
            HierarchyEmployeT item = (HierarchyEmployeT) items.get(position);
            if(MyUtilities.hasValue(item.getDesignation())) {
                String count1="";
                // An empCount of 5 with designation "Lead" shows "5, Lead". Zero drops the prefix,
                // and no designation shows "---" regardless of the count.
                if(item.getEmpCount()>0){
                    count1=item.getEmpCount()+", ";
                }
                ch.designText.setText("" + count1+item.getDesignation());
            }else {
                ch.designText.setText("---");
            }

            // The row layout has a checkbox, but this adapter hides it on every bind.
            ch.checkBox.setVisibility(View.GONE);
            ch.nameText.setText("" + item.getEmpName());
            // Unlike the drill list, the tag here is the employee object itself, which is what
            // click receivers read.
            ch.rowView.setTag(item);

            try {
                // The encrypted base path from ServerUrls.host plus "profilepics/" is joined with
                // the owner id, "_", the employee id and ".png". A failure is only logged.
                Uri photoUrl=Uri.parse(AESHelper.encrypt(common.services.ServerUrls.host("http://media.example/") + "profilepics/")+singleton.getOwnerId() + "_"+ item.getEmpId()+".png");
                ch.imageView.setImageURI(photoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A fresh listener per bind passes the row view, tagged with this employee, and always
            // 0 as the index.
            bindListeners(ch);
        }else {
            ProgressViewHolder progressViewHolder=(ProgressViewHolder)holder;
            View view = inflater.inflate(R.layout.view_paginationcircle_progress, null);
            // Cleared before the spinner is added, so rebinding a recycled footer keeps a single
            // spinner.
            progressViewHolder.progressContainer.removeAllViews();
            progressViewHolder.progressContainer.addView(view);
        }
    }

    private void bindListeners(UserViewHolder ch){
        ch.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onItemClick(view, 0);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from((viewGroup.getContext()));
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.adapter_user_view, viewGroup, false);
            UserViewHolder cvh = new UserViewHolder(view);
            vh = cvh;
        } else {
            // Any view type other than TYPE_ITEM gets the footer layout.
            View view = inflater.inflate(R.layout.view_pagination_loading_layout, viewGroup, false);
            ProgressViewHolder pvh = new ProgressViewHolder(view);
            vh = pvh;
        }

        return vh;
    }

    public void setClickListener(UserClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface UserClickListener {
        void onItemClick(View view, int index);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView designText;
        private ImageView imageView;
        private CheckBox checkBox;
        //View listener
        private View rowView;

        public UserViewHolder(View view) {
            super(view);
            rowView = view;
            nameText=(TextView) view.findViewById(R.id.txt_name);
            designText=(TextView) view.findViewById(R.id.txt_design);
            imageView = (ImageView) view.findViewById(R.id.image);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    protected class ProgressViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout progressContainer;

        public ProgressViewHolder(View view) {
            super(view);
            progressContainer = (LinearLayout) view.findViewById(R.id.lay_progress);
        }
    }
}
