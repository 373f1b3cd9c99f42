/*
 * Shows the phone's contacts as a checkable, searchable, paged list. showMessage does the loading:
 * it resets to the first page, stores the filter in query, and reads contacts on a worker thread.
 * It then refills the shared contacts list on the UI thread, with a create-new row always first.
 * The adapter's pagination callback appends later pages using the same query and page counter.
 * Check events add or remove employee ids in SelectedMembersUtils.contactsList. The adapter and
 * contactsUtils built in initViews must exist before setupListeners or any load runs, since both
 * use them.
 */
package com.norrorex.hierarchy.contacts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.norrorex.bpo.R;
import com.norrorex.hierarchy.adapter.HierarchyAdapter;
import com.product.fragments.RecyclerFragment;
import com.product.model.ServiceResponse;
import com.product.views.RecyclerViewFastScroller;

import common.callbacks.CompletionListener;
import common.db.tables.HierarchyEmployeT;
import common.services.ContactsSyncService;
import common.utils.MyUtilities;
import common.utils.PhoneContactsUtils;
import common.utils.SelectedMembersUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ContactsListFragment extends RecyclerFragment {

	/**
	 * The adapter renders this same list object. Loads clear and refill it rather than replacing
	 * it, so the adapter keeps seeing the changes. While a page loads, a trailing null entry
	 * stands for the loading row.
	 */
	protected ArrayList<HierarchyEmployeT> contacts;
	private HierarchyAdapter adapter;
	private RecyclerViewFastScroller fastScroller;
	private InputMethodManager inputMethodManager;
	/**
	 * Holds the current SQL filter, not the raw search text; null means no filter. Paging reuses
	 * it so later pages match the first one.
	 */
	private String query = null;
	private PhoneContactsUtils contactsUtils;
	/**
	 * Counts the pages already shown. A load resets it to 1 and each appended page increments it,
	 * so the next offset is pageSize * page.
	 */
	private int page = 1;
	private int pageSize = 100;
	private boolean isLoading = false;

	public static final ContactsListFragment newInstance() {
		ContactsListFragment f = new ContactsListFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(
				R.layout.fragment_recycle_sort_alphabets, container, false);
		return layout;
	}

	@Override
	public void setupListeners(View v) {
		super.setupListeners(v);

		adapter.setCheckedListener(new HierarchyAdapter.CheckedChangeListener() {

			@Override
			public void onItemChecked(View v, boolean checked) {
				try {
					// The row view's tag carries the employee id. The contains check keeps the
					// shared selection free of duplicates when a row is checked again.
					String empId = v.getTag().toString();
					if (checked) {
						if (!SelectedMembersUtils.contactsList
								.contains("" + empId))
							SelectedMembersUtils.contactsList.add(empId);
					} else {
						SelectedMembersUtils.contactsList.remove(empId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void initViews(View v) {
		super.initViews(v);
		contactsUtils = new PhoneContactsUtils();
		fastScroller = (RecyclerViewFastScroller) v
				.findViewById(R.id.fastscroller);
		contacts = new ArrayList<HierarchyEmployeT>();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		
		adapter = new HierarchyAdapter(getActivity(), contacts, recyclerView,
				layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);

		loadFrameLayout.showContent();
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// Replaces the manager set above with one that also decides fast scroller visibility after
		// each layout pass.
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.VERTICAL, false) {
			@Override
			public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
				super.onLayoutChildren(recycler, state);

				final int firstVisibleItemPosition = findFirstVisibleItemPosition();
				if (firstVisibleItemPosition != 0) {
					// this avoids trying to handle un-needed calls
					if (firstVisibleItemPosition == -1)
						// hide if recyclerview is empty
						fastScroller.setVisibility(View.GONE);
					return;
				}
				// Example: 30 items with positions 0 to 11 on screen gives itemsShown 12, so the
				// scroller is shown; with 8 items all visible it is hidden.
				final int lastVisibleItemPosition = findLastVisibleItemPosition();
				final int itemsShown = lastVisibleItemPosition
						- firstVisibleItemPosition + 1;
				// show fastScroller only if there are more items than fit on screen
				fastScroller.setVisibility(adapter.getItemCount() > itemsShown ? View.VISIBLE
						: View.GONE);
			}
		});

		fastScroller.setRecyclerView(recyclerView);
		fastScroller
				.setViews(R.layout.recycler_view_fast_scroller__fast_scroller,
						R.id.fastscroller_bubble, R.id.fastscroller_handle);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				// hide keyboard
				if (newState != RecyclerView.SCROLL_STATE_IDLE)
					inputMethodManager.hideSoftInputFromWindow(
							recyclerView.getWindowToken(), 0);

				super.onScrollStateChanged(recyclerView, newState);
			}
		});

		// Registered last because the pagination listener needs the adapter built above.
		setupLoadMore();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads with the last filter so returning to the screen keeps the current search,
		// starting again from page 1.
		showMessage(null, query);
	}

	@Override
	public void showMessage(String message, final String filter) {
		try {
			loadFrameLayout.showLoading();
			query = filter;
			// Resetting page here means the next paging call asks for the second page of this new
			// filter.
			page = 1;
			// Captured on the calling thread so the worker does not ask the fragment for them.
			final Context context = getContext();
			final Activity activity = getActivity();
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					// The first page passes pageSize alone as the limit, e.g. "100".
					final ArrayList<HierarchyEmployeT> loadedContacts = contactsUtils
							.getAllPhoneContacts(context, filter, "" + pageSize);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Clearing, adding the create-new row at index 0 and appending run in
							// one UI-thread task, so the adapter is notified once over the
							// finished list.
							contacts.clear();
							contacts.add(0, createNewContactEntry());
							contacts.addAll(loadedContacts);
							if (contacts.size() <= 0)
								loadFrameLayout.showEmpty();
							else
								loadFrameLayout.showContent();
							adapter.notifyDataSetChanged();
						}
					});
				}
			});
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(ServiceResponse output, int requestCode) {
		loadFrameLayout.showContent();
		// Reloads with no filter, which also clears query, so later pages are unfiltered too.
		showMessage((String) null, (String) null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh) {
			// Starts a background contacts sync; the menu event is still passed on to the
			// superclass.
			ContactsSyncService.startSync(getContext());
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);

		SearchView searchView = (SearchView) menu
				.findItem(R.id.menu_search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Single quotes are doubled before the text goes into the filter, e.g. O'Neil
				// becomes like '%O''Neil%'.
				String safeQuery = escapeSql(query);

				// Either branch builds the same filter, matching the text anywhere in the display
				// name or the number. Empty text gives like '%%', which matches any non-null name
				// or number.
				if (MyUtilities.hasValue(query))
					showMessage(null, Phone.DISPLAY_NAME + " like '%"
							+ safeQuery + "%' or " + Phone.NUMBER + " like '%"
							+ safeQuery + "%'");
				else
					showMessage(null, Phone.DISPLAY_NAME + " like '%"
							+ safeQuery + "%' or " + Phone.NUMBER + " like '%"
							+ safeQuery + "%'");

				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Runs on every keystroke, so each change restarts loading from page 1.
				String safeText = escapeSql(newText);

				if (MyUtilities.hasValue(newText))
					showMessage(null, Phone.DISPLAY_NAME + " like '%"
							+ safeText + "%' or " + Phone.NUMBER
							+ " like '%" + safeText + "%'");
				else
					showMessage(null, Phone.DISPLAY_NAME + " like '%"
							+ safeText + "%' or " + Phone.NUMBER
							+ " like '%" + safeText + "%'");
				return false;
			}
		});

	}

	// doubles single quotes so search text cannot break out of the SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// appends a loading row, then loads the next page of contacts after a delay
	private void setupLoadMore() {
		adapter.setPaginationListener(new CompletionListener() {

			@Override
			public void onDone() {
				try {
					// Paging is skipped while the list holds 20 or fewer entries, the create-new
					// row included.
					if (contacts.size() <= 20) {
						return;
					}

					new Handler().post(new Runnable() {
						@Override
						public void run() {
							// A null appended at the end stands for the loading row shown while
							// the next page is fetched.
							contacts.add(null);
							adapter.notifyItemInserted(contacts.size() - 1);
						}
					});
					// Each paging call creates its own single-thread scheduler, shut down once the
					// work has run, and waits 3000 ms before loading.
					ScheduledExecutorService scheduler = Executors
							.newScheduledThreadPool(1);
					// The delayed task runs on the scheduler's thread, so each list change inside
					// it is posted to the RecyclerView's thread.
					scheduler.schedule(new Runnable() {
						@Override
						public void run() {
							recyclerView.post(new Runnable() {
								@Override
								public void run() {
									try {
										// This post is queued before the page is read, so it
										// reaches the UI thread ahead of the insertions.
										// notifyItemRemoved uses the new size, which is the
										// removed row's former index.
										contacts.remove(contacts.size() - 1);
										adapter.notifyItemRemoved(contacts
												.size());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							try {
								// With pageSize 100 and page 1 this gives "100,100". After that
								// page is added, page becomes 2 and the next call gives "200,100".
								String limit = (pageSize * page) + ","
										+ pageSize;

								// The next page is loaded with the current filter on the scheduler
								// thread. Only the list changes are posted to the UI thread.
								final ArrayList<HierarchyEmployeT> moreContacts = contactsUtils
										.getAllPhoneContacts(getContext(), query, "" + limit);
								recyclerView.post(new Runnable() {

									@Override
									public void run() {
										for (int i = 0; i < moreContacts.size(); i++) {
											contacts.add(moreContacts.get(i));

											adapter.notifyItemInserted(contacts
													.size() - 1);
										}

										// Incremented on the UI thread only after the rows are
										// added, so the next offset follows the rows now in the
										// list.
										page++;

										adapter.finishLoading();
									}
								});

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 3000, TimeUnit.MILLISECONDS);
					scheduler.shutdown();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Built fresh for each load and placed at index 0, so loaded contacts start at index 1.
	 */
	private HierarchyEmployeT createNewContactEntry() {
		HierarchyEmployeT employe = new HierarchyEmployeT();
		employe.setEmpName("Create New Contact");
		employe.setEmpId("new");

		return employe;
	}
}
