/*
 * Lists call center tracker logs from RecordStore in a RecyclerFragment and loads them off the UI
 * thread. initViews sets up the adapter over the items list and then calls showMessage, which this
 * class uses as its reload. showMessage shows the loading state, queries on a background thread
 * and posts the result back to refill items and switch between the empty and content states.
 */
package callcenter.ui.fragments;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import callcenter.ui.adapters.RecordingsAdapter;

import com.product.fragments.RecyclerFragment;

import common.db.RecordStore;

import java.util.ArrayList;

public class DataListFragment extends  RecyclerFragment {

    public static final DataListFragment newInstance()
    {
        DataListFragment f = new DataListFragment();
        return f;
    }
    private RecordingsAdapter adapter;
    private ArrayList<Object> items;
    private Handler handler;
    @Override
    public void initViews(View view)
    {
        // Runs the base setup first; the recyclerView and loadFrameLayout used below are inherited
        // fields.
        super.initViews(view);

       try {
           items = new ArrayList<Object>();

           LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
           adapter = new RecordingsAdapter(getActivity(), items);
           recyclerView.setLayoutManager(layoutManager);
           recyclerView.setAdapter(adapter);
           loadFrameLayout.showContent();
           handler = new Handler();
           // Triggers the first load, passing a null message and code to the base showMessage as
           // well.
           showMessage(null,null);
       }catch(Exception e){e.printStackTrace();}
    }

    @Override
    public void showMessage(final String message, String code)
    {
        super.showMessage(message, code);
        try {
            loadFrameLayout.showLoading();
            // The host is captured once, so the worker thread and the UI post use the same
            // Activity. With no host, nothing is loaded and the loading state stays on screen.
            final Activity host = getActivity();
            if (host == null)
                return;

            // The query runs on a new thread; items is refilled on the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The query runs on the worker thread; array is final so the UI runnable can
                    // read it.
                    final ArrayList<Object> array = RecordStore.getInstance(host).listCallCenterTrackerLogs(null);
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // items is changed only on the UI thread, the same thread the adapter
                            // reads it on.
                            items.clear();
                            items.addAll(array);
                            // A result with zero rows shows the empty state; any rows show the
                            // content.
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

        }catch(Exception e){e.printStackTrace();}
    }


}
