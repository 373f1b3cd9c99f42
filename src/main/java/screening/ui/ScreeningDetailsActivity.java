package screening.ui;

import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.norrorex.bpo.R;

import common.db.RecordStore;
import common.db.tables.LeadT;
import common.utils.MyUtilities;

import screening.ui.details.LeadTimelineFragment;
import screening.ui.details.NextFollowupDialog;
import screening.ui.details.NumberPickerFragment;
import screening.ui.details.RatingFragment;
import screening.ui.details.RecruitmentInfoFragment;

/**
 * One lead (String extras "_id" = its local id, or "leadId"): timeline, recruitment info and call
 * rating as tabs; the menu calls the lead (number picker), sets the next follow-up and refreshes
 * the current tab.
 */
public class ScreeningDetailsActivity extends AppCompatActivity {
    public LeadT lead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String localId = extras != null ? extras.getString(BaseColumns._ID) : null;
        String leadId = extras != null ? extras.getString("leadId") : null;
        if (MyUtilities.hasValue(localId)) {
            lead = RecordStore.getInstance(this).findLead("_id=?", new String[]{localId});
        }
        if (lead == null && MyUtilities.hasValue(leadId)) {
            lead = RecordStore.getInstance(this).findLead("leadId=?", new String[]{leadId});
        }
        if (lead == null) {
            MyUtilities.showToast(this, "Lead not found.");
            finish();
            return;
        }
        setContentView(R.layout.activity_tab_viewpager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("" + lead.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new LeadTimelineFragment();
                }
                return position == 1 ? new RecruitmentInfoFragment() : new RatingFragment();
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Timeline" : position == 1 ? "Details" : "Rating";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_screening_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menu_call) {
            new NumberPickerFragment().show(getSupportFragmentManager(), "numbers");
            return true;
        } else if (id == R.id.menu_next_followup) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NextFollowupDialog())
                    .addToBackStack(null).commit();
            return true;
        }
        // menu_refresh goes on to the tab's fragment
        return super.onOptionsItemSelected(item);
    }
}
