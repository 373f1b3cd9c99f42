/*
 * Lists lead follow-ups of types 16 and 19 from the local database in up to four sections (Today,
 * Missed, Upcoming, Completed), and lets the user open the lead or tick a follow-up as done.
 * refreshList runs the four date-based queries and the stage-label lookup on a worker thread. It
 * then rebuilds the SectionedAdapter on the UI thread, with one FollowupSectionAdapter per
 * non-empty section. A reload happens on every onResume, after a response with request code 2, and
 * after each checkbox toggle. stageNames is filled by refreshList and read while rows are bound.
 */
package screening.ui.details;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.provider.BaseColumns;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.product.adapters.SectionAdapter;
import com.product.adapters.SectionedAdapter;
import com.product.fragments.RecyclerFragment;
import com.product.model.ServiceResponse;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.LeadFollowupT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder2;
import common.services.ServerDataSyncer;
import common.services.UCService;
import common.utils.DateUtils;
import common.utils.MyUtilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import screening.ui.ScreeningDetailsActivity;

public class FollowupListFragment extends RecyclerFragment {
    private SectionedAdapter adapter;
    /**
     * Flat copy of every row across all sections; refreshList only uses its size to choose between
     * the empty view and the content view.
     */
    private ArrayList<Object> items;
    public String searchQuery = null;
    /**
     * Written by refreshList's worker thread before any section is added, then read in
     * onBindItemViewHolder; it is null until the first refresh assigns it.
     */
    public HashMap<String, String> stageNames = null;


