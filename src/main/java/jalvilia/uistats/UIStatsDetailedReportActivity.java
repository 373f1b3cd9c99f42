/*
 * Shows the UI stats reports for one report id and date, filtered to the report types of one app
 * area. onCreate reads the id, date and app type from the intent extras, then builds the toolbar,
 * list and view model. The order matters because the toolbar title and the type filter both depend
 * on appType having been read. The view model's LiveData drives the list: each emission switches
 * the load frame to its empty or content state and hands the rows to the adapter.
 */
package jalvilia.uistats;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import jalvilia.roomdb.vm.UIStatsReportVM;
import jalvilia.uistats.adapter.StatsListAdapter;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.utils.AppTypes;

import java.util.ArrayList;
import java.util.List;

public class UIStatsDetailedReportActivity extends android.support.v7.app.AppCompatActivity {
    private String reportId, reportName, reportDate;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private UIStatsReportVM viewModel;
    private StatsListAdapter adapter;
    private LoadFrameLayout loadFrameLayout;
    private LinearLayoutManager layoutManager;
    private ReportTypes reportTypes;
    /**
     * Stays 0 when no extras arrive or the key is absent, and 0 selects the combined "Over All"
     * view.
     */
    private int appType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_thread);
        reportTypes = new ReportTypes();
        // Must run before setupViews, which starts observing with reportId, reportDate and
        // appType.
        readIntentExtras();
        setupViews();
        initState();
    }

    /**
     * Without an extras bundle all four fields keep their defaults: null strings and appType 0.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reportId = bundle.getString("id");
            reportName = bundle.getString("name");
            reportDate = bundle.getString("cDate");
            appType = bundle.getInt("appType");
        }
    }

    private void initState() {
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title follows the app type; a non-zero appType that matches no branch leaves the
        // toolbar title unchanged.
        if (appType == AppTypes.APP_CHAT_CENTER) {
            toolbar.setTitle("Chat Center");
        } else if (appType == AppTypes.APP_CHAT) {
            toolbar.setTitle("Chat");
        } else if (appType == AppTypes.APP_SCREENING) {
            toolbar.setTitle("Screening");
        } else if (appType == AppTypes.APP_AUDITING) {
            toolbar.setTitle("Auditing");
        } else if (appType == AppTypes.APP_AUDIO_CONFERENCE) {
            toolbar.setTitle("Audio Conference");
        } else if (appType == AppTypes.APP_COMMUNICATION) {
            toolbar.setTitle("Communication");
        } else if (appType == AppTypes.APP_RTHR) {
            toolbar.setTitle("RTHR");
        } else if (appType == AppTypes.APP_CALL_CENTER) {
            toolbar.setTitle("Call Center");
        } else if (appType == AppTypes.APP_MANUAL_DAILED_CALL) {
            toolbar.setTitle("Manual Dailed Calls");
        } else if (appType == 0) {
            toolbar.setTitle("Over All");
        }
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar exists here; the up arrow it enables
        // is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) findViewById(R.id.my_fab);
        fab.hide();
        layoutManager = new LinearLayoutManager(this);
        loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);
        // The loading state stays until the first emission in observeReports replaces it with the
        // empty or content state.
        loadFrameLayout.showLoading();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StatsListAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
        // Scoped to this activity, so the same view model instance survives configuration changes.
        viewModel = ViewModelProviders.of(this).get(UIStatsReportVM.class);
        observeReports();
    }

    private void observeReports() {
        // The observer is bound to this activity's lifecycle and receives updates only while it is
        // started. The filter is built once here; for example, APP_AUDITING gives ["9", "8"].
        viewModel.getStatsReportsFiltered(reportId, reportDate, getReportTypeIds()).observe(this, reportList -> {
            // An empty result shows the empty state, yet the list is still submitted so that any
            // rows shown before are replaced.
            if (reportList.size() <= 0) {
                loadFrameLayout.showEmpty();
            } else {
                loadFrameLayout.showContent();
            }
            adapter.submitList(reportList);
        });
    }

    /**
     * Maps appType to the report type ids used as a filter. appType 0 joins every group and gives
     * all twenty ids in group order: 1,2,3, then 4 to 7, then 10,11,12, then 9,8, and so on. A
     * non-zero appType that matches no branch returns an empty list.
     */
    private List<String> getReportTypeIds() {
        List<String> types = new ArrayList<>();
        if (appType == AppTypes.APP_CHAT) {
            types.addAll(reportTypes.getChatTypes());
        } else if (appType == AppTypes.APP_CHAT_CENTER) {
            types.addAll(reportTypes.getJalviLiaTypes());
        } else if (appType == AppTypes.APP_AUDIO_CONFERENCE) {
            types.addAll(reportTypes.getAudioConferenceTypes());
        } else if (appType == AppTypes.APP_AUDITING) {
            types.addAll(reportTypes.getAuditingTypes());
        } else if (appType == AppTypes.APP_COMMUNICATION) {
            types.addAll(reportTypes.getCommunicationTypes());
        } else if (appType == AppTypes.APP_RTHR) {
            types.addAll(reportTypes.getRthrTypes());
        } else if (appType == AppTypes.APP_CALL_CENTER) {
            types.addAll(reportTypes.getCallCenterTypes());
        } else if (appType == AppTypes.APP_SCREENING) {
            types.addAll(reportTypes.getScreeningTypes());
        } else if (appType == AppTypes.APP_MANUAL_DAILED_CALL) {
            types.addAll(reportTypes.getManualDialedTypes());
        } else if (appType == 0) {
            types.addAll(reportTypes.getChatTypes());
            types.addAll(reportTypes.getJalviLiaTypes());
            types.addAll(reportTypes.getAudioConferenceTypes());
            types.addAll(reportTypes.getAuditingTypes());
            types.addAll(reportTypes.getCommunicationTypes());
            types.addAll(reportTypes.getRthrTypes());
            types.addAll(reportTypes.getCallCenterTypes());
            types.addAll(reportTypes.getScreeningTypes());
            types.addAll(reportTypes.getManualDialedTypes());
        }
        return types;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
