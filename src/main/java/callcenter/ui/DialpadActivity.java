/*
 * Shows a two-tab screen with a dialpad page and a call log page. The pages are built once in an
 * inner FragmentPagerAdapter and bound to the TabLayout, and each tab title is read from its
 * fragment's "title" argument. onCreate inflates the layout, then initViews looks up the toolbar,
 * pager and tab strip, and only then does setupPager use them, so that order must hold. setupPager
 * also registers a local broadcast receiver that finishes the screen when the manual-dial-off
 * action arrives, and onDestroy unregisters it.
 */
package callcenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import callcenter.ui.fragments.DataListFragment;
import callcenter.ui.fragments.DialpadFragment;

import com.norrorex.bpo.R;

import java.util.ArrayList;

/**
 * {@link DialpadActivity} shows the dialpad and the call log in tabs and closes
 * itself when manual dialling is switched off.
 */
public class DialpadActivity extends AppCompatActivity {
    private DialpadActivity activity;

    private ViewPager viewPager;

    private DialpadPagerAdapter pagerAdapter;

    private TabLayout tabLayout;

    /**
     * Non-null from setupPager until onDestroy unregisters it and sets it back to null.
     */
    private BroadcastReceiver manualDialOffReceiver;

    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the toolbar, viewpager and sliding_tabs ids, because initViews
        // casts each lookup without a null check.
        setContentView(R.layout.influater_tabs_viewpager);
        activity = this;
        initViews();
        setupPager();
    }

    @Override
    protected void onDestroy() {
        if (manualDialOffReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(manualDialOffReceiver);
            manualDialOffReceiver = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Dialpad");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up arrow closes the screen, but the item is still passed to super so the default
        // handling and return value are kept.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupPager() {
        try {
            pagerAdapter = new DialpadPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter
            // must be set on the pager first.
            tabLayout.setupWithViewPager(viewPager);

            IntentFilter intentFilter = new IntentFilter("com.product.manualdialoff");
            manualDialOffReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Finishing is posted through runOnUiThread; when the broadcast is already
                    // delivered on the UI thread, the Runnable runs at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(manualDialOffReceiver, intentFilter);

        } catch (Exception e) {
            // Any failure here is only logged, which can leave the pager without an adapter or the
            // receiver unregistered.
            e.printStackTrace();
        }
    }

    /**
     * Holds exactly two fragments, created once in the constructor: index 0 is the dialpad and
     * index 1 is the call log, and that order also fixes the tab order.
     */
    class DialpadPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public DialpadPagerAdapter() {
            super(getSupportFragmentManager());
            fragments = createFragments();
        }

        private ArrayList<Fragment> createFragments() {
            ArrayList<Fragment> fragments = new ArrayList<Fragment>();

            DialpadFragment fragment1 = DialpadFragment.newInstance();
            Bundle args1 = new Bundle();
            args1.putString("title", "Dialpad");
            fragment1.setArguments(args1);
            fragments.add(fragment1);


            DataListFragment fragment2 = DataListFragment.newInstance();
            Bundle args4 = new Bundle();
            args4.putString("title", "Call Log");
            fragment2.setArguments(args4);
            fragment2.setArguments(args4);
            fragments.add(fragment2);

            return fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions from 0 to getCount() - 1, so the list lookup stays
            // in range.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each fragment added in createFragments must carry a "title" argument, because it is
            // read back here without a null check.
            return fragments.get(position).getArguments().getString("title");
        }
    }

}
