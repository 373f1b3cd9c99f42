/*
 * Lists the direct children of the employee named by the "empId" argument and lets the user select
 * them, drill into them or search. initViews reads every child id from the local database once.
 * showMessage turns the first page of those ids into an OR query, runs it on a background thread,
 * and then swaps the rows into the shared employees list on the UI thread. setupPagination appends
 * later pages after a 3000 ms delay when the adapter asks for them. Checkbox changes go into the
 * static lists in SelectedMembersUtils, and a type 2 check also adds or removes all listed
 * descendant ids through LoadEmployeesTask. While resumed, the fragment listens for the hierarchy
 * update broadcast and reloads two seconds after it arrives.
 */
package com.norrorex.hierarchy.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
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
import com.norrorex.hierarchy.adapter.HierarchyDrillAdapter;
import com.product.model.DrillTag;
import com.product.model.ServiceResponse;
import com.product.views.RecyclerViewFastScroller;

import common.callbacks.CompletionListener;
import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.HierarchyDirectoryT;
import common.db.tables.HierarchyEmployeT;
import common.services.HierarchyDownloadService;
import common.utils.MyUtilities;
import common.utils.SelectedMembersUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("ValidFragment")
public class HierarchyFragment extends HierarchyItem implements ResponseListener {

    private String empId = "";
    /**
     * Set only through the one-argument constructor or newInstance; the no-argument constructor
     * leaves it null, yet row drilling calls it.
     */
    private EmployeeLoader drillDownListener;
    private RecyclerViewFastScroller fastScroller;
    protected ArrayList<HierarchyEmployeT> employees;
    private InputMethodManager inputMethodManager;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Count of pages already shown; the next page starts at index pageSize * pageNumber in empIds.
     */
    private int pageNumber = 1;
    /**
     * Rows per page. showMessage lowers it to the number of child ids when fewer exist, and it
     * stays lowered for later pages.
     */
    private int pageSize = 50;
    private HierarchyDrillAdapter employeeAdapter;
    /**
     * Ids of every direct child, read once in initViews; all first-page loads and pages slice this
     * list.
     */
    private ArrayList<String> empIds;

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On each broadcast, the first page of the current parent is reloaded after a 2000 ms
            // delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMessage(null, empId);
                }
            }, 2000);
        }
    };


    public HierarchyFragment(EmployeeLoader drillDownListener) {
        this.drillDownListener = drillDownListener;
    }

    public HierarchyFragment() {
    }

    public static final HierarchyFragment newInstance(EmployeeLoader drillDownListener) {
        HierarchyFragment fragment = new HierarchyFragment(drillDownListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Arguments must be set before the fragment is created, or this throws; empId feeds every
        // query below.
        empId = getArguments().getString("empId");
        View view = inflater.inflate(R.layout.fragment_recycle_sort_alphabets, container, false);
        return view;
    }

    @Override
    public void setupListeners(View view) {
        super.setupListeners(view);

        // employeeAdapter is created in initViews, which must have run before this method.
        employeeAdapter.setFilterListener(new HierarchyDrillAdapter.FilterClickListener() {
            @Override
            public void onFilterClick(View view) {
                try {
                    DrillTag tag = (DrillTag) view.getTag();
                    // The tag carries the tapped row's id, label and child count; a missing tag or
                    // zero children shows a toast instead of the levels dialog.
                    if (tag != null && tag.getChildCount() > 0) {
                        HierarchyLevelsFragment.newInstance(tag.getEmpId(), tag
                                .getLabel()).show(getFragmentManager(), "dialog");
                    } else {
                        MyUtilities.showToast(getContext(), "No Levels");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        employeeAdapter.setRowClickListener(new HierarchyDrillAdapter.DrillRowListener() {
            @Override
            public void onDrillRow(View view, int position) {
                try {
                    DrillTag tag = (DrillTag) view.getTag();
                    if (tag != null && tag.getChildCount() > 0) {
                        // Drills into the tapped child, passing the current parent id along.
                        drillDownListener.load(tag.getEmpId(), empId);
                    } else {
                        MyUtilities.showToast(getContext(), "No child");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        employeeAdapter.setCheckListener(new HierarchyDrillAdapter.DrillCheckListener() {
            @Override
            public void onDrillCheck(View view, boolean isChecked, int type) {
                try {
                    DrillTag tag = (DrillTag) view.getTag();
                    String empId = tag.getEmpId();
                    // With type 2, a new check adds the id and, in the background, every id from
                    // its directory record, and an uncheck removes both. With type 1, only the
                    // single id in hierarchySingleList changes, and that list is assumed to exist.
                    if (type == 2) {
                        if (SelectedMembersUtils.hierarchyDrillList == null) {
                            SelectedMembersUtils.setHierarchyDrillList(new ArrayList<String>());
                        }

                        if (isChecked) {
                            // An id already present is skipped, so no second add task runs for it,
                            // while an uncheck always starts a remove task.
                            if (!SelectedMembersUtils.hierarchyDrillList.contains(empId + "")) {
                                SelectedMembersUtils.hierarchyDrillList.add(empId);
                                new LoadEmployeesTask(empId, "add", tag.getChildCount() + "")
                                        .execute(new String[0]);
                            }
                        } else {
                            SelectedMembersUtils.hierarchyDrillList.remove(empId);
                            new LoadEmployeesTask(empId, "remove", tag.getChildCount() + "")
                                    .execute(new String[0]);
                        }
                    } else if (type == 1) {
                        if (isChecked) {
                            if (!SelectedMembersUtils.hierarchySingleList.contains(empId + "")) {
                                SelectedMembersUtils.hierarchySingleList.add(empId);
                            }
                        } else {
                            if (SelectedMembersUtils.hierarchySingleList.contains(empId + "")) {
                                SelectedMembersUtils.hierarchySingleList.remove(empId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Adds or removes one employee's descendant ids in hierarchyDrillList off the UI thread,
     * covering the list with the loading view only for large subtrees.
     */
    class LoadEmployeesTask extends AsyncTask {

        String empId = "";
        String action = "";
        private boolean showProgress = true;

        public LoadEmployeesTask(String empId, String action, String total) {
            this.empId = empId;
            this.action = action;
            try {
                // More than 200 children shows the loading view: "350" gives true and "12" gives
                // false, while an unparseable count leaves the default true.
                showProgress = Integer.parseInt(total) > 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute receives a String[], which Java passes straight through as the Object[]
            // varargs, so this cast holds.
            return updateDrillList((String[]) params);
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                loadFrameLayout.showLoading();
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            hideProgress((String) o);
        }

        protected String updateDrillList(String... params) {
            try {
                // The directory record for this employee carries cIds, a comma-separated list of
                // descendant ids.
                ArrayList<Object> ht = CallCenterDatabase.getInstance(getContext()).getRecords
                        (ProviderContract.ContentUris2.HIERARCHY_DIRECTORY, "eId ='" + empId +
                                "'", new HierarchyDirectoryT());
                for (int i = 0; i < ht.size(); i++) {
                    HierarchyDirectoryT item = (HierarchyDirectoryT) ht.get(i);
                    // A null record ends the task at once and skips the de-duplication below.
                    if (item == null) {
                        return "";
                    }
                    if (action.equalsIgnoreCase("add")) {
                        // Adding can create duplicates of ids already selected, and the pass after
                        // the loop folds them.
                        String[] cIds = item.getcIds().split(",");
                        for (int j = 0; j < cIds.length; j++) {
                            SelectedMembersUtils.hierarchyDrillList.add(cIds[j]);
                        }
                    } else {
                        // Removal deletes each child id listed in cIds, wherever it sits. For
                        // example, [A, c1, B, c2, c3] with "c1,c2,c3" leaves [A, B].
                        String[] itemArry = item.getcIds().split(",");
                        for (int j = 0; j < itemArry.length; j++) {
                            SelectedMembersUtils.hierarchyDrillList.remove(itemArry[j]);
                        }
                    }
                }

                // LinkedHashSet drops duplicates but keeps first-seen order.
                LinkedHashSet<String> hashSet = new LinkedHashSet<>();
                // For example, [A, c1, A, c2] becomes [A, c1, c2].
                hashSet.addAll(SelectedMembersUtils.hierarchyDrillList);
                SelectedMembersUtils.hierarchyDrillList.clear();
                SelectedMembersUtils.hierarchyDrillList.addAll(hashSet);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        protected void hideProgress(String cPicFile1) {
            // The content is shown again only if onPreExecute showed the loading view.
            if (showProgress) {
                loadFrameLayout.showContent();
            }
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        try {
            coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.main_content);
            fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id
                    .fastscroller);
            employees = new ArrayList<>();
            // Child ids are read only here, so later reloads reuse this list and do not pick up
            // children added since.
            empIds = CallCenterDatabase.getInstance(getContext())
                    .getEmployeeIds("parentId ='" + empId + "'");
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // The adapter shares the employees list, so every later clear, add or remove on it is
            // followed by a notify call on the UI thread.
            employeeAdapter = new HierarchyDrillAdapter(getActivity(), employees, recyclerView,
                    layoutManager);
            recyclerView.setAdapter(employeeAdapter);
            recyclerView.setLayoutManager(layoutManager);
            loadFrameLayout.showContent();

            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);

            // This manager replaces the one set just above as the list's layout manager.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                    .VERTICAL, false) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State
                        state) {
                    super.onLayoutChildren(recycler, state);
                    final int firstVisibleItemPosition = findFirstVisibleItemPosition();
                    // Visibility is decided only while the first row is on screen. -1 means
                    // nothing was laid out and hides the scroller; any other nonzero position
                    // leaves it as it is.
                    if (firstVisibleItemPosition != 0) {
                        if (firstVisibleItemPosition == -1) {
                            fastScroller.setVisibility(View.GONE);
                        }
                        return;
                    }
                    final int visibleRange = findLastVisibleItemPosition() -
                            firstVisibleItemPosition + 1;
                    final int itemCount = employeeAdapter.getItemCount();
                    // With rows 0 to 11 visible (range 12) and 50 items, the scroller shows; with
                    // 8 items all on screen, it hides.
                    final boolean moreThanOneScreen = itemCount > visibleRange;
                    fastScroller.setVisibility(moreThanOneScreen ? View.VISIBLE : View.GONE);
                }
            });

            fastScroller.setRecyclerView(recyclerView);
            fastScroller.setViews(R.layout
                            .recycler_view_fast_scroller__fast_scroller,
                    R.id.fastscroller_bubble,
                    R.id.fastscroller_handle);


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Any drag or fling closes the soft keyboard.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        inputMethodManager.hideSoftInputFromWindow(recyclerView
                                .getWindowToken(), 0);
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

            setupPagination();
        } catch (Exception w) {
            w.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for instance if registration in onResume failed, and that exception is
            // caught here.
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getActivity().registerReceiver(refreshReceiver, new IntentFilter(HierarchyDownloadService
                    .hierarchyUpdateAction));
        } catch (Exception w) {
            w.printStackTrace();
        }
        // Every resume reloads the first page, replacing any search results or pages loaded later.
        showMessage(null, empId);
    }


    @Override
    public void showMessage(String title, final String parentId) {
        try {
            loadFrameLayout.showLoading();

            // While a download runs, the loading view stays up and nothing is queried; a later
            // call, such as from the broadcast receiver or onResponse, does the reload.
            if (HierarchyDownloadService.isDownloadRunning(getContext())) {
                return;
            }
            // Context and activity are captured before the thread starts, so the worker does not
            // call getContext or getActivity itself.
            final Context context = getContext();
            final Activity activity = getActivity();
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Example: 30 child ids make pageSize 30, so the first page takes all of them,
                    // and the next page's buildQuery(30, 60) returns an empty clause.
                    if (empIds.size() < pageSize) {
                        pageSize = empIds.size();
                    }
                    final String whereClux = buildQuery(0, pageSize);
                    final ArrayList<HierarchyEmployeT> empList = new ArrayList<>();
                    // No ids give an empty clause, so the query is skipped and the empty state is
                    // shown.
                    if (MyUtilities.hasValue(whereClux)) {
                        empList.addAll(CallCenterDatabase.getInstance(context)
                                .getEmployees(whereClux, "empName ASC"));
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The shared list is replaced only here on the UI thread, and
                            // pageNumber is reset so paging restarts after page one.
                            employees.clear();
                            employees.addAll(empList);
                            pageNumber = 1;
                            if (employees.size() <= 0) {
                                loadFrameLayout.showEmpty();
                            } else {
                                loadFrameLayout.showContent();
                            }
                            employeeAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            th.start();
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    /**
     * Searches all employees, not just this parent's children, and caps the results at 20 by
     * appending LIMIT to the sort order. Because at most 20 rows come back, the size check in the
     * pagination listener keeps further pages off search results.
     */
    public void searchEmployees(String title, final String whereClux) {

        loadFrameLayout.showLoading();
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<HierarchyEmployeT> empList = CallCenterDatabase.getInstance(getContext())
                        .getEmployees(whereClux, "empName ASC LIMIT 20");
                // Posting through the loading view runs the list swap on the UI thread.
                loadFrameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        employees.clear();
                        employees.addAll(empList);
                        if (employees.size() <= 0) {
                            loadFrameLayout.showEmpty();
                        } else {
                            loadFrameLayout.showContent();
                        }
                        employeeAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        th.start();
    }

    @Override
    public void onResponse(ServiceResponse response, int destination) {
        loadFrameLayout.showContent();
        showMessage(null, empId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            loadFrameLayout.showLoading();
            // Refresh starts the hierarchy download service unless it already runs, and the item
            // still falls through to the superclass.
            HierarchyDownloadService.startIfNotRunning(getContext());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A non-empty query searches name or designation by substring, while clearing the
                // field reloads the parent's children.
                if (MyUtilities.hasValue(query)) {
                    searchEmployees(null, "empName like '%" + escapeQuotes(query) + "%' or designation like " +
                            "'%" + escapeQuotes(query) + "%'");
                } else {
                    showMessage(null, empId);
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Same handling as submit, run on every change of the text.
                if (MyUtilities.hasValue(query)) {
                    searchEmployees(null, "empName like '%" + escapeQuotes(query) + "%' or designation like " +
                            "'%" + escapeQuotes(query) + "%'");
                } else {
                    showMessage(null, empId);
                }
                return false;
            }
        });
    }

    // doubles single quotes so typed text stays inside the SQL string literal
    private static String escapeQuotes(String value) {
        // For example, O'Neil becomes O''Neil, and null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    private String buildQuery(int start, int end) {
        String whereClux = "";
        try {

            // With 120 ids, start 100 and end 150, end is clamped to 120, and ids 100 to 119 are
            // joined as empId ='…' or empId ='…'. A start equal to total gives an empty sublist
            // and an empty clause, and a start beyond total returns "" early.
            int total = empIds.size();
            if (total < start) {
                return "";
            }
            if (total < end) {
                end = total;
            }
            List<String> empList = empIds.subList(start, end);
            for (int i = 0; i < empList.size(); i++) {
                if (whereClux.equalsIgnoreCase("")) {
                    whereClux = "empId ='" + empList.get(i) + "'";
                } else {
                    whereClux = whereClux + " or empId ='" + empList.get(i) + "'";
                }
            }
        } catch (Exception w) {
            w.printStackTrace();
        }
        return whereClux;
    }


    private void setupPagination() {
        employeeAdapter.setPaginationListener(new CompletionListener() {
            @Override
            public void onDone() {
                try {
                    // Lists of 20 or fewer rows never page.
                    if (employees.size() <= 20) {
                        return;
                    }

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A null entry is appended as the placeholder row and announced to the
                            // adapter.
                            employees.add(null);
                            employeeAdapter.notifyItemInserted(employees.size() - 1);
                        }
                    });

                    // Each trigger creates its own single-thread scheduler, shut down once the work
                    // has run. The work starts after 3000 ms.
                    ScheduledExecutorService worker = Executors.newScheduledThreadPool(1);
                    worker.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder removal is posted before the page rows, and
                            // recyclerView runs its posts in order, so the removal happens before
                            // the new rows are appended.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        employees.remove(employees.size() - 1);
                                        employeeAdapter.notifyItemRemoved(employees.size());
                                    } catch (Exception w) {
                                        w.printStackTrace();
                                    }
                                }
                            });
                            try {
                                // With pageSize 50, pageNumber 1 asks for ids 50 to 99 and
                                // pageNumber 2 for ids 100 to 149.
                                int start = pageSize * pageNumber;
                                int end = pageSize + (pageSize * pageNumber);
                                final String whereClux = buildQuery(start, end);

                                // With no ids left the work stops here: the placeholder is still
                                // removed, but pageNumber and resetLoading stay untouched.
                                if (!MyUtilities.hasValue(whereClux)) {
                                    return;
                                }

                                final ArrayList<HierarchyEmployeT> empList = CallCenterDatabase.getInstance
                                        (getContext()).getEmployees(whereClux, "empName ASC");

                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < empList.size(); i++) {
                                            employees.add(empList.get(i));
                                            employeeAdapter.notifyItemInserted(employees
                                                    .size() - 1);
                                        }
                                        // pageNumber advances and the adapter's loading state is
                                        // reset only after the rows are in, on the UI thread.
                                        pageNumber++;
                                        employeeAdapter.resetLoading();
                                    }
                                });
                            } catch (Exception w) {
                                w.printStackTrace();
                            }
                        }
                    }, 3000, TimeUnit.MILLISECONDS);
                    // shutdown still lets the already scheduled task run, since a
                    // ScheduledThreadPoolExecutor keeps delayed tasks after shutdown by default,
                    // and its thread ends once that task finishes.
                    worker.shutdown();
                } catch (Exception w) {
                    w.printStackTrace();
                }
            }
        });
    }

}