    @Override
    public void initViews(View view) {
        super.initViews(view);
        try {
            items = new ArrayList<Object>();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            adapter = new SectionedAdapter();
            recyclerView.setLayoutManager(mLayoutManager);
            // The content view is shown at once; refreshList then switches to the loading view and
            // later to the empty or content view.
            loadFrameLayout.showContentView();
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final Button moreButton;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
            moreButton = (Button) itemView.findViewById(R.id.btn_more);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads on each resume, which includes returning from the ScreeningDetailsActivity
            // that a row click opens.
            refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setupListeners(View view) {
        super.setupListeners(view);
    }

    /**
     * The database work runs off the UI thread; only the finished lists cross to the UI thread,
     * where the shared items list and the adapter are changed.
     */
    public void refreshList() {
        try {
            loadFrameLayout.showLoadingView();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                  try {
                    // Labels load before the lists so that rows bound after the rebuild can look
                    // them up.
                    stageNames = RecordStore.getInstance(getContext()).getLeadLabels();
                    final ArrayList<Object> todayItems = getTodayItems();
                    final ArrayList<Object> missedItems = getMissedItems();
                    final ArrayList<Object> upcomingItems = getUpcomingItems();
                    final ArrayList<Object> completedItems = getCompletedItems();

                    // If the fragment was detached while the queries ran, getActivity is null and
                    // the results are dropped.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            items.clear();
                            items.addAll(todayItems);
                            items.addAll(missedItems);
                            items.addAll(upcomingItems);
                            items.addAll(completedItems);

                            // Every refresh rebuilds from scratch, and the order of the addSection
                            // calls below fixes the order in which sections are shown.
                            adapter.removeAllSections();

                            // A section with no rows is skipped, so no header appears for it.
                            if (todayItems.size() > 0) {
                                FollowupSectionAdapter sectionAdapter = new FollowupSectionAdapter("Today", todayItems);
                                adapter.addSection(sectionAdapter);
                            }
                            if (missedItems.size() > 0) {
                                FollowupSectionAdapter sectionAdapter = new FollowupSectionAdapter("Missed", missedItems);
                                adapter.addSection(sectionAdapter);
                            }
                            if (upcomingItems.size() > 0) {
                                FollowupSectionAdapter sectionAdapter = new FollowupSectionAdapter("Upcoming", upcomingItems);
                                adapter.addSection(sectionAdapter);
                            }
                            if (completedItems.size() > 0) {
                                FollowupSectionAdapter sectionAdapter = new FollowupSectionAdapter("Completed", completedItems);
                                adapter.addSection(sectionAdapter);
                            }

                            if (items.size() <= 0) {
                                loadFrameLayout.showEmptyView();
                            } else {
                                loadFrameLayout.showContentView();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                }
            });
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(ServiceResponse response, int requestCode) {
        // Only request code 2 triggers a reload; responses with any other code are ignored here.
        if (requestCode == 2) {
            try {
                loadFrameLayout.showContentView();
                refreshList();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_filter, menu);
        MenuItem filterItem = menu.findItem(R.id.menu_filter);
        // Only the filter item is hidden; the other items from menu_search_filter stay visible.
        filterItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh sends three requests (followups, leads, lead stages), each with a fresh
        // user-info body and its own ServerDataSyncer; the item is passed on to super in every
        // case.
        if (id == R.id.menu_refresh) {

            fetchData(ApiUrls.getInstance().followupsUrl, new JsonRequestBuilder2(getContext()).buildUserInfo(), new ServerDataSyncer());
            fetchData(ApiUrls.getInstance().leadsUrl, new JsonRequestBuilder2(getContext()).buildUserInfo(), new ServerDataSyncer());
            fetchData(ApiUrls.getInstance().leadStagesUrl, new JsonRequestBuilder2(getContext()).buildUserInfo(), new ServerDataSyncer());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A row counts as today's when it comes after now and before today plus " 24:00:00". The
     * comparison is textual, which works because both sides use the fixed-width yyyy-MM-dd
     * HH:mm:ss form. For example, at D 13:05:00 a row at D 15:00:00 qualifies, because "24" sorts
     * after every real hour.
     */
    private ArrayList<Object> getTodayItems() {
        String dateQuery = "(followupType ='16' OR followupType ='19') AND isComp =0 AND (followupDate > '"
                + DateUtils.getInstance(getActivity()).getCurrentDateByFormat("yyyy-MM-dd' 'HH:mm:ss") + "' AND followupDate < '" + DateUtils.getInstance(getActivity()).getCurrentDateByFormat("yyyy-MM-dd")
                + " 24:00:00')";

        // At most 10 rows, newest mDate first.
        ArrayList<Object> list = CallCenterDatabase.getInstance(getContext()).query(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, dateQuery,
                new LeadFollowupT(), "mDate DESC LIMIT 10");
        return list;
    }

    /**
     * Missed rows lie strictly before now, as do today's rows strictly after it, so a row stamped
     * exactly at the current second falls into neither section.
     */
    private ArrayList<Object> getMissedItems() {
        String dateQuery = "(followupType ='16' OR followupType ='19') AND isComp =0 AND (followupDate < '"
                + DateUtils.getInstance(getActivity()).getCurrentDateByFormat("yyyy-MM-dd' 'HH:mm:ss") + "')";

        ArrayList<Object> list = CallCenterDatabase.getInstance(getContext()).query(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, dateQuery,
                new LeadFollowupT(), "mDate DESC LIMIT 10");

        return list;
    }

    /**
     * Upcoming rows start after the " 24:00:00" bound of today. A row at D+1 08:00:00 compares
     * above D 24:00:00 because the date part already differs.
     */
    private ArrayList<Object> getUpcomingItems() {
        String dateQuery = "(followupType ='16' OR followupType ='19') AND isComp =0 AND followupDate > '"
                + DateUtils.getInstance(getActivity()).getCurrentDateByFormat("yyyy-MM-dd") + " 24:00:00'";

        // Unlike the other sections, these rows are ordered by ascending mDate and capped at 15.
        ArrayList<Object> list = CallCenterDatabase.getInstance(getContext()).query(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, dateQuery,
                new LeadFollowupT(), "mDate ASC LIMIT 15");

        return list;
    }

    private ArrayList<Object> getCompletedItems() {
        // Completed rows are selected regardless of how old they are, as long as a followupDate is
        // set.
        String dateQuery = "(followupType ='16' OR followupType ='19') AND isComp =1 AND followupDate IS NOT NULL";

        ArrayList<Object> list = CallCenterDatabase.getInstance(getContext()).query(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, dateQuery,
                new LeadFollowupT(), "mDate DESC LIMIT 10");

        return list;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView noteView;
        private TextView dateView;
        private TextView createdByView;
        private CheckBox checkBox;
        private View rowView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
            noteView = (TextView) itemView.findViewById(R.id.txt_note);
            dateView = (TextView) itemView.findViewById(R.id.txt_date);
            createdByView = (TextView) itemView.findViewById(R.id.txt_created_by);
            checkBox = (CheckBox) itemView.findViewById(R.id.ch_close);
            // The item's root view receives whole-row clicks.
            rowView = itemView;
        }
    }

    /**
     * One titled section of follow-up rows. It keeps the list refreshList built for that section,
     * and each instance has its own date formats.
     */
    private class FollowupSectionAdapter extends SectionAdapter {
        private String title;
        private List<Object> items;
        private DateFormat displayFormat;
        private SimpleDateFormat parseFormat;

        FollowupSectionAdapter(String title, List<Object> items) {
            super(R.layout.adapter_section_header, R.layout.adapter_overall_stats);
            this.title = title;
            this.items = items;
            // parseFormat matches the stored followupDate text that the queries compare against;
            // displayFormat renders a day, abbreviated month, two-digit year and 12-hour time.
            this.displayFormat = new SimpleDateFormat("d-MMM-yy, hh:mm aaa");
            this.parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(View itemView) {
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            try {

                LeadFollowupT leadFollowupT = (LeadFollowupT) this.items.get(position);
                // Concatenating with "" turns a null remark into the text "null" instead of
                // throwing.
                itemHolder.noteView.setText("" + leadFollowupT.getRemarks());

                Date date = null;

                try {
                    // If parsing throws, the title and stage label are not set for this bind, but
                    // the strike-through and listeners below still apply.
                    date = parseFormat.parse(leadFollowupT.getFollowupDate());

                    // The queries only return types 16 and 19; 16 is titled as a follow-up and 19
                    // as an appointment.
                    if (leadFollowupT.getFollowupType().equalsIgnoreCase("16")) {
                        itemHolder.titleView.setText("Follow-Up at " + this.displayFormat.format(date));
                    } else if (leadFollowupT.getFollowupType().equalsIgnoreCase("19")) {
                        itemHolder.titleView.setText("Appointment at " + this.displayFormat.format(date));
                    }

                    if (MyUtilities.hasValue(leadFollowupT.getLeadStageId())) {
                        itemHolder.createdByView.setText("" + stageNames.get("" + leadFollowupT.getLocalId()));
                    } else {
                        itemHolder.createdByView.setText("" + stageNames.get("" + leadFollowupT.getLocalId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both branches set the flags explicitly because holders are reused across rows.
                // isComp 1 ORs STRIKE_THRU_TEXT_FLAG in, and 0 masks it out.
                if (leadFollowupT.getIsComp() == 0) {
                    itemHolder.noteView.setPaintFlags(itemHolder.noteView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    itemHolder.titleView.setPaintFlags(itemHolder.titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    itemHolder.checkBox.setChecked(false);
                } else {
                    itemHolder.noteView.setPaintFlags(itemHolder.noteView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    itemHolder.titleView.setPaintFlags(itemHolder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    itemHolder.checkBox.setChecked(true);
                }

                // Both listeners read the follow-up from the view tag, so a recycled holder always
                // acts on the row it currently shows.
                itemHolder.rowView.setTag(leadFollowupT);
                itemHolder.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            LeadFollowupT leadFollowupT = (LeadFollowupT) v.getTag();

                            Intent intent = new Intent(FollowupListFragment.this.getContext(), ScreeningDetailsActivity.class);
                            // The local id goes under BaseColumns._ID and the lead id under
                            // "leadId", both as strings.
                            intent.putExtra(BaseColumns._ID, "" + leadFollowupT.getLocalId());
                            intent.putExtra("leadId", "" + leadFollowupT.getLeadId());
                            FollowupListFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                itemHolder.checkBox.setTag(leadFollowupT);
                itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // A CheckBox toggles before its click listener runs, so isChecked is
                            // already the new state.
                            boolean isChecked = ((CheckBox) v).isChecked();
                            LeadFollowupT leadFollowupT = (LeadFollowupT) v.getTag();


                            if (isChecked) {
                                leadFollowupT.setIsComp(1);
                            } else {
                                leadFollowupT.setIsComp(0);
                            }

                            // The sync flag is reset on every toggle before the row is saved by
                            // _id. The save must come before refreshList so that the re-query sees
                            // the new isComp and the row moves between sections.
                            leadFollowupT.setIsSyn(0);

                            CallCenterDatabase.getInstance(FollowupListFragment.this.getContext()).save(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS,
                                    leadFollowupT, false, "_id ='" + leadFollowupT.get_id()
                                            + "'");

                            refreshList();

                            // The UC service is started after the local save, so it runs with the
                            // new state already stored.
                            UCService.startUcWork(FollowupListFragment.this.getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);


        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.titleView.setText(title);
            // INVISIBLE hides the button but keeps its space in the header layout.
            headerHolder.moreButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reloads the list on any broadcast it receives, whatever the intent carries.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    private int limit = 6;

}
