/*
 * Hosts a two-tab pager of ReportFragment pages for one report, one for today's date and one for
 * the day before. onCreate reads the id, name and owner extras first, so the toolbar title and the
 * fragment arguments can use them. After the tabs and pager are set up, it starts a
 * UIStatsReportTask for the report id and owner id.
 */
package jalvilia.uistats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import jalvilia.task.UIStatsReportTask;
import jalvilia.uistats.fragment.ReportFragment;

import com.norrorex.bpo.R;
import com.norrorex.login.TabbedActivity;

import common.utils.DateUtils;

import java.util.ArrayList;

public class UIStatsReportActivity extends TabbedActivity {
    private String reportId;
    private String ownerId;
    private String reportName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_viewpager);
        readIntentExtras();
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null.
        setupToolbar("" + reportName, "Time Log");
        setupTabs();
        setupPager();
        new UIStatsReportTask(this, reportId, ownerId).execute();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reportId = bundle.getString("id");
            reportName = bundle.getString("name");
            ownerId = bundle.getString("ownerId");
        }
    }

    @Override
    public void setupTabs() {
        super.setupTabs();
    }

    @Override
    public void setupPager() {
        super.setupPager();
    }

    @Override
    public void addFragments(ArrayList<Fragment> mFragmentList) {
        ReportFragment todayFragment = new ReportFragment();
        Bundle todayArgs = new Bundle();
        todayArgs.putString("title", "To-day");
        todayArgs.putString("id", "" + reportId);
        todayArgs.putString("name", "" + reportName);
        todayArgs.putString("cDate", "" + DateUtils.getInstance(getApplicationContext()).getCurrentDateByFormat("yyyy-MM-dd"));
        todayFragment.setArguments(todayArgs);
        mFragmentList.add(todayFragment);
        ReportFragment yesterdayFragment = new ReportFragment();
        Bundle yesterdayArgs = new Bundle();
        yesterdayArgs.putString("title", "Yesterday");
        yesterdayArgs.putString("id", "" + reportId);
        yesterdayArgs.putString("name", "" + reportName);
        yesterdayArgs.putString("cDate", "" + DateUtils.getInstance(getApplicationContext()).getDatePastorFutureByFormate("yyyy-MM-dd", -1));
        yesterdayFragment.setArguments(yesterdayArgs);
        mFragmentList.add(yesterdayFragment);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the event still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
