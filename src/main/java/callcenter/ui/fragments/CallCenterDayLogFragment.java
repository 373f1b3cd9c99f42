/*
 * Shows the day's call log in a vertical list, loading the entries from the local call-center
 * database off the main thread. initViews builds the shared items list and the adapter, then
 * starts a load by calling showMessage. showMessage shows the loading state, queries DAY_LOG on a
 * background thread, and posts the result back to the UI thread, where items is refilled and the
 * empty or content state is chosen.
 */
package callcenter.ui.fragments;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import callcenter.ui.adapters.CallLogAdapter2;

import com.product.fragments.RecyclerFragment;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.CallCenterDayLogT;

import java.util.ArrayList;

public class CallCenterDayLogFragment extends RecyclerFragment {

    private Handler handler;
    /**
     * The adapter holds this same list instance, so the list is refilled in place on the UI thread
     * and never reassigned.
     */
    private ArrayList<Object> items;
    private CallLogAdapter2 adapter;

    public static final CallCenterDayLogFragment newInstance() {
        return new CallCenterDayLogFragment();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        try {
            // Created before the adapter because the adapter is handed this reference.
            items = new ArrayList<>();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            adapter = new CallLogAdapter2(getActivity(), items);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            loadFrameLayout.showContent();
            handler = new Handler();
            // showMessage serves as the reload entry point, so each call re-queries the database.
            showMessage(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(String title, String message) {
        super.showMessage(title, message);
        try {
            loadFrameLayout.showLoading();
            final Activity host = getActivity();
            // When the fragment has no activity, the method returns with the loading state still
            // showing.
            if (host == null)
                return;
            new Thread(new Runnable() {
                public void run() {
                    // The query runs on the worker thread. host is captured so the result is
                    // posted back through the same activity.
                    final ArrayList<Object> list = CallCenterDatabase.getInstance(host)
                            .query(ProviderContract.ContentUris2.DAY_LOG, null,
                                    new CallCenterDayLogT());
                    host.runOnUiThread(new Runnable() {
                        public void run() {
                            // Clearing and refilling keeps the adapter's reference valid, and
                            // notifyDataSetChanged afterwards redraws the rows.
                            items.clear();
                            items.addAll(list);
                            if (items.size() <= 0) {
                                loadFrameLayout.showEmpty();

                            } else {
                                loadFrameLayout.showContent();

                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
