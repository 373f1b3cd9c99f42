/*
 * Lists chat groups from the local database in a fast-scroll recycler, with a "Create New Group"
 * row always placed first. Each load goes through showMessage with an SQL where-clause: the base
 * filter built in onCreateView, or that filter combined with a name search from the menu's
 * SearchView. Checking a row adds its group id to the shared SelectedMembersUtils.groupsList, and
 * unchecking removes it. The refresh menu item asks the server for groups, and onResponse then
 * reloads the list.
 */
package jalvilia.chatui.fragments;

import android.content.Context;
import android.os.Bundle;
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
import com.norrorex.hierarchy.adapter.GroupsAdapter;
import com.product.fragments.RecyclerFragment;
import com.product.model.ServiceResponse;
import com.product.views.RecyclerViewFastScroller;

import common.provider.CallCenterDatabase;
import common.db.tables.GroupsT;
import common.services.JsonRequestBuilder2;
import common.services.ServerUrls;
import common.services.SyncDataHandler;
import common.utils.MyUtilities;
import common.utils.SelectedMembersUtils;

import java.util.ArrayList;

public class GroupListFragment extends RecyclerFragment {

    private RecyclerViewFastScroller fastScroller;
    /**
     * Owned by this fragment and shared with the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    protected ArrayList<GroupsT> groups;
    private GroupsAdapter adapter;
    /**
     * Replaced in onCreateView, so the empty default is never used for a load.
     */
    public String filter = "";
    public String roomFlag = "0";
    private InputMethodManager inputMethodManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Base where-clause that accepts the four isRoomChat values 0, 1, N and Y. Search clauses
        // wrap it in parentheses.
        filter = "isRoomChat ='" + "0" + "' or isRoomChat ='" + "1" + "' or isRoomChat ='" + "N" + "' or isRoomChat ='" + "Y" + "'";
        return inflater.inflate(R.layout.fragment_recycle_sort_alphabets,
                container, false);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        this.fastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.fastscroller);
        groups = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // roomFlag is passed while still at "0", so the adapter gets that value.
        this.adapter = new GroupsAdapter(getActivity(), groups, roomFlag);
        this.adapter.setSelectable(false);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(adapter);
        this.loadFrameLayout.showContentView();
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        // This layout manager replaces the one set a few lines above. After each layout pass, it
        // shows the fast scroller only when the list is longer than the screen.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false) {

            @Override
            public void onLayoutChildren(
                    RecyclerView.Recycler recycler,
                    RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                final int firstVisibleItemPosition = findFirstVisibleItemPosition();
                if (firstVisibleItemPosition != 0) {
                    // visibility is only recomputed while the first item is shown
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION)
                        fastScroller.setVisibility(View.GONE);
                    return;
                } else {
                    // Counts the rows on screen. Example: rows 0 to 9 visible gives 10, so an
                    // adapter with 30 items shows the scroller, and one with 8 hides it.
                    final int availableRoom = findLastVisibleItemPosition() - firstVisibleItemPosition + 1;
                    if (adapter.getItemCount() > availableRoom)
                        fastScroller.setVisibility(View.VISIBLE);
                    else
                        fastScroller.setVisibility(View.GONE);
                }
            }
        });
        this.fastScroller.setRecyclerView(recyclerView);
        this.fastScroller.setViews(
                R.layout.recycler_view_fast_scroller__fast_scroller,
                R.id.fastscroller_bubble,
                R.id.fastscroller_handle);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                // State 0 is RecyclerView's idle state, so any drag or fling hides the soft
                // keyboard left open by the search view.
                if (scrollState != 0) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                super.onScrollStateChanged(view, scrollState);
            }
        });
    }

    @Override
    public void setupListeners(View view) {
        super.setupListeners(view);
        adapter.setClickListener(new GroupsAdapter.GroupActionListener() {
        });

        // The row view's tag carries the group id as a string. Errors such as a missing tag are
        // printed and the check is ignored.
        adapter.setCheckListener(new GroupsAdapter.GroupCheckListener() {
            @Override
            public void onCheckedChanged2(View view, boolean isChaked) {
                try {
                    String groupId = view.getTag().toString();
                    if (isChaked) {
                        // The contains check keeps the shared list free of duplicate ids when a
                        // row is checked again.
                        if (!SelectedMembersUtils.groupsList.contains(
                                "" + groupId)) {
                            SelectedMembersUtils.groupsList.add(groupId);
                        }
                    } else {
                        SelectedMembersUtils.groupsList.remove(groupId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the base filter on every resume, which also clears any search still shown
        // in the list.
        showMessage(null, filter);
    }

    @Override
    public void showMessage(String newText, final String filter) {
        this.loadFrameLayout.showLoadingView();
        Thread t = new Thread(new Runnable() {
            public void run() {
                groups.clear();
                ArrayList<GroupsT> tempgroups = CallCenterDatabase.getInstance(getContext()).getGroups(filter);
                // Inserted before the database rows, so the placeholder always sits at position 0
                // and the list is never empty.
                groups.add(0, createNewGroupItem());
                groups.addAll(tempgroups);

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (groups.size() <= 0) {
                            loadFrameLayout.showEmptyView();
                        } else {
                            loadFrameLayout.showContentView();
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        t.run();
    }

    @Override
    public void onResponse(ServiceResponse response, int requestId) {
        this.loadFrameLayout.showContentView();
        // Reloads after a server response, passing null as the filter.
        this.showMessage(null, null);
    }

    //overriding menu item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // Sends the user info built by JsonRequestBuilder2 to the groups URL, with a
            // SyncDataHandler as the handler.
            this.fetchData(ServerUrls.groupsUrl, new JsonRequestBuilder2(getContext()).buildUserInfo(), new SyncDataHandler());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        //setting search view
        final SearchView sv = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (MyUtilities.hasValue(query)) {
                    // Example: typing Bob's builds "groupName like '%Bob''s%' and (isRoomChat ='0'
                    // or ...)". The parentheses keep the base OR terms grouped so the name
                    // condition applies to all of them.
                    showMessage(null, "groupName like '%" + escapeSql(query) + "%' and (" + filter + ")");
                } else {
                    showMessage(null, filter);
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke runs a new load. An empty or cleared box falls back to the base
                // filter.
                if (MyUtilities.hasValue(newText)) {
                    showMessage(null, "groupName like '%" + escapeSql(newText) + "%' and (" + filter + ")");
                } else {
                    showMessage(null, filter);
                }
                return false;
            }
        });

    }

    // doubles single quotes so the search text stays inside the SQL string literal
    private static String escapeSql(String text) {
        // Null passes through unchanged. Example: O'Neil becomes O''Neil.
        return text == null ? null : text.replace("'", "''");
    }

    /**
     * Builds the placeholder row with the id "new", which sets it apart from real group ids.
     */
    private GroupsT createNewGroupItem() {
        GroupsT g = new GroupsT();
        g.setGroupName("Create New Group");
        g.setGroupId("new");
        return g;
    }

}
