package auditing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import auditing.ui.ViewBundles;
import auditing.ui.adapter.AuditBundleAdapter;

import com.norrorex.bpo.R;

import common.db.RecordStore;
import common.db.tables.AuditT;
import common.model.HeaderDate;
import common.utils.MyUtilities;
import common.utils.UTILSharedPreference;

import java.util.ArrayList;

/**
 * "To-Audit" tab of ViewBundles: the unrated audits that match the saved filter (LAST_SELECTED_QUERY),
 * oldest bundle first, each bundle under a header. Reloads when a filter is applied or reset.
 */
public class ToAuditFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private final ArrayList<Object> items = new ArrayList<>();
    private final BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh(null, null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycle_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = createAdapter((ViewBundles) getActivity(), items);
        recyclerView.setAdapter(adapter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(filterReceiver, new IntentFilter("com.product.filter.action"));
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh(null, null);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
        super.onDestroyView();
    }

    /**
     * Reloads the list. where: a clause to use instead of the saved filter (null = saved filter);
     * limit: the most rows to list (null = 200).
     */
    public void refresh(String where, String limit) {
        if (adapter == null) {
            return;
        }
        String query = MyUtilities.hasValue(where) ? where : UTILSharedPreference.getPreference("LAST_SELECTED_QUERY");
        ArrayList<Object> audits = listAudits(query, MyUtilities.hasValue(limit) ? limit : "200");
        items.clear();
        String bundleId = null;
        for (Object row : audits) {
            AuditT audit = (AuditT) row;
            if (bundleId == null || !bundleId.equals(String.valueOf(audit.getbId()))) {
                bundleId = String.valueOf(audit.getbId());
                items.add(new HeaderDate(bundleId));
            }
            items.add(audit);
        }
        adapter.notifyDataSetChanged();
    }

    protected RecyclerView.Adapter createAdapter(ViewBundles host, ArrayList<Object> items) {
        return new AuditBundleAdapter(host, items);
    }

    /** The unrated audits matching query (may be blank), oldest bundle first. */
    protected ArrayList<Object> listAudits(String query, String limit) {
        query = MyUtilities.hasValue(query) ? query + " and is_Rated!='Y'" : "is_Rated!='Y'";
        return RecordStore.getInstance(getActivity()).listAuditsByBIdAsc(query, limit);
    }
}
