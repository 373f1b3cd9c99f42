/*
 * Loads leads from the local RecordStore on a background thread and shows them in a recycler list.
 * Rows offer a call action and a details action. The query uses typed search text as its filter
 * when present, otherwise a saved stage filter, with a saved or default ordering clause plus
 * pageSize as the limit. The list is reloaded on every resume, on each refresh broadcast received
 * while resumed, after each server response, and on search changes. The refresh menu item asks the
 * server for masters, leads and follow-ups.
 */
package screening.ui.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.norrorex.bpo.R;

import common.db.RecordStore;
import common.db.tables.LeadT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder2;
import common.services.ServerDataSyncer;
import common.ui.FilterActivity;
import common.utils.AppTypes;
import common.utils.BroadcastListnerUtils;
import common.utils.MySharedKeys;
import common.utils.MyUtilities;
import common.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import com.product.fragments.RecyclerFragment;
import com.product.model.ServiceResponse;
import screening.ui.adapter.LeadListAdapter;
import screening.ui.ScreeningDetailsActivity;
import screening.ui.ScreeningHomeActivity;

import static common.utils.MyUtilities.hasValue;

public class LeadListFragment extends RecyclerFragment {

	/**
	 * Filled only on the UI thread, by clearing and re-adding in place, and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Object> leads;
	private LeadListAdapter adapter;
	private int pageNumber = 1;
	/**
	 * Appended as the numeric LIMIT of every query in showMessage.
	 */
	private int pageSize = 800;
	private ScreeningHomeActivity homeActivity;

