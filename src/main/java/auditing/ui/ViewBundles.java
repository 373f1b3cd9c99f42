/*
 * Auditing screen that shows two tabs, To-Audit and Completed, in a ViewPager and reloads both
 * whenever a "com.product.pushreceived" local broadcast arrives, for example the one PushHandler
 * sends after saving or removing audits. onContentReady loads the configuration, builds the pager
 * and tabs and registers the receiver; onDestroy unregisters it. The options menu opens
 * FiltersActivity, and failed service responses on callback index 1 are shown as toasts.
 */
package auditing.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.MenuItem;

import auditing.ui.fragments.CompletedFragment;
import auditing.ui.fragments.ToAuditFragment;

import callcenter.ui.BaseToolbarActivity;

import com.norrorex.bpo.R;
import com.google.gson.Gson;

import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.db.RecordStore;
import common.db.tables.ConfigurationsT;
import common.utils.MyUtilities;

import java.util.ArrayList;

public class ViewBundles extends BaseToolbarActivity  implements ResponseListener {

    private ViewPager viewPager;
    private BundlesPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private AppBarLayout appBar;
    private ViewBundles activity;
    private BroadcastReceiver pushReceiver;
    /**
     * Loaded from the record store in onContentReady; stays null if that step throws first.
     */
    public ConfigurationsT config;

    @Override
    public void onToolbarSetup() {
        toolbar.setTitle("Auditing");
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_home_audit);
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        try{
            activity=this;
            config=RecordStore.getInstance(activity).findConfiguration(null);
            Log.v("MYTAG",new Gson().toJson(config)+"--config");
            viewPager = findViewById(R.id.viewpager);
            pagerAdapter = new BundlesPagerAdapter();
            viewPager.setAdapter(pagerAdapter);

            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            appBar = findViewById(R.id.appbar);
            // Selecting a tab re-expands the app bar before switching pages, so the tab strip
            // stays visible.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    appBar.setExpanded(true);
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            IntentFilter filter = new IntentFilter("com.product.pushreceived");
            // The receiver is kept in a field so onDestroy can unregister it. Refreshing is posted
            // to the main looper because it touches fragments and their views.
            LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                refreshFragments();
                            }catch(Exception e){e.printStackTrace();}
                        }
                    });

                }
            }, filter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onContentReady failed before registering, and
        // resetting the field makes a second call harmless.
        if (pushReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
            pushReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Holds the two pages in a fixed order, To-Audit at 0 and Completed at 1, and both tab titles
     * and refreshFragments rely on those positions.
     */
    class BundlesPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments;

        public BundlesPagerAdapter() {
            super(getSupportFragmentManager());
            fragments = createFragments();
        }

        /**
         * Each fragment carries its tab title as the "title" argument, which getPageTitle reads
         * back.
         */
        private ArrayList<Fragment> createFragments() {
            ArrayList<Fragment> fragments = new ArrayList<>();

            ToAuditFragment fragment = new ToAuditFragment();
            Bundle args = new Bundle();
            args.putString("title", "To-Audit");
            fragment.setArguments(args);
            fragments.add(fragment);

            CompletedFragment fragment2 = new CompletedFragment();
            Bundle args2 = new Bundle();
            args2.putString("title", "Completed");
            fragment2.setArguments(args2);
            fragments.add(fragment2);

            return fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager can return a restored fragment instead of the
            // one from createFragments. Storing it back makes refreshFragments reach the fragment
            // that is actually attached.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getArguments().getString("title");
        }
    }

    public void refreshFragments() {
        try{
            // The bound is the number of page views the pager currently holds, used as adapter
            // positions from 0. With two pages and the default offscreen limit of one, both are
            // normally held, so both get refreshed.
            int viewPagerSize = viewPager.getChildCount();
            for(int i = 0; i < viewPagerSize; i++){
                Fragment fragment = pagerAdapter.getItem(i);
                if(fragment instanceof ToAuditFragment){
                    ((ToAuditFragment) fragment).refresh(null, null);
                }
                else if(fragment instanceof CompletedFragment){
                    ((CompletedFragment) fragment).refresh(null, null);
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onResponse(ServiceResponse result, int callbackIndex) {
        try{
            // Successes are ignored, and failures produce a toast only for callback index 1.
            if(!result.isSuccess()){
                if(callbackIndex==1){
                    MyUtilities.showToast(activity,result.getMessage());
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.home:
                    finish();
                    break;
                // Opens the filter screen from the menu item inflated out of menu_auditing.
                case R.id.menu_all:
                    Intent i = new Intent(activity, FiltersActivity.class);
                    activity.startActivity(i);
                    break;
            }
        }catch (Exception e){e.printStackTrace();}
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_auditing, menu);
        // Returns the superclass result after inflating menu_auditing, so the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }
}
