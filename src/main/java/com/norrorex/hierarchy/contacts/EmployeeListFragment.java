/*
 * Shows employees from the local database as a paged list sorted by name, with search, a fast
 * scroller and refresh through the hierarchy download service. showMessage loads the first
 * pageSize rows on a background thread and swaps them into the shared employees list on the UI
 * thread. It also records the where clause it used and resets page to 1. The adapter's pagination
 * callback later appends further pages using that recorded clause and page counter. Resume,
 * service responses, the download broadcast and search text all reload through showMessage, and
 * item clicks pass the tapped view's tag to the host's ResultListener with code 2.
 */
package com.norrorex.hierarchy.contacts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.norrorex.hierarchy.adapter.HierarchyUserAdapter;
import com.product.fragments.RecyclerFragment;
import com.product.model.ServiceResponse;
import com.product.views.RecyclerViewFastScroller;

import common.callbacks.CompletionListener;
import common.callbacks.ResultListener;
import common.provider.CallCenterDatabase;
import common.db.tables.HierarchyEmployeT;
import common.services.HierarchyDownloadService;
import common.utils.MyUtilities;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EmployeeListFragment extends RecyclerFragment {

    /**
     * The adapter is built on this same list instance, so loads clear it and refill it in place,
     * then call a notify method, instead of assigning a new list.
     */
    protected ArrayList<HierarchyEmployeT> employees;
    private HierarchyUserAdapter adapter;
    private ResultListener listener;
    private RecyclerViewFastScroller fastScroller;
    private InputMethodManager inputMethodManager;
    /**
     * Never reassigned in this class, so refreshes use a null where clause.
     */
    private String whereClause = null;
    /**
     * The where clause of the rows currently shown, used when later pages are appended.
     */
    private String loadedWhere = null;
    /**
     * Count of pages already shown. It is reset to 1 by every fresh load and grows after each
     * appended page, so the next offset is page * pageSize.
     */
    private int page = 1;
    private int pageSize = 50;
    /**
     * Registered in onResume and unregistered in onPause, so a hierarchy update broadcast reloads
     * the first page only while the fragment is resumed.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            showMessage(null, whereClause);
        }
    };

    public static final EmployeeListFragment newInstance() {
        return new EmployeeListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_recycle_sort_alphabets, viewGroup, false);
    }

    @Override
    public void setupListeners(View view) {
        super.setupListeners(view);

        // adapter is created in initViews, so this relies on initViews having already run.
        adapter.setClickListener(new HierarchyUserAdapter.UserClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // listener is set in onAttach by casting the host context, and stays null if
                // onAttach received a null context.
                if (listener != null)
                    listener.onResult(view.getTag(), 2);
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.fastscroller);
        employees = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        adapter = new HierarchyUserAdapter(getActivity(), employees, recyclerView, linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Content is shown at once; showMessage switches to the loading state when it starts a
        // load.
        loadFrameLayout.showContent();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // This layout manager replaces the one set just above. After each layout pass it decides
        // whether the fast scroller should be visible.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                final int firstVisibleItemPosition = findFirstVisibleItemPosition();
                // Visibility is only recomputed while the first row is at the top. A scrolled list
                // keeps its current state, and -1 (no rows laid out) hides the scroller.
                if (firstVisibleItemPosition != 0) {
                    if (firstVisibleItemPosition == -1)
                        //no items shown, so hide fast-scroller
                        fastScroller.setVisibility(View.GONE);
                    return;
                }
                final int lastVisibleItemPosition = findLastVisibleItemPosition();
                // Example: rows 0 to 11 visible gives itemsShown 12; with 50 items in the adapter
                // the scroller shows, and with 12 it is hidden.
                final int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;
                //show the fast scroller only if not all items fit on screen
                final boolean show = adapter.getItemCount() > itemsShown;
                fastScroller.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });


        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViews(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any drag or fling closes the soft keyboard, for example one opened by the search
                // field.
                if (newState != RecyclerView.SCROLL_STATE_IDLE)
                    inputMethodManager.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);

                super.onScrollStateChanged(recyclerView, newState);

            }


        });
        setupLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registration errors are only logged; onPause unregisters the receiver again.
            getActivity().registerReceiver(refreshReceiver, new IntentFilter(HierarchyDownloadService.hierarchyUpdateAction));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each resume reloads the first page with whereClause, which is null here, so any active
        // search filter is dropped.
        showMessage(null, whereClause);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when registration failed; the catch absorbs it.
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(String message, final String where) {
        try {
            // While a download is running, the method returns with the loading view still shown.
            // The update broadcast at the end of the download calls this method again.
            loadFrameLayout.showLoading();
            if (HierarchyDownloadService.isDownloadRunning(getContext()))
                return;
            // Context and activity are captured on the UI thread, because the worker thread uses
            // them after the fragment may have been detached.
            final Context context = getContext();
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The order clause carries the limit, for example "empName ASC LIMIT 50" for
                    // the first page.
                    final ArrayList<HierarchyEmployeT> arrayList = CallCenterDatabase.getInstance(context)
                            .getEmployees(where, "empName ASC LIMIT " + pageSize);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            employees.clear();
                            employees.addAll(arrayList);
                            // Pagination appends later pages with the where clause recorded here,
                            // so they match the rows already shown. page restarts at 1 because the
                            // first pageSize rows are now loaded.
                            loadedWhere = where;
                            page = 1;
                            if (employees.size() <= 0)
                                loadFrameLayout.showEmpty();
                            else
                                loadFrameLayout.showContent();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(ServiceResponse response, int fromId) {
        loadFrameLayout.showContent();
        // A service response reloads the first page with whereClause.
        showMessage(null, whereClause);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            loadFrameLayout.showLoading();
            // Refresh starts a download, and the loading view stays until the update broadcast
            // triggers a reload.
            HierarchyDownloadService.startIfNotRunning(getContext());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                if (MyUtilities.hasValue(s)) {
                    // Single quotes are doubled so the text stays inside the SQL string literal.
                    // Example: O'Neil becomes "empName like '%O''Neil%' or designation like
                    // '%O''Neil%'".
                    String text = String.valueOf(s).replace("'", "''");
                    showMessage(null, "empName like '%" + text + "%' or designation like '%" + text + "%'");
                } else
                    showMessage(null, whereClause);


                // Returning false leaves the SearchView's default submit behaviour in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke starts a new first-page load. Empty text returns to whereClause,
                // which is null, so all employees are listed.
                if (MyUtilities.hasValue(s)) {
                    String text = String.valueOf(s).replace("'", "''");
                    showMessage(null, "empName like '%" + text + "%' or designation like '%" + text + "%'");
                } else
                    showMessage(null, whereClause);
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        if (context == null)
            return;

        super.onAttach(context);
        // The host must implement ResultListener, or this cast throws ClassCastException.
        listener = (ResultListener) context;
    }

    // shows a loading row, then appends the next page from the database after a delay
    private void setupLoadMore() {
        adapter.setPaginationListener(new CompletionListener() {
            @Override
            public void onDone() {
                try {
                    // With 20 or fewer rows shown, no further page is fetched. A short search
                    // result of 7 rows therefore never requests page 2.
                    if (employees.size() <= 20) {
                        return;
                    }

                    // A null entry is appended as the loading row and the adapter is told about
                    // the insert.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            employees.add(null);
                            adapter.notifyItemInserted(employees.size() - 1);
                        }
                    });
                    // A one-thread scheduler runs the fetch 3000 ms later. Calling shutdown right
                    // after scheduling still lets the already delayed task run, because that is
                    // ScheduledThreadPoolExecutor's default policy.
                    ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
                    scheduledExecutorService.schedule(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The last entry is removed on the assumption that it is
                                        // the null loading row added above.
                                        employees.remove(employees.size() - 1);
                                        adapter.notifyItemRemoved(employees.size());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            try {
                                // SQLite reads "offset,count" here. page 1 gives "50,50" (rows 51
                                // to 100), and page 2 gives "100,50".
                                final String limit = (page * pageSize) + "," + pageSize;

                                // This query runs on the scheduler thread. The resulting rows are
                                // handed to the UI thread through recyclerView.post.
                                final ArrayList todayArray = CallCenterDatabase.getInstance(getContext())
                                        .getEmployees(loadedWhere, "empName ASC LIMIT " + limit);

                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each row gets its own insert notification, at the index
                                        // it now occupies.
                                        for (int i = 0; i < todayArray.size(); i++) {
                                            employees.add((HierarchyEmployeT) todayArray.get(i));
                                            adapter.notifyItemInserted(employees.size() - 1);
                                        }
                                        // page advances even when the query returned no rows.
                                        // resetLoading is then called on the adapter.
                                        page++;
                                        adapter.resetLoading();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 3000, TimeUnit.MILLISECONDS);
                    scheduledExecutorService.shutdown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
