/*
 * Lists the agent's processes from the local record store in a recycler view, and sends each tap
 * to a toast or a new screen depending on the row's stage-one and stage-two attempt and result
 * values. processList is the one list shared by the adapter and showMessage, so every reload
 * clears and refills it in place, then notifies the adapter. Server data arrives through
 * fetchProcesses, which is called on start when the host's processId is not "0" and from the
 * refresh menu item. onResponse updates or inserts each returned process in the database, then
 * reloads the list. setupListeners needs listAdapter, which is created in initViews.
 */
package callcenter.agent.ui.practice;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;

import callcenter.agent.ui.AgentProcessActivity;
import callcenter.agent.ui.GenericAgentActivity;
import callcenter.agent.ui.adapters.AgentProcessAdapter;
import callcenter.ui.CallCenterDashboardActivity;

import com.norrorex.bpo.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.product.fragments.RecyclerFragment;
import com.product.model.ServiceResponse;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.MyUtilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentProcessListFragment extends RecyclerFragment {

    /**
     * Passed to listAgentProcesses as a string ("800") to limit how many rows a reload returns.
     */
    private int rowLimit = 800;
    private int pageNumber = 1;
    private AgentProcessActivity agentActivity;
    private Handler handler;
    private ArrayList<Object> processList;
    private AgentProcessAdapter listAdapter;

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        try {
            // The host must be an AgentProcessActivity, because onStart reads its processId field.
            agentActivity = (AgentProcessActivity) getActivity();

            // The adapter keeps this same instance, so showMessage can refill it without building
            // a new adapter.
            processList = new ArrayList<>();

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            listAdapter = new AgentProcessAdapter(getActivity(), processList, recyclerView, layoutManager);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(listAdapter);
            loadFrameLayout.showContent();
            handler = new Handler();

            // A null filter is passed through to listAgentProcesses for the first load.
            showMessage(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupListeners(View view) {
        super.setupListeners(view);

        listAdapter.setOnItemClickListener(new AgentProcessAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The row view's tag must hold that row's AgentProcessesT; a null tag or null
                    // stage field throws here and is caught below, so nothing happens.
                    AgentProcessesT process = (AgentProcessesT) view.getTag();
                    // Branches in order: stage one attempted with result "0" gives a waiting
                    // toast; result "1" defers to the stage-two checks; result "2" gives a
                    // not-qualified toast; anything else, including not attempted, starts stage
                    // one. For example, stg1Attempt "Y", stg1Result "1" and stg2Attempt "N" match
                    // no inner branch, and the tap does nothing.
                    if (process.getStg1Attempt().equals("Y") && process.getStg1Result().equals("0")) {
                        MyUtilities.showToast(agentActivity, "Thank you for attempting round 1. you will be notified of the result in next 24-48 hours.");
                    } else if (process.getStg1Attempt().equals("Y") && process.getStg1Result().equals("1")) {
                        if (process.getStg2Attempt().equals("Y") && process.getStg2Result().equals("1")) {
                            Intent intent = new Intent(getContext(), CallCenterDashboardActivity.class);
                            intent.putExtra("sType", "2");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (process.getStg2Attempt().equals("Y") && process.getStg2Result().equals("2")) {
                            MyUtilities.showToast(agentActivity, "Your are not qualified L2 process. Please try again.");
                        } else if (process.getStg2Attempt().equals("Y") && process.getStg2Result().equals("4")) {
                            MyUtilities.showToast(agentActivity, " You are eligible for training. Our trainer will connect with you shortly.");
                        }
                    } else if (process.getStg1Attempt().equals("Y") && process.getStg1Result().equals("2")) {
                        MyUtilities.showToast(agentActivity, "Your are not qualified L1 process. Please try again.");
                    } else {
                        // Stage one opens GenericAgentActivity with the process name and id, plus
                        // stage "1".
                        Intent intent = new Intent(agentActivity, GenericAgentActivity.class);
                        intent.putExtra("pname", process.getsName());
                        intent.putExtra("pid", process.getSid());
                        intent.putExtra("stage", "1");
                        agentActivity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so rows saved while another screen was in front appear when the
        // user returns.
        showMessage(null, null);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A null processId throws here and is caught, so no fetch happens.
            if (!agentActivity.processId.equals("0")) {
                fetchProcesses();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Reloads the list from the local store; the runnable is run on the calling thread
    @Override
    public void showMessage(String message, String filter) {
        try {
            loadFrameLayout.showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Because the work stays on the caller's thread, this clear, the database read
                    // and the UI block all finish before showMessage returns. runOnUiThread runs
                    // its block at once when called from the main thread.
                    processList.clear();
                    ArrayList<Object> listItems = RecordStore.getInstance(getContext())
                            .listAgentProcesses(filter, rowLimit + "");
                    processList.addAll(listItems);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty result swaps to the empty state instead of the list.
                            if (processList.size() <= 0) {
                                loadFrameLayout.showEmpty();
                            } else {
                                loadFrameLayout.showContent();
                            }
                            listAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).run();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.menu_refresh:
                // Refresh only calls the server when a connection is present; otherwise it shows a
                // toast and the list stays as it is.
                if (MyUtilities.isOnline(getContext())) {
                    fetchProcesses();
                } else {
                    MyUtilities.showToast(getContext(), "No Internet Connection.");
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void fetchProcesses() {
        // Request code 1 is what routes the reply to the case 1 branch of onResponse.
        ServerRequestTask.newInstance().run(getActivity(), ApiUrls.getInstance().processListUrl,
                new JsonRequestBuilder(getContext()).buildUserDetailsJson(), true, this, new ServerDataSyncer(), 1);
    }

    @Override
    public void onResponse(ServiceResponse response, int requestCode) {
        switch (requestCode) {
            case 1:
                if (response != null && response.isSuccess()) {
                    try {
                        Gson gson = new GsonBuilder().setLenient().serializeNulls()
                                .create();

                        // The body must be a JSON array of process objects; this local variable
                        // shadows the field, which is left untouched here.
                        JSONArray processList = new JSONArray(response.getResponse());
                        for (int i = 0; i < processList.length(); i++) {
                            JSONObject object = processList.getJSONObject(i);
                            // Lenient Gson maps each element to AgentProcessesT.
                            AgentProcessesT process = gson.fromJson(object.toString(), AgentProcessesT.class);
                            // Upsert keyed on spId: an update is tried first, and an insert runs
                            // only when no row matched. For example, three returned processes with
                            // two known spIds give two updates and one insert.
                            int updated = CallCenterDatabase.getInstance(getContext())
                                    .saveRecord(ProviderContract.ContentUris2.AGENT_PROCESS, process, false, "spId =" + DatabaseUtils.sqlEscapeString(String.valueOf(process.getSpId())));
                            if (updated <= 0) {
                                CallCenterDatabase.getInstance(getContext())
                                        .saveRecord(ProviderContract.ContentUris2.AGENT_PROCESS, process, true, null);
                            }
                        }
                    } catch (Exception e) {
                        // A parse or save failure stops the loop, but rows saved before it stay,
                        // and the reload below still runs.
                        e.printStackTrace();
                    }
                    showMessage(null, null);
                }
                break;
        }
        super.onResponse(response, requestCode);
    }
}
