/*
 * Shows appointments and call-backs as two swipeable tabs and keeps the visible tab's list
 * current. onCreate builds the toolbar, pager and tabs first, because registerListeners attaches
 * to the tab layout created there. Tab selection, a local "com.product.pushreceived" broadcast,
 * each onStart and each successful server response all lead to refreshCurrentFragment, which asks
 * whichever fragment is on screen to reload. fetchCallData clears the stored rows for the current
 * tab's type and requests report data for a date range, with this activity as the response
 * listener.
 */
package callcenter.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.norrorex.bpo.R;

import callcenter.ui.fragments.AppointmentsFragment;
import callcenter.ui.fragments.CallbacksFragment;

import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

public class AppointmentNCallBacksActivity extends AppCompatActivity implements ResponseListener {
	public Singleton singleton;
	private Activity activity;
	private Toolbar toolbar;
	private AppBarLayout appBar;
	private TabLayout tabLayout;
	private ViewPager viewPager;

	private AppointmentPagerAdapter pagerAdapter;
	/**
	 * Kept in a field so onDestroy can unregister the same instance that was registered.
	 */
	private BroadcastReceiver pushReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.influater_tabs_viewpager);
		activity = this;
		singleton = Singleton.getInstance(activity);
		setupViews();
		registerListeners();
	}

	private void setupViews() {
		try {
			appBar = (AppBarLayout) findViewById(R.id.appBar);
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setTitle(getResources().getString(R.string.title_home_appointments_callbacks));
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			viewPager = (ViewPager) findViewById(R.id.viewpager);
			pagerAdapter = new AppointmentPagerAdapter();
			viewPager.setAdapter(pagerAdapter);
			// There are only two pages, so a limit of 2 keeps both fragments alive while swiping
			// instead of recreating the hidden one.
			viewPager.setOffscreenPageLimit(2);

			tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
			tabLayout.setupWithViewPager(viewPager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerListeners() {
		IntentFilter filter = new IntentFilter("com.product.pushreceived");
		pushReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshCurrentFragment();
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, filter);

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The pager is moved before the refresh because refreshCurrentFragment reads
				// getCurrentItem to pick the fragment to reload.
				appBar.setExpanded(true);
				viewPager.setCurrentItem(tab.getPosition());
				refreshCurrentFragment();
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

	}

	@Override
	public void onResponse(ServiceResponse response, int nature) {

		// A failed response shows its message, and a null response is ignored with no feedback.
		if (response != null && response.isSuccess()) {
			refreshCurrentFragment();
		} else if (response != null) {
			MyUtilities.showToast(activity, response.getMessage());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the visible tab each time the activity becomes visible, for example after
		// returning from another screen.
		refreshCurrentFragment();
	}

	@Override
	protected void onDestroy() {
		if (pushReceiver != null) {
			// Stops push broadcasts from reaching this activity once it is destroyed.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
		}
		super.onDestroy();
	}

	public void refreshCurrentFragment() {
		try {
			if (viewPager != null) {
				int currentPosition = viewPager.getCurrentItem();
				// getItem returns the instance recorded by instantiateItem, which is the fragment
				// attached to the pager, so the load call reaches the one on screen. Position 0
				// calls loadAppointments and position 1 calls loadCallbacks, and any exception is
				// only printed.
				Fragment hF = pagerAdapter.getItem(currentPosition);
				if (hF instanceof AppointmentsFragment) {
					((AppointmentsFragment) hF).loadAppointments();
				} else if (hF instanceof CallbacksFragment) {
					((CallbacksFragment) hF).loadCallbacks();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fetchCallData(String fromDate, String toDate) {
		if (MyUtilities.isOnline(activity)) {
			String urlToget;
			if (viewPager != null) {
				        // Tab positions start at 0 but the rType column and the request use types
				        // starting at 1. On the Call Backs tab, position 1 gives 2, so rows with
				        // rType='2' are deleted and the report is requested with "2".
				        int currentPageIndex = 1 + viewPager.getCurrentItem();
				CallCenterDatabase.getInstance(activity).delete(ProviderContract.ContentUris2.APPOINTMENT_DAILER_CONTACTS, "rType='" + currentPageIndex + "'");
				urlToget = ApiUrls.getInstance().remaindersUrl;
				ServerRequestTask.newInstance().run(activity, urlToget, new JsonRequestBuilder(activity).buildReportJson(fromDate, toDate,"" + currentPageIndex), true, this, new ServerDataSyncer(), 1);
			} else {
				// With no pager, it falls back to type 2 and uses the current date from
				// CustomUtils.getCurrentDateYearFirst as both the start and the end of the range.
				CallCenterDatabase.getInstance(activity).delete(ProviderContract.ContentUris2.APPOINTMENT_DAILER_CONTACTS, "rType=2");
				ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().remaindersUrl, new JsonRequestBuilder(activity).buildReportJson(CustomUtils.getCurrentDateYearFirst(), CustomUtils.getCurrentDateYearFirst(),"2"), true, this, new ServerDataSyncer(), 1);
			}
		} else {
			MyUtilities.showToast(activity, "No Internet Connection.");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pager adapter over a list built once: index 0 is an AppointmentsFragment titled
	 * "Appointments" and index 1 is a CallbacksFragment titled "Call Backs".
	 */
	class AppointmentPagerAdapter extends FragmentStatePagerAdapter {
		ArrayList<Fragment> fragments;

		public AppointmentPagerAdapter() {
			super(AppointmentNCallBacksActivity.this.getSupportFragmentManager());
			fragments = createFragments();
		}

		private ArrayList<Fragment> createFragments() {
			ArrayList<Fragment> tempFragList = new ArrayList<Fragment>();
			AppointmentsFragment appointmentsFragment = AppointmentsFragment.newInstance();
			Bundle args = new Bundle();
			// The "title" argument is read back in getPageTitle as the tab label.
			args.putString("title", "Appointments");
			appointmentsFragment.setArguments(args);
			tempFragList.add(appointmentsFragment);

			CallbacksFragment callbacksFragment = CallbacksFragment.newInstance();
			Bundle args2 = new Bundle();
			args2.putString("title", "Call Backs");
			callbacksFragment.setArguments(args2);
			tempFragList.add(callbacksFragment);

			return tempFragList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class can return a fragment restored by the fragment manager rather than
			// the one made in createFragments, for example after the activity is recreated.
			// Storing it keeps getItem and refreshCurrentFragment pointing at the fragment that is
			// actually shown.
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
			// Restored fragments keep their arguments, so the title survives the swap made in
			// instantiateItem.
			return fragments.get(position).getArguments().getString("title");
		}
	}
}
