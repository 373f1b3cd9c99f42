package auditing.ui.fragments;

import android.support.v7.widget.RecyclerView;

import auditing.ui.ViewBundles;
import auditing.ui.adapter.ViewBundlesAdapter;

import common.db.RecordStore;
import common.utils.MyUtilities;

import java.util.ArrayList;

/**
 * "Completed" tab of ViewBundles: the rated audits that match the saved filter (LAST_SELECTED_QUERY),
 * newest bundle first, each bundle under a header, with rating, recording and observations. Reloads
 * when a filter is applied or reset.
 */
public class CompletedFragment extends ToAuditFragment {

    @Override
    protected RecyclerView.Adapter createAdapter(ViewBundles host, ArrayList<Object> items) {
        return new ViewBundlesAdapter(host, items);
    }

    @Override
    protected ArrayList<Object> listAudits(String query, String limit) {
        query = MyUtilities.hasValue(query) ? query + " and is_Rated='Y'" : "is_Rated='Y'";
        return RecordStore.getInstance(getActivity()).listAuditsByBIdDesc(query, limit);
    }
}
