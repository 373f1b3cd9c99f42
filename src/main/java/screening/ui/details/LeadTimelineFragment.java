/*
 * Shows a lead's followup history as a list of entries grouped under date headers. initViews takes
 * the lead from the hosting ScreeningDetailsActivity, builds a SQL filter on its leadId or local
 * id, and attaches a TimelineAdapter over the shared items list. showMessage clears items, reads
 * the lead's followups from the local database newest first, regroups them with groupByDate and
 * switches the frame between loading, empty and content views. That reload runs on resume, on a
 * timeline broadcast, when a stage dialog reports back and after each server response. An empty
 * first load, or the refresh menu item, asks the server for the followups through fetchFollowups.
 * initViews has to run before showMessage, because it creates items, leadFilter and the adapter.
 */
package screening.ui.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.norrorex.bpo.R;
import com.product.fragments.RecyclerFragment;
import com.product.model.ServiceResponse;

import common.callbacks.MessageListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.model.HeaderDate;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.utils.BroadcastListnerUtils;
import common.utils.MyUtilities;

import java.util.ArrayList;
import java.util.HashMap;

import screening.ui.ScreeningDetailsActivity;
import screening.ui.adapters.TimelineAdapter;

public class LeadTimelineFragment extends RecyclerFragment {

    /**
     * SQL where-clause passed to every query in showMessage, built by string concatenation from
     * the lead's ids.
     */
    public String leadFilter = null;
    public LeadT lead = null;

    private ArrayList<Object> items;
    private TimelineAdapter timelineAdapter;
    private BroadcastListnerUtils receiverUtils;

    /**
     * Upper bound on rows read per load; it is appended as a LIMIT after the mDate DESC ordering,
     * so only the newest 200 followups are shown.
     */
    private int pageSize = 200;

    /**
     * Ensures an empty local result triggers at most one automatic server request per fragment
     * instance; the refresh menu item calls fetchFollowups without checking it.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiverUtils = new BroadcastListnerUtils(getContext());
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        try {
            // The cast only succeeds under ScreeningDetailsActivity; otherwise the exception is
            // caught below and no adapter is attached.
            lead = ((ScreeningDetailsActivity) getActivity()).lead;

            // When MyUtilities.hasValue returns true, followups are matched on leadId; otherwise
            // they are matched on the local _id.
            if (MyUtilities.hasValue(lead.getLeadId())) {
                leadFilter = "leadId ='" + lead.getLeadId() + "'";
            } else {
                leadFilter = "localId ='" + lead.get_id() + "'";
            }

            items = new ArrayList<>();

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            timelineAdapter = new TimelineAdapter(getActivity(), items);
            recyclerView.setAdapter(timelineAdapter);
            loadFrameLayout.showContentView();

            timelineAdapter.setOnItemClickListener(new TimelineAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View aView, int position) {

                    try {
                        // Relies on the adapter having stored the row's LeadFollowupT as the view
                        // tag.
                        LeadFollowupT dbBean = (LeadFollowupT) aView.getTag();
                        // Followups of type "11" open no dialog; every other type opens a
                        // LeadStageDialog with followupListener, so a message from the dialog
                        // reloads the timeline.
                        if (!dbBean.getFollowupType().equalsIgnoreCase("11")) {
                            LeadStageDialog stageDialog = new LeadStageDialog();
                            stageDialog.setFollowupData(getContext(), dbBean, lead, followupListener);
                            stageDialog.show(getFragmentManager(), "dialog");
                        }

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
    public void onPause() {
        super.onPause();

        try {
            if (refreshReceiver != null) {
                // This unregisters the receiver that onResume() registers through the same
                // receiverUtils, so the two calls stay paired.
                receiverUtils.unRegisterCallBackReceivers(getActivity(), refreshReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (refreshReceiver != null) {
                receiverUtils.registerCallBackReceivers(getActivity(), refreshReceiver, "com.norrorex.recruitment.RECRUITMENT.TIMELINE");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The timeline is reloaded from the local store every time onResume() runs.
        showMessage(null, leadFilter);
    }

    @Override
    public void setupListeners(View view) {
        super.setupListeners(view);
    }

    @Override
    public void showMessage(final String message, final String filter) {

        try {
            // items is the adapter's backing list, so it is cleared and refilled in place rather
            // than replaced, keeping the adapter's reference valid.
            items.clear();
            loadFrameLayout.showLoadingView();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    ArrayList<Object> temp = new ArrayList<>();

                    // Rows arrive ordered by mDate descending, so groupByDate emits date headers
                    // newest first as well.
                    temp.addAll(CallCenterDatabase.getInstance(getContext())
                            .query(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS,
                                    filter, new LeadFollowupT(),
                                    "mDate DESC LIMIT " + pageSize));

                    items.addAll(groupByDate(temp));

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (items.size() <= 0) {
                                loadFrameLayout.showEmptyView();

                                // Nothing stored locally yet: fetch once from the server.
                                if (firstLoad) {
                                    firstLoad = false;
                                    fetchFollowups();
                                }
                            } else {
                                loadFrameLayout.showContentView();
                            }
                            // Runs in both branches, so an emptied list is redrawn as well as a
                            // filled one.
                            timelineAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            // Executes on the calling thread.
            thread.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(ServiceResponse serviceResponse, int callType) {
        // The timeline is re-read from the local database after any response rather than built
        // from serviceResponse.
        loadFrameLayout.showContentView();
        showMessage(null, leadFilter);
    }

    /**
     * Registered in onResume for the TIMELINE action and removed in onPause; any matching
     * broadcast triggers a full reload.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMessage(null, leadFilter);
        }
    };

    MessageListener followupListener = new MessageListener() {
        @Override
        public void onMessage(String message) {
            showMessage(null, leadFilter);
        }
    };

    private void fetchFollowups() {
        // Posts a body built from the lead's leadId to the followups URL; the reply comes back
        // through onResponse, which reloads the list.
        fetchData(ApiUrls.getInstance().leadFollowUpsUrl, new JsonRequestBuilder(getContext()).buildLeadJson(lead.getLeadId()), new ServerDataSyncer());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            fetchFollowups();
        }

        return super.onOptionsItemSelected(item);
    }

    // Places each followup under a date header, keeping the order of first appearance.
    private ArrayList<Object> groupByDate(ArrayList<Object> dbBeansList) {

        ArrayList<Object> keysList = new ArrayList<>();
        ArrayList<Object> groupedItems = new ArrayList<>();
        HashMap<String, ArrayList<LeadFollowupT>> data = new HashMap<>();

        // Example: followups dated A, B, A give keysList [A, B] and output [header A, first,
        // third, header B, second].
        for (int i = 0; i < dbBeansList.size(); i++) {

            LeadFollowupT dbBean = (LeadFollowupT) dbBeansList.get(i);

            String localDate = dbBean.getOnlyDate();

            Log.v("MYTAG", localDate);

            // keysList keeps insertion order while the HashMap holds the lists, since HashMap
            // iteration order would not follow the query order.
            if (keysList.contains(localDate)) {
                data.get(localDate).add(dbBean);
            } else {
                keysList.add(localDate);
                ArrayList<LeadFollowupT> list = new ArrayList<>();
                list.add(dbBean);
                data.put(localDate, list);
            }
        }

        for (int i = 0; i < keysList.size(); i++) {
            groupedItems.add(new HeaderDate((String) keysList.get(i)));
            groupedItems.addAll(data.get(keysList.get(i)));
        }

        return groupedItems;
    }
}
