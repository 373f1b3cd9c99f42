/*
 * Shows two help pages in tabs: a create-ticket web form and a history web page, served by a
 * FragmentStatePagerAdapter that remembers the page the pager last marked as primary. When the
 * screen starts, a tab is selected or a refresh request succeeds, refreshCurrentFragment reloads
 * that primary page according to its fragment type. The refresh menu item sends a form-fields
 * request when online; its response either refreshes the current page or shows the server message.
 * onCreate must run initViews before setupTabListener, which uses the tab strip, app bar and
 * pager.
 */
package callcenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import callcenter.ui.fragments.FormWebViewFragment;
import callcenter.ui.fragments.HelpWebFragment;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

/**
 * {@link HelpActivity} provides the help screens of the application: creating a
 * ticket and its history.
 */

public class HelpActivity extends AppCompatActivity implements ResponseListener {
    private Activity activity;
    public Singleton session;
    private ViewPager viewPager;
    private HelpPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private AppBarLayout appBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.influater_tabs_viewpager);
        activity = this;
        // The shared session is taken with getInstance, and the activity keeps it public for its
        // fragments.
        session = Singleton.getInstance(activity);
        initViews();
        setupTabListener();
    }

    private void initViews() {
        try {
            appBar = (AppBarLayout) findViewById(R.id.appBar);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.title_home_help));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            pagerAdapter = new HelpPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // A limit of 2 covers the one other page, so both fragments stay alive while switching
            // tabs.
            viewPager.setOffscreenPageLimit(2);
            tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class HelpPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<Fragment> fragments;
        /**
         * Set only in setPrimaryItem, so it stays null until the pager first marks a page primary.
         */
        Fragment currentFragment;

        public HelpPagerAdapter() {
            super(getSupportFragmentManager());
            fragments = createFragments();
        }

        /**
         * Index 0 is the ticket form and index 1 is the history page; this order fixes the tab
         * order.
         */
        private ArrayList<Fragment> createFragments() {
            ArrayList<Fragment> fragments = new ArrayList<Fragment>();
            FormWebViewFragment fragment1 = FormWebViewFragment.newInstance();
            Bundle args1 = new Bundle();
            args1.putString("title", "Create Ticket");
            fragment1.setArguments(args1);
            fragments.add(fragment1);

            HelpWebFragment fragment2 = HelpWebFragment.newInstance();
            Bundle args2 = new Bundle();
            args2.putString("title", "History");
            fragment2.setArguments(args2);
            fragments.add(fragment2);

            return fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The object is what instantiateItem returned for this position, which is a Fragment,
            // so the cast holds.
            currentFragment = (Fragment) object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each fragment must carry a "title" argument, as createFragments sets, because it is
            // read without a null check.
            return fragments.get(position).getArguments().getString("title");
        }
    }

    private void setupTabListener() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // After moving the pager, the page the adapter last marked primary is reloaded.
                appBar.setExpanded(true);
                viewPager.setCurrentItem(tab.getPosition());
                refreshCurrentFragment();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onResponse(ServiceResponse response, int requestId) {
        // A null response does nothing. A failure with a body only shows its message, and the
        // request id is not examined.
        if (response != null && response.isSuccess()) {
            refreshCurrentFragment();
        } else if (response != null) {
            MyUtilities.showToast(activity, response.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start, currentFragment can still be null, in which case neither instanceof
        // check matches and nothing is reloaded.
        refreshCurrentFragment();
    }

    public void refreshCurrentFragment() {
        try {
            if (viewPager != null) {
                int pos = viewPager.getCurrentItem();
                Fragment fragment = pagerAdapter.currentFragment;
                // Dispatch is by the fragment's type: the ticket form reloads its form with this
                // activity, and the history page reinitialises its web view.
                if (fragment instanceof FormWebViewFragment) {
                    ((FormWebViewFragment) fragment).loadForm(activity);
                } else if (fragment instanceof HelpWebFragment) {
                    ((HelpWebFragment) fragment).initWebView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    /**
     * Reloads the help data from the server, or shows a no-internet message when offline.
     */
    public void fetchTickets() {
        try {
            if (MyUtilities.isOnline(activity)) {
                // The request uses id 1, and its success leads through onResponse back to
                // refreshCurrentFragment.
                ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().formFieldsUrl,
                        new JsonRequestBuilder(activity).buildFidUserJson(activity, "164"), true, this, new ServerDataSyncer(), 1);
            } else {
                MyUtilities.showToastNoInternet(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_refresh) {
            fetchTickets();
        }
        // Both handled items still fall through to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