	/**
	 * Creates broadcastUtils, which onPause and onResume use, so those callbacks depend on this
	 * setup having run. Any exception is only printed, which can leave later fields null.
	 */
	@Override
	public void initViews(View view) {
		super.initViews(view);
		try{
			homeActivity = (ScreeningHomeActivity) getActivity();
			leads = new ArrayList<Object>();
			broadcastUtils = new BroadcastListnerUtils(getContext()); 
			
			LinearLayoutManager  layoutManager = new LinearLayoutManager(getContext());
			adapter = new LeadListAdapter(getActivity(),leads, recyclerView, layoutManager);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
			loadFrameLayout.showContent();
			handler = new Handler();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Unregisters the same receiver that onResume registers, so refresh broadcasts are not
			// handled while paused.
			if (refreshReceiver != null) {
				broadcastUtils.unRegisterCallBackReceivers(getActivity(), refreshReceiver);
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
				broadcastUtils.registerCallBackReceivers(getActivity(), refreshReceiver, "com.norrorex.recruitment.RECRUITMENT");
			}
			// Re-queries the local store on every resume, not only on first display.
			showMessage(null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setupListeners(View view) {
		super.setupListeners(view);

		adapter.setOnCallClickListener(new LeadListAdapter.CallClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				try{
					// The adapter's row view carries the LeadT as its tag, so position is not
					// needed.
					LeadT lead = (LeadT) view.getTag();
					// The lead id is stored under "lead_id" before dialing starts.
					SharedPreferenceUtils.getInstance(getContext()).setValueByKey("lead_id", ""+lead.getLeadId());
					String number = ""+lead.getMobile_number().trim();
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					// ACTION_CALL dials the tel: URI at once and needs the CALL_PHONE permission.
					// Any failure, including a missing number, is caught and printed.
					callIntent.setData(Uri.parse("tel:" + number));
					startActivity(callIntent);
					}
				catch(Exception e){e.printStackTrace();}
			}
		});
		adapter.setOnDetailsClickListener(new LeadListAdapter.DetailsClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				try {
					LeadT lead = (LeadT) view.getTag();
					Intent intent = new Intent(getContext(), ScreeningDetailsActivity.class);
					// Both ids are passed as strings, built by concatenating with an empty string.
					intent.putExtra("_id", ""+lead.get_id());
					intent.putExtra("leadId", ""+lead.getLeadId());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reloads the list from the local store whenever the action registered in onResume is
	 * broadcast.
	 */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showMessage(null, null);
		}
	};private BroadcastListnerUtils broadcastUtils;
	private Handler handler;
	/**
	 * Despite its name, this reloads the lead list. The progress view appears at once, and the
	 * query runs on a new thread so the database read stays off the main thread.
	 */
	@Override
	public void showMessage(final String id, final String searchQuery) {
		try{
			loadFrameLayout.showProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String filterText = searchQuery;
					String stages = SharedPreferenceUtils.getInstance(homeActivity).getValueByKey(MySharedKeys.Filter_SCREENING_STAGE_ID);
					String dateFilter = SharedPreferenceUtils.getInstance(homeActivity).getValueByKey("filter_data");
					// With no saved ordering, falls back to newest-first by mDate. pageSize is
					// appended to either form.
					if(!MyUtilities.hasValue(dateFilter)){
						dateFilter = "mDate DESC LIMIT ";
					}

					// Search text takes priority, so the stage filter applies only to an empty
					// search. For example, stages "2,4" gives "leadStageId IN(2,4)".
					if(!hasValue(filterText) && hasValue(stages)){
						filterText = "leadStageId IN("+stages+")";
					}
					// With defaults, the second argument is "mDate DESC LIMIT 800".
					final ArrayList<Object> objs = RecordStore.getInstance(homeActivity).listLeads(filterText, dateFilter+pageSize);
					// The list and the loading views are touched only on the UI thread, after the
					// background query finishes.
					homeActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							leads.clear();
							leads.addAll(objs);
							// A zero-row result switches to the empty state instead of showing a
							// blank list.
							if(leads.size()<=0){
								loadFrameLayout.showEmpty();
							}else{
								loadFrameLayout.showContent();
							}
							adapter.notifyDataSetChanged();
						}
					});
				}
			}).start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(ServiceResponse response, int requestCode) {
		// Every server response is followed by a fresh reload from the local store, whatever the
		// request code.
		loadFrameLayout.showContent();
		showMessage(null, null);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_filter:
			Intent intent;
			try {
				intent = new Intent(getContext(), FilterActivity.class);
				intent.putExtra("appId", AppTypes.APP_FIELDFORCE);
				// The filter screen is started with FLAG_ACTIVITY_NEW_TASK and the field-force app
				// type.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			break;
		case R.id.menu_refresh:
			// Makes three separate requests, for masters, leads and follow-ups, each with the same
			// user-info body and its own ServerDataSyncer.
			fetchData(ApiUrls.getInstance().mastersDataUrl, new JsonRequestBuilder2(getContext()).buildUserInfo(), new ServerDataSyncer());
			fetchData(ApiUrls.getInstance().leadsListUrl, new JsonRequestBuilder2(getContext()).buildUserInfo(), new ServerDataSyncer());
			fetchData(ApiUrls.getInstance().userFollowUpsUrl, new JsonRequestBuilder2(getContext()).buildUserInfo(), new ServerDataSyncer());
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search_filter, menu);
		MenuItem filterItem = menu.findItem(R.id.menu_filter);
		// Forced visible here whatever the inflated menu declares.
		filterItem.setVisible(true);
		super.onCreateOptionsMenu(menu, inflater);
		SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Builds a WHERE clause that matches the text anywhere in name or mobile_number.
				// For example, "ab" becomes "name like '%ab%' or mobile_number like '%ab%'".
				if(hasValue(query)){
					// escape quotes so the text stays inside the SQL literal
					String safeQuery = query.replace("'", "''");
					showMessage(null,
							"name like '%" + safeQuery
							+ "%'" +" or mobile_number like '%" + safeQuery
							+ "%'");
				}else{
					showMessage(null, null);
				}
				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}
			@Override
			public boolean onQueryTextChange(String newText) {
				// Each keystroke re-queries. Clearing the box reloads without search text, so the
				// saved stage filter applies again.
				if(hasValue(newText)){
					// escape quotes so the text stays inside the SQL literal
					String safeText = newText.replace("'", "''");
					showMessage(null,
							"name like '%" + safeText
							+ "%'" +" or mobile_number like '%" + safeText
							+ "%'");
				}else{
					showMessage(null, null);
				}
				return false;
			}
		});
	}
}
