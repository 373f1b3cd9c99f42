/*
 * Shows per-category totals of time spent for one report id and date in a two-column grid, and
 * opens a detailed report for the tapped category. onCreate reads the id, name and date from the
 * arguments, and onViewCreated builds the shared reports list and the adapter that holds it.
 * onActivityCreated then starts observing the view model, whose callback uses both. Each emission
 * clears reports, refills it through buildSummaries and refreshes the loading frame and adapter.
 * The same ArrayList is kept for the adapter's life, so it is cleared and refilled rather than
 * replaced.
 */
package jalvilia.uistats.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jalvilia.roomdb.tables.UIStatsReportT;
import jalvilia.roomdb.vm.UIStatsReportVM;
import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsDetailedReportActivity;
import jalvilia.uistats.adapter.StatsAdapter;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.utils.AppTypes;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends Fragment {
    private UIStatsReportVM viewModel;

    private ReportTypes statsCatalog;
    private ArrayList<UIStatsReportT> reports;
    private String reportId;
    private String reportName;
    private String reportDate;
    private StatsAdapter statsAdapter;

    public LoadFrameLayout loadFrame;
    public RecyclerView recyclerView;

    public ReportFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, getArguments returns null and the exception is only printed;
        // statsCatalog is created after the reads, so it then stays null too, and buildSummaries
        // later fails inside its own try.
        try {
            reportId = getArguments().getString("id");
            reportDate = getArguments().getString("cDate");
            reportName = getArguments().getString("name");
            statsCatalog = new ReportTypes();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View armView, Bundle savedInstanceState) {
        reports = new ArrayList<>();
        recyclerView = armView.findViewById(R.id.recyclerView);
        loadFrame = armView.findViewById(R.id.loadFrameLayout);
        // The loading view stays until the first observer callback calls refreshList.
        loadFrame.showLoadingView();
        // Two columns, so the ten summary rows form five lines.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        statsAdapter = new StatsAdapter(getContext(), reports);
        recyclerView.setAdapter(statsAdapter);

        statsAdapter.setListener(new StatsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tag holds the summary row's user id, "0" for the overall row or an AppTypes
                // value for a category, and it is parsed to an int for the appType extra.
                String appType = view.getTag().toString();
                if (appType != null) {
                    Intent intent = new Intent(getContext(), UIStatsDetailedReportActivity.class);
                    intent.putExtra("id", reportId);
                    intent.putExtra("name", reportName);
                    intent.putExtra("cDate", reportDate);
                    intent.putExtra("appType", Integer.parseInt(appType));
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, and observing starts here, after
        // onViewCreated has already set reports, statsAdapter and loadFrame for the callback to
        // use.
        viewModel = ViewModelProviders.of(this).get(UIStatsReportVM.class);
        loadReports();
    }

    private void loadReports() {

        // With the fragment as lifecycle owner, callbacks arrive only while it is started and stop
        // once it is destroyed.
        viewModel.getStatsReports(reportId, reportDate).observe(this, new Observer<List<UIStatsReportT>>() {
            @Override
            public void onChanged(List<UIStatsReportT> reportTS) {
                // Clearing first keeps each emission from appending a second set of summary rows
                // after the previous one.
                reports.clear();
                Log.v("MYTAG", "Obser data=" + reportDate);
                buildSummaries(reportTS);
                refreshList();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recycle_view, container, false);
    }

    private void refreshList() {
        // A completed buildSummaries always adds ten rows, so the empty view shows only when it
        // threw before its first add, such as on a null list.
        if (this.reports.size() <= 0) {
            this.loadFrame.showEmptyView();
        } else {
            this.loadFrame.showContentView();
        }

        // This adapter does no diffing, so every row is rebound after each refill.
        statsAdapter.notifyDataSetChanged();

    }

    // Sums the time spent per app type and adds one summary row for each
    private void buildSummaries(List<UIStatsReportT> list) {
        // Each kept record adds its differTime once to the total and at most once to a category:
        // the first list in the if-chain that contains its tag wins, and a tag in none of the
        // lists counts only toward the total. For example, 1000 ms with a chat tag, 2000 ms with a
        // tag in both the chat and audio conference lists, and 500 ms with an unlisted tag give
        // total 3500, chat 3000 and audio conference 0.
        try {
            List<String> chatTypes = this.statsCatalog.getChatTypes();
            List<String> jalviLiaTypes = this.statsCatalog.getJalviLiaTypes();
            List<String> auditingTypes = this.statsCatalog.getAuditingTypes();
            List<String> audioConferenceTypes = this.statsCatalog.getAudioConferenceTypes();
            List<String> rthrTypes = this.statsCatalog.getRthrTypes();
            List<String> communicationTypes = this.statsCatalog.getCommunicationTypes();
            List<String> screeningTypes = this.statsCatalog.getScreeningTypes();
            List<String> callCenterTypes = this.statsCatalog.getCallCenterTypes();
            List<String> manualDialedTypes = this.statsCatalog.getManualDialedTypes();


            long singleTime = 0;
            long chatTime = 0;
            long jalviLiaTime = 0;
            long auditingTime = 0;
            long audioConferenceChatTime = 0;
            long rthrTime = 0;
            long communicationTime = 0;
            long screeningTime = 0;
            long callCenterTime = 0;
            long manualDailedTime = 0;

            long totalTime = 0;

            for (int i = 0; i < list.size(); i++) {
                UIStatsReportT stats = list.get(i);
                // Null records and records without a stats id are skipped, so they add to neither
                // the total nor any category.
                if (stats == null || stats.getStatsId() == null) {
                    Log.v("MYTAG", "null");
                    continue;

                }
                // singleTime is overwritten for each record and only carries the current record's
                // duration into the sums below.
                singleTime = stats.getDifferTime();
                Log.v("MYTAG", "single=" + singleTime);
                totalTime = totalTime + singleTime;
                Log.v("MYTAG", "total=" + totalTime);
                if (chatTypes.contains(stats.getUiTag())) {
                    chatTime = chatTime + singleTime;
                } else if (jalviLiaTypes.contains(stats.getUiTag())) {
                    jalviLiaTime = jalviLiaTime + singleTime;

                } else if (audioConferenceTypes.contains(stats.getUiTag())) {
                    audioConferenceChatTime = audioConferenceChatTime + singleTime;

                } else if (auditingTypes.contains(stats.getUiTag())) {
                    auditingTime = auditingTime + singleTime;
                } else if (communicationTypes.contains(stats.getUiTag())) {
                    communicationTime = communicationTime + singleTime;

                } else if (rthrTypes.contains(stats.getUiTag())) {
                    rthrTime = rthrTime + singleTime;
                } else if (screeningTypes.contains(stats.getUiTag())) {
                    screeningTime = screeningTime + singleTime;
                } else if (callCenterTypes.contains(stats.getUiTag())) {
                    callCenterTime = callCenterTime + singleTime;

                } else if (manualDialedTypes.contains(stats.getUiTag())) {
                    manualDailedTime = manualDailedTime + singleTime;
                }

            }

            // Rows are appended in a fixed order with the overall total first, and every category
            // row is added even when its sum is 0, so the row count and order are the same for
            // every emission.
            UIStatsReportT totalSummemary = new UIStatsReportT();
            totalSummemary.setUiTag("Over All");
            // "0" marks the overall row; it becomes the view tag that the click listener parses
            // into the appType extra.
            totalSummemary.setUserId("0");
            totalSummemary.setDifferTime(totalTime);
            this.reports.add(totalSummemary);

            UIStatsReportT chatSummery = new UIStatsReportT();
            chatSummery.setUiTag("Chat");
            // Each category's user id is its AppTypes constant as a string, which the click
            // listener turns back into an int.
            chatSummery.setUserId("" + AppTypes.APP_CHAT);
            chatSummery.setDifferTime(chatTime);
            this.reports.add(chatSummery);

            UIStatsReportT jalviLiaSummery = new UIStatsReportT();
            jalviLiaSummery.setUiTag("Chat Center");
            jalviLiaSummery.setUserId("" + AppTypes.APP_CHAT_CENTER);
            jalviLiaSummery.setDifferTime(jalviLiaTime);
            this.reports.add(jalviLiaSummery);

            UIStatsReportT auditSummery = new UIStatsReportT();
            auditSummery.setUiTag("Auditing");
            auditSummery.setUserId("" + AppTypes.APP_AUDITING);
            auditSummery.setDifferTime(auditingTime);
            this.reports.add(auditSummery);

            UIStatsReportT audioChatSummery = new UIStatsReportT();
            audioChatSummery.setUiTag("Audio Conference");
            audioChatSummery.setUserId("" + AppTypes.APP_AUDIO_CONFERENCE);
            audioChatSummery.setDifferTime(audioConferenceChatTime);
            this.reports.add(audioChatSummery);

            UIStatsReportT speakSummery = new UIStatsReportT();
            speakSummery.setUiTag("Manual Dailed Calls");
            speakSummery.setUserId("" + AppTypes.APP_MANUAL_DAILED_CALL);
            speakSummery.setDifferTime(manualDailedTime);
            this.reports.add(speakSummery);

            UIStatsReportT screeningSummery = new UIStatsReportT();
            screeningSummery.setUiTag("Screening");
            screeningSummery.setUserId("" + AppTypes.APP_SCREENING);
            screeningSummery.setDifferTime(screeningTime);
            this.reports.add(screeningSummery);
            UIStatsReportT callCenterSummery = new UIStatsReportT();
            callCenterSummery.setUiTag("Call Center");
            callCenterSummery.setUserId("" + AppTypes.APP_CALL_CENTER);
            callCenterSummery.setDifferTime(callCenterTime);
            this.reports.add(callCenterSummery);

            UIStatsReportT communicationSummery = new UIStatsReportT();
            communicationSummery.setUiTag("Communication");
            communicationSummery.setUserId("" + AppTypes.APP_COMMUNICATION);
            communicationSummery.setDifferTime(communicationTime);
            this.reports.add(communicationSummery);

            UIStatsReportT rthrSummery = new UIStatsReportT();
            rthrSummery.setUiTag("RTHR");
            rthrSummery.setUserId("" + AppTypes.APP_RTHR);
            rthrSummery.setDifferTime(rthrTime);
            this.reports.add(rthrSummery);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
