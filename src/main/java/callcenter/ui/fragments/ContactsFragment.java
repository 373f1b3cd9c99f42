/*
 * Shows buffered dialer contacts from CallCenterDatabase in two linked lists: a horizontal list
 * from an unfiltered query, and a vertical list of the rows whose DialerUniqueId equals the
 * current selection. The selection is the host ContactsActivity's searchText, so it is read from
 * and written to the activity rather than kept here. onViewCreated builds both lists, then
 * refreshSelection keeps or picks an id and loadDialerEntries fills the vertical list. A tap in
 * the horizontal list changes searchText and reloads. Both adapters hold the list objects contacts
 * and dialerContacts, which are only refilled in place.
 */
package callcenter.ui.fragments;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.google.gson.Gson;

import callcenter.ui.ContactsActivity;
import callcenter.ui.adapters.ContactsAdapter;
import callcenter.ui.adapters.DialerAdapter;

import common.callbacks.ErrorListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.tables.ContactsT;
import common.utils.MyUtilities;

import java.util.ArrayList;

public class ContactsFragment extends android.support.v4.app.Fragment {

    public static final ContactsFragment newInstance() {
        ContactsFragment f = new ContactsFragment();
        return f;
    }

    private RecyclerView recyclerView, horizontalRecyclerView;
    private LinearLayoutManager layoutManager;
    private TextView noDataView;
    private ArrayList<Object> contacts;
    private ArrayList<Object> dialerContacts;
    private DialerAdapter horizontalAdapter;
    private ContactsAdapter recentAdapter;
    /**
     * Host activity cast in onCreateView; its searchText field holds the selected DialerUniqueId.
     */
    private ContactsActivity activity;
    private Handler handler;
    private ErrorListener helper;
    private int offset = 0;
    private int page = 1;

    private int pageSize = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of getActivity() must be a ContactsActivity, or this cast throws. searchText is read
        // and written on it.
        activity = (ContactsActivity) getActivity();
        return inflater.inflate(R.layout.frgm_contacts_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_listview);
        noDataView = (TextView) view.findViewById(R.id.txt_nodata_horizontal);
        noDataView.setText("There is no data!");
        // Order matters here. refreshSelection reads contacts, which this call fills, to choose a
        // default id, and setItemClickListener needs horizontalAdapter, so it runs after both
        // setup calls.
        setupHorizontalList(horizontalRecyclerView);
        setupList(recyclerView);
        refreshSelection();
        handler = new Handler();
        setItemClickListener();
    }

    private void setupHorizontalList(RecyclerView mRecyclerView) {
        try {
            contacts = new ArrayList<>();
            // The where clause is null, so every row of BUFFERED_DAILER_CONTACTS is read, with
            // "dName" and DialerUniqueId passed as further query arguments.
            ArrayList<Object> list = CallCenterDatabase.getInstance(activity).query(ContentUris2.BUFFERED_DAILER_CONTACTS, null, new ContactsT(), "dName", new String[]{"DialerUniqueId"});

            contacts.clear();
            contacts.addAll(list);

            // The adapter holds contacts itself, so later refills only need notifyDataSetChanged.
            horizontalAdapter = new DialerAdapter(activity, contacts, mRecyclerView, layoutManager, helper);
            mRecyclerView.setAdapter(horizontalAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupList(RecyclerView mRecyclerView) {
        try {
            dialerContacts = new ArrayList<>();
            LayoutInflater mInflater = LayoutInflater.from(activity);
            // dialerContacts starts empty; loadDialerEntries fills it for the selected id.
            recentAdapter = new ContactsAdapter(activity, dialerContacts, mRecyclerView, layoutManager, helper);
            mRecyclerView.setAdapter(recentAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps activity.searchText when it passes hasValue. Otherwise it selects the first contact's
     * DialerUniqueId, reloading from the database once if contacts is empty, and then loads the
     * entries for that selection.
     */
    public void refreshSelection() {
        if (activity != null && MyUtilities.hasValue(activity.searchText)) {
            activity.searchText = activity.searchText;
        } else {
            // With no kept selection, the first element of contacts supplies the default id.
            if (contacts != null && contacts.size() > 0) {
                ContactsT contactsT = (ContactsT) contacts.get(0);
                activity.searchText = contactsT.getDialerUniqueId();
            } else {
                // Re-queries into the same contacts list. If that list is still empty, searchText
                // is left as it was.
                reloadContacts();
                if (contacts != null && contacts.size() > 0) {
                    ContactsT contactsT = (ContactsT) contacts.get(0);
                    activity.searchText = contactsT.getDialerUniqueId();
                }
            }
        }
        // Runs on every path, so the vertical list follows whatever value searchText ends up with.
        loadDialerEntries();
    }

    private void reloadContacts() {
        try {
            ArrayList<Object> list = CallCenterDatabase.getInstance(activity).query(ContentUris2.BUFFERED_DAILER_CONTACTS, null, new ContactsT(), "dName", new String[]{"DialerUniqueId"});
            contacts.clear();
            contacts.addAll(list);
            // Needs horizontalAdapter from setupHorizontalList; if it is not set yet, the
            // exception is caught and printed.
            horizontalAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDialerEntries() {
        try {
            // No activity or a null searchText leaves the vertical list untouched.
            if (activity == null || activity.searchText == null) {
                return;
            }
            // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so an
            // id ab'c becomes 'ab''c' in the where clause.
            ArrayList<Object> list = CallCenterDatabase.getInstance(activity).query(ContentUris2.BUFFERED_DAILER_CONTACTS, "DialerUniqueId=" + DatabaseUtils.sqlEscapeString(activity.searchText), new ContactsT(), "timeStamp", new String[]{"_id"});
            dialerContacts.clear();
            dialerContacts.addAll(list);
            if (dialerContacts != null && dialerContacts.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                recentAdapter.notifyDataSetChanged();

                // A non-empty result also re-queries and refreshes the horizontal list.
                reloadContacts();
            } else {
                // With no rows for the id, the vertical list is hidden and noDataView is shown.
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setItemClickListener() {
        horizontalAdapter.setItemClickListener(new DialerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                try {
                    // The adapter must tag each item view with its ContactsT; pos is not used.
                    ContactsT contactsT = (ContactsT) v.getTag();
                    Log.v("MYTAG", new Gson().toJson(contactsT));
                    // equals is an exact test, so only tapping the already selected id skips the
                    // reload. A tap whose id fails hasValue shows a
                    // toast instead.
                    if (MyUtilities.hasValue(contactsT.getDialerUniqueId()) && !activity.searchText.equals(((ContactsT) v.getTag()).getDialerUniqueId())) {
                        // The new id is stored on the activity before the reload, because
                        // loadDialerEntries reads it from there.
                        activity.searchText = ((ContactsT) v.getTag()).getDialerUniqueId();
                        loadDialerEntries();
                    } else if (!MyUtilities.hasValue(contactsT.getDialerUniqueId())) {
                        MyUtilities.showToast(activity, "Dialer Id empty.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
