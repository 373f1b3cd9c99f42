/*
 * Lets the user pick chat group members from an employee hierarchy shown as a single ViewPager
 * page, then saves the selection. The picks live in static lists in SelectedMembersUtils, which
 * are cleared on open and on cancel. The pager adapter swaps page 0 for a new HierarchyFragment as
 * the user drills down, and back presses climb a level using the employeeNames map. Saving sums
 * the four lists and commits them through CampaignMemUtiles on a worker thread. Back on the UI
 * thread it calls a hook, merges the members into an existing group, or returns the count to the
 * caller.
 */
package jalvilia.chatui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import jalvilia.roomdb.tables.ChatGroupT;
import jalvilia.roomdb.vm.ChatGroupVM;

import com.norrorex.bpo.R;
import com.norrorex.hierarchy.contacts.EmployeeLoader;
import com.norrorex.hierarchy.contacts.HierarchyFragment;
import com.norrorex.hierarchy.contacts.HierarchyItem;

import common.utils.CampaignMemUtiles;
import common.utils.MyUtilities;
import common.utils.SelectedMembersUtils;
import common.utils.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class GroupMemebrsSelectionActivity extends AppCompatActivity {

	private Singleton singleton;
	private  Toolbar toolbar;
	 private  ViewPager viewPager;
	 private  TabLayout tabLayout;
	 private HierarchyPagerAdapter pagerAdapter;
	private LinearLayout progressLayout;

	private ChatGroupVM viewModel;
	private ChatGroupT group;

	private String userId, groupId, groupName;

	/**
	 * Filled by createInitialTabs (userId to userId) and by load (empId to empName), and read by
	 * onTabMemberChanged to choose the id of the level above.
	 */
	private HashMap<String, String> employeeNames = null;
	/**
	 * Overwritten from the "isRoom" extra, where Bundle.getInt gives 0 if the key is absent.
	 */
	private int roomType = 1;
	private int selectedCount = 0;

	/**
	 * When true, the stored group is observed and saving merges the members into it instead of
	 * returning a result.
	 */
	private boolean isCreate = false;

	private CampaignMemUtiles memberUtils;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_group_members_selection);

		// Must exist before setupViews, because the adapter constructor writes the root entry into
		// it.
		employeeNames = new HashMap<String, String>();

		viewModel = ViewModelProviders.of(this).get(ChatGroupVM.class);

		// Clears the static selection first, so picks left from an earlier screen are not counted.
		clearSelection();
		// Must be built before loadIntentData, which calls resetGroupData on it.
		memberUtils = new CampaignMemUtiles(getApplicationContext());
		loadIntentData();
		setupViews();
		initState();
	}

	private  void loadIntentData() {
		try {

			Bundle arguments = getIntent().getExtras();
			if (arguments != null) {
				roomType = arguments.getInt("isRoom");
				groupId = arguments.getString("groupId");
				groupName = arguments.getString("groupName");

				isCreate = arguments.getBoolean("isCreate");
			}

			singleton = Singleton.getInstance(getApplicationContext());

			memberUtils.resetGroupData();

			// The group arrives asynchronously, so addMembersToGroup sees null if save runs before
			// LiveData delivers, and the resulting exception is caught there.
			if (isCreate)
				viewModel.getGroup(groupId).observe(this, new Observer<ChatGroupT>() {
					@Override
					public void onChanged(ChatGroupT data) {
						try {
							group = data;
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearSelection(){
		SelectedMembersUtils.clear();
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}


	// Goes one level up in the hierarchy, or closes the screen when already at the top
	private  void handleBackPress(){
		// For position 0 getItem returns currentFragment, so this inspects the level now on
		// screen.
		Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
		if (fragment != null && fragment instanceof HierarchyItem) {
			HierarchyItem fragItem = (HierarchyItem) fragment;
			// A page that has an employee id and is not the top level moves one level up;
			// otherwise the screen cancels and closes.
			if (fragItem!=null && fragItem.getEmployeeId() != null && !fragItem.isTopLevel()) {
				pagerAdapter.onTabMemberChanged(fragItem, viewPager.getCurrentItem());

			} else {
				setResult(RESULT_CANCELED, new Intent());
				clearSelection();
				GroupMemebrsSelectionActivity.this.finish();
			}
		} else {
			setResult(RESULT_CANCELED, new Intent());
			clearSelection();
			GroupMemebrsSelectionActivity.this.finish();
		}
	}

	private  void setupViews() {


		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Select Members");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Must be set before the adapter is created, because createInitialTabs reads userId.
		userId = Singleton.getInstance(getApplicationContext()).getUserId();
		progressLayout = (LinearLayout) findViewById(R.id.lay_progress);
		progressLayout.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new HierarchyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setupWithViewPager(viewPager);
		// Tabs stay hidden because the adapter only ever has one page.
		tabLayout.setVisibility(View.GONE);
		
		FloatingActionButton fbSave = (FloatingActionButton) findViewById(R.id.fab_right);
		fbSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveMembers();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu_search_refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			try {
				setResult(RESULT_CANCELED, new Intent());
				clearSelection();
				// Unlike the back key, the toolbar home button also resets CampaignMemUtiles data.
				new CampaignMemUtiles(getApplicationContext()).resetData();
				GroupMemebrsSelectionActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.menu_save:
			saveMembers();
			break;
		}

		return super.onOptionsItemSelected(item);

	}


	/**
	 * tabFragments holds only the root page, while currentFragment replaces page 0 on each
	 * drill-down (load) or climb (onTabMemberChanged). Because getItemPosition returns
	 * POSITION_NONE for HierarchyFragment, notifyDataSetChanged makes the pager rebuild page 0
	 * from getItem.
	 */
	class HierarchyPagerAdapter extends FragmentStatePagerAdapter implements EmployeeLoader {
		private HierarchyFragment currentFragment;
		ArrayList<Fragment> tabFragments;
		private FragmentManager fragmentManager;

		public HierarchyPagerAdapter() {
			super(getSupportFragmentManager());
			this.fragmentManager = getSupportFragmentManager();
			this.tabFragments = createInitialTabs();
		}

		@Override
		public void load(String empId, String empName) {
			// The old page is removed before the replacement is built, and commit runs
			// asynchronously.
			fragmentManager.beginTransaction().remove(currentFragment).commit();
			// Records the name under the id so that back navigation can look it up later.
			employeeNames.put(empId, empName);
			currentFragment = new HierarchyFragment(this);
			Bundle bundle = new Bundle();
			bundle.putString("title", "Hierarchy");
			bundle.putString("empId", empId);
			currentFragment.setEmployeeId(empId);
			currentFragment.setEmployeeName(empName);
			currentFragment.setArguments(bundle);
			notifyDataSetChanged();
		}




		/**
		 * The root page uses the signed-in userId as both its empId argument and its name, and
		 * gets no employee id set.
		 */
		private ArrayList<Fragment> createInitialTabs() {
			ArrayList<Fragment> tabsList = new ArrayList<Fragment>();
			currentFragment = new HierarchyFragment(this);

			Bundle bundle = new Bundle();
			bundle.putString("title", "Hierarchy");
			bundle.putString("empId", userId);
			currentFragment.setEmployeeName(userId);
			currentFragment.setArguments(bundle);

			tabsList.add(currentFragment);

			employeeNames.put(userId, userId);
			return tabsList;
		}



		// Hierarchy pages are always recreated when the data set changes
		@Override
		public int getItemPosition(Object object) {

			if (object instanceof HierarchyFragment) {
				return POSITION_NONE;
			}
			return POSITION_UNCHANGED;
		}

		// Replaces the first page with the parent level of the given page
		public void onTabMemberChanged(HierarchyItem fragItem, int position) {

			// Only position 0 exists, so any other position is ignored.
			if (position == 0) {
				boolean isEnding = false;
				try {
					fragItem.setParentId(employeeNames.get(fragItem.getEmployeeId()));
					// isEnding is true when the looked-up parent equals userId, meaning the climb
					// has reached the root. If the lookup throws, isEnding stays false.
					isEnding = fragItem.getParentId().equalsIgnoreCase(userId);
				} catch (Exception e) {
					e.printStackTrace();
				}

				fragmentManager.beginTransaction().remove(fragItem).commit();

				currentFragment = new HierarchyFragment(this);

				Bundle bundle = new Bundle();
				bundle.putString("title", "Hierarchy");
				bundle.putString("empId", fragItem.getParentId());
				currentFragment.setEmployeeId(fragItem.getParentId());
				currentFragment.setEnding(isEnding);
				currentFragment.setArguments(bundle);

				notifyDataSetChanged();
			}

		}

		@Override
		public Fragment getItem(int position) {

			// Example: after load("E7", name), getItem(0) returns the E7 page, not the root page
			// kept in tabFragments.
			if (position == 0) {

				if (currentFragment == null) {
					return tabFragments.get(position);
				} else {
					return currentFragment;
				}

			} else {
				return tabFragments.get(position);
			}

		}

		@Override
		public int getCount() {
			// Always 1, because only createInitialTabs adds to tabFragments.
			return tabFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Titles come from tabFragments, so page 0 shows the root's "Hierarchy" title even
			// after drilling down.
			return tabFragments.get(position).getArguments().getString("title");
		}

	}

	public void saveMembers() {
		try {
		
			// Example: 2 single, 1 drill, 0 contacts and 3 numbers give a count of 6.
			this.selectedCount = SelectedMembersUtils.getHierarchySingleList().size()+SelectedMembersUtils.getHierarchyDrillList().size()+
					SelectedMembersUtils.getContactsList().size()+SelectedMembersUtils.getIndividualNumsList().size();
			
			if (this.selectedCount <= 0) {
				MyUtilities.showToast(getApplicationContext(), "Please select atleast 1 member");
			} else {
				final Intent resultIntent = new Intent();
				progressLayout.setVisibility(View.VISIBLE);
				// commitGroupData runs off the UI thread, and view and result work is posted back
				// through runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						memberUtils.commitGroupData(SelectedMembersUtils.hierarchySingleList,
								SelectedMembersUtils.hierarchyDrillList,
								SelectedMembersUtils.contactsList,SelectedMembersUtils.individualNumsList);
						// The count is passed as a String, and NewEditGroupActivity reads it with
						// getString("size").
						resultIntent.putExtra("size", "" + selectedCount);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressLayout.setVisibility(View.GONE);

								// getCallingActivity is null when the screen was not started for a
								// result. In that case only the onSaveResult hook runs, and it is
								// empty here, so the screen stays open.
								if (GroupMemebrsSelectionActivity.this.getCallingActivity() == null) {
									onSaveResult(resultIntent);
								} else {
									// This branch sets no result, and addMembersToGroup finishes
									// the screen only on success.
									if (isCreate)
										addMembersToGroup();
									else {
										setResult(RESULT_OK, resultIntent);
										clearSelection();
										GroupMemebrsSelectionActivity.this.finish();
									}
								}
							}
						});

					}
				}).start();

				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onSaveResult(Intent resultIntent) {
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);


	}


	private void addMembersToGroup() {
		try{

			CampaignMemUtiles utils = new CampaignMemUtiles(getApplicationContext());


			// Combines the newly committed hierarchy and drill selections with the group's
			// existing users.
			final ArrayList<String> mainList = utils.getArrayListFromObject(
					utils.KEY_G_HIERARCHY);
			mainList.addAll(utils.getArrayListFromObject(
					utils.KEY_G_HIERARCHY_DRILL));
			mainList.addAll(group.getUsers());

			// Remove duplicates while keeping the order
			final Set uniqueSet = new LinkedHashSet();
			// Example: [a,b] + [b] + [c,a] becomes [a,b,c].
			uniqueSet.addAll(mainList);
			mainList.clear();
			mainList.addAll(uniqueSet);

			// The 3000 limit applies after duplicates are removed; above it a toast is shown and
			// the screen stays open.
			if (mainList.size() <= 3000) {

					group.setContactsCount(mainList.size());
					group.setUsers(mainList);
					group.setLastUpdateTime(System.currentTimeMillis());
					viewModel.update(group);
					MyUtilities.showToast(getApplicationContext(), "Group members updated");
					utils.resetGroupData();
					finish();



			} else {
				MyUtilities.showToast(getApplicationContext(), "You can't add more than 3000 participants");

			}

		}catch(Exception e){
			e.printStackTrace();
		}

	}



	private  void initState(){
		
	}
	
}
