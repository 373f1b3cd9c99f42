/*
 * Shows HierarchyEmployeT rows in a paged RecyclerView where each row can be checked in two ways,
 * filtered and tapped. Null entries in items are loading footers. A scroll listener asks
 * paginationListener for more data once the user is within ten rows of the end, and it waits for
 * resetLoading before asking again. Each bound row creates one DrillTag shared by all its
 * interactive views. Taps and checks go to three caller-set listeners: row, check (with a checkId
 * naming the control) and filter. Checked states are read from static lists in
 * SelectedMembersUtils.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.product.views.RecyclerViewFastScroller;

import common.callbacks.CompletionListener;
import common.db.tables.HierarchyEmployeT;
import common.utils.AESHelper;
import common.utils.MyUtilities;
import common.utils.SelectedMembersUtils;
import common.utils.Singleton;

import java.util.ArrayList;

public class HierarchyDrillAdapter extends RecyclerView.Adapter implements RecyclerViewFastScroller.SectionNameProvider {

    private ArrayList<HierarchyEmployeT> items;
    private Activity activity;
    /**
     * Called with onDone to request the next page; the caller must call resetLoading once that
     * page is in.
     */
    private CompletionListener paginationListener;
    //Listeners
    private DrillRowListener rowClickListener;
    private DrillCheckListener checkListener;
    private FilterClickListener filterListener;
    //Pagination
    private int visibleThreshold = 10;
    private int lastVisible, totalCount;
    private boolean loading;
    private LinearLayoutManager layoutManager;
    private final int TYPE_ITEM = 1;
    private final int TYPE_LOADING = 0;
    private LayoutInflater inflater = null;
    private RecyclerView recyclerView;
    /**
     * Taken once from Singleton.getInstance in the constructor and used only for the owner id in
     * photo URIs.
     */
    private Singleton singleton = null;

    public HierarchyDrillAdapter(Activity activity,ArrayList<HierarchyEmployeT> items,RecyclerView recyclerView,LinearLayoutManager layoutManager){
        this.activity=activity;
        this.items=items;
        this.recyclerView=recyclerView;
        this.layoutManager=layoutManager;
        singleton=Singleton.getInstance(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The scroll listener is registered here for the adapter's lifetime, so listeners set
        // later are read when the threshold is crossed.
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
        // A null entry is the loading footer; any other entry is bound as an employee row.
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
                // Example: 40 rows with the last visible row at 30 gives 40 <= 30 + 10, so a
                // request fires; at 29 it does not.
                if (!loading && totalCount <= (lastVisible + visibleThreshold)) {
                    if (paginationListener != null)
                        paginationListener.onDone();

                    // Set even without a listener, blocking further requests until resetLoading.
                    loading = true;
                }
            }
        });
    }

    @Override
    public String getSectionName(int position) {
        // Falls back to "-" when the name is null or empty, because charAt(0) then throws and the
        // catch keeps the default.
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
        if (holder instanceof DrillViewHolder) {
            final DrillViewHolder ch = (DrillViewHolder) holder;
            HierarchyEmployeT item = (HierarchyEmployeT) items.get(position);
            // One DrillTag per bind is shared as the tag of the row, both checkboxes, the
            // photo and the filter icon. Every listener therefore reads the same employee from its
            // view.
            com.product.model.DrillTag rowData=new com.product.model.DrillTag(item.getEmpId(),item.getEmpName(),item.getEmpCount());
            if(MyUtilities.hasValue(item.getDesignation())) {
                String count1="";
                // An empCount of 3 with designation "Manager" shows "3, Manager". A count of 0 or
                // below drops the prefix, and a missing designation shows "---" without the count.
                if(item.getEmpCount()>0){
                    count1=item.getEmpCount()+", ";
                }
                ch.designText.setText("" + count1+item.getDesignation());
            }else {
                ch.designText.setText("---");
            }

            ch.nameText.setText("" + item.getEmpName());
            ch.rowView.setTag(rowData);
            ch.singleCheckBox.setTag(rowData);
            ch.checkBox.setTag(rowData);

            try {
                // The encrypted base path is joined with the owner id, "_", the employee id and
                // ".png". A failure is logged and the image view is left as it was.
                Uri photoUrl=Uri.parse(AESHelper.encrypt(common.services.ServerUrls.host("http://media.example/") + "profilepics/")+singleton.getOwnerId() + "_"+ item.getEmpId()+".png");
                ch.imageView.setImageURI(photoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ch.imageView.setTag(rowData);
            ch.filterView.setTag(rowData);
            // Listeners go on before both checkboxes are set below, so a recycled box whose state
            // changes here fires onDrillCheck during binding.
            bindListeners(ch);

            // Both static lists hold employee ids. The drill list drives checkBox and the single
            // list drives singleCheckBox, and each box is unchecked when its list is null.
            if(SelectedMembersUtils.hierarchyDrillList!=null && SelectedMembersUtils.hierarchyDrillList.contains(item.getEmpId())){
                ch.checkBox.setChecked(true);
            }else {
                ch.checkBox.setChecked(false);
            }

            if(SelectedMembersUtils.hierarchySingleList!=null && SelectedMembersUtils.hierarchySingleList.contains(item.getEmpId())){
                ch.singleCheckBox.setChecked(true);
            }else {
                ch.singleCheckBox.setChecked(false);
            }
        }else {
            ProgressViewHolder progressViewHolder=(ProgressViewHolder)holder;
            // Cleared before the freshly inflated spinner is added, so a rebound footer holds
            // exactly one.
            View view = inflater.inflate(R.layout.view_paginationcircle_progress, null);
            progressViewHolder.progressLayout.removeAllViews();
            progressViewHolder.progressLayout.addView(view);
        }
    }

    private void bindListeners(DrillViewHolder ch){
        // checkId 1 identifies singleCheckBox and 2 identifies checkBox. The receiver gets the box
        // itself and reads the DrillTag from its tag.
        ch.singleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (checkListener != null)
                        checkListener.onDrillCheck(buttonView,isChecked,1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ch.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (checkListener != null)
                        checkListener.onDrillCheck(buttonView,isChecked,2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Passes filterView, whose tag is the row's DrillTag, so the receiver knows which employee
        // to filter on.
        ch.filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                if(filterListener!=null)
                    filterListener.onFilterClick(v);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // A photo tap is reported as a single-box check (checked true, checkId 1) without changing
        // either checkbox. The view passed is the image, tagged with the same DrillTag.
        ch.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(checkListener!=null)
                        checkListener.onDrillCheck(v,true,1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from((viewGroup.getContext()));
        // Any view type other than TYPE_ITEM gets the footer layout.
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.adapter_user_h_drill, viewGroup, false);
            DrillViewHolder cvh = new DrillViewHolder(view);
            vh = cvh;
        } else {
            View view = inflater.inflate(R.layout.view_pagination_loading_layout, viewGroup, false);
            ProgressViewHolder pvh = new ProgressViewHolder(view);
            vh = pvh;
        }

        return vh;
    }

    /**
     * Read at tap time by DrillViewHolder, so it may be set after rows are bound.
     */
    public void setRowClickListener(DrillRowListener row) {
        rowClickListener = row;
    }

    public void setCheckListener(DrillCheckListener check) {
        checkListener = check;
    }

    public void setFilterListener(FilterClickListener filter) {
        filterListener = filter;
    }

    protected class ProgressViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout progressLayout;

        public ProgressViewHolder(View view) {
            super(view);
            progressLayout = (LinearLayout) view.findViewById(R.id.lay_progress);
        }
    }

    public interface DrillRowListener {
        void onDrillRow(View view, int index);
    }

    public interface DrillCheckListener {
        void onDrillCheck(View view, boolean checked, int checkId);
    }

    public interface FilterClickListener {
        void onFilterClick(View view);
    }

    public class DrillViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private TextView designText;
        private ImageView imageView;
        private ImageView filterView;
        private CheckBox singleCheckBox;
        private CheckBox checkBox;
        //View listener
        private View rowView;

        public DrillViewHolder(View view) {
            super(view);
            rowView = view;
            nameText=(TextView) view.findViewById(R.id.txt_name);
            designText=(TextView) view.findViewById(R.id.txt_design);
            imageView = (ImageView) view.findViewById(R.id.image);
            filterView = (ImageView) view.findViewById(R.id.img_filter);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            singleCheckBox = (CheckBox) view.findViewById(R.id.chkbox_single);

            // Row taps are wired once per holder here rather than on each bind. The row view's tag
            // is replaced on every bind, so onClick always passes the current DrillTag, with 0 as
            // the index.
            rowView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (rowClickListener != null)
                rowClickListener.onDrillRow(v,0);
        }
    }
}
