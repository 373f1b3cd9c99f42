/*
 * Lists locally stored mock call practice answers and shows a correct/incorrect tally over them.
 * The list that the adapter is built with is filled in place by loadResults, which runs after the
 * view is created and again on every resume. loadResults then switches the load frame between its
 * content and empty views and calls notifyDataSetChanged. An answer counts as correct when it
 * matches the expected answer once spaces are removed and case is ignored. The dashboard button
 * opens the agent home screen as the root of a new task.
 */
package callcenter.agent.ui.practice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import callcenter.agent.ui.AgentHomeActivity;
import callcenter.agent.ui.GenericAgentActivity;
import callcenter.agent.ui.adapters.MockCallPracticeAdapter;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.db.RecordStore;
import common.db.tables.MockCallPracticeT;

import java.util.ArrayList;

public class MockCallPracticeFragment extends android.support.v4.app.Fragment {

    private GenericAgentActivity activity;
    private RecyclerView recyclerView;
    private MockCallPracticeAdapter adapter;
    private ArrayList<Object> items;
    private TextView circleText, wordsText;
    private Button restartButton, dashboardButton;

    /**
     * Row limit for the local query. It is sent as a string, so the default asks for "30".
     */
    private int limit = 30;
    private int pageIndex = 1;
    private Handler handler;
    public LoadFrameLayout loadFrame;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.mockcallpractice_layout, null);

        setHasOptionsMenu(true);
        // The cast activity is used later for runOnUiThread and for starting the home screen, so
        // the host must be a GenericAgentActivity or this cast throws.
        activity = (GenericAgentActivity) getActivity();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadFrame = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);

        circleText = (TextView) view.findViewById(R.id.circle_txt);
        wordsText = (TextView) view.findViewById(R.id.txt_words);
        restartButton = (Button) view.findViewById(R.id.btn_restart);
        // The restart button is hidden and its click listener below has an empty body.
        restartButton.setVisibility(View.GONE);
        dashboardButton = (Button) view.findViewById(R.id.btn_dashboard);
        recyclerView = (RecyclerView) view.findViewById(R.id.result_recyclerview);

        items = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        adapter = new MockCallPracticeAdapter(getActivity(), items, recyclerView, mLayoutManager);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        handler = new Handler();

        //Load Listing from local DB
        loadResults(null, null);

        setupButtons();
    }

    private void setupButtons() {

        // The label set here replaces whatever text the layout gives this button.
        dashboardButton.setText("Next Session");

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity,AgentHomeActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task and makes
                // AgentHomeActivity its only activity, so Back does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Only status is passed on as the query filter, with null meaning no status filter. Both
     * callers in this class pass null for both arguments.
     */
    public void loadResults(final String agentId, final String status) {

        try{

            Thread thread = new Thread(new Runnable(){
                @Override
                public void run() {
                    // Cleared first because this runs on every view setup and again from onResume(), so
                    // repeated loads would otherwise append duplicate rows.
                    items.clear();

                    ArrayList<Object> _items = RecordStore.getInstance(getContext()).listMockCallPractices(status, ""+limit);
                    items.addAll(_items);

                    int correct = 0;
                    for(int i = 0 ; i<_items.size(); i++){
                        MockCallPracticeT _item = (MockCallPracticeT)_items.get(i);
                        // Only plain spaces are stripped before a case-insensitive compare. For
                        // example, a selected "Option A" matches a correct "optiona", but a tab or
                        // other whitespace would make them differ.
                        if(_item.getSelectedAnswer().replaceAll(" ", "").equalsIgnoreCase(_item.getCorrectAnswer().replaceAll(" ","")))
                            correct++;

                        // Incorrect is always the row count minus the matches. For example, 10
                        // rows with 7 matches gives 3 incorrect.
                        int incorrect = _items.size() - correct;

                        // The circle shows the correct count in bold over the total, for example
                        // "<b>7</b>/10".
                        circleText.setText(Html.fromHtml("<b>"+correct+"</b>/"+_items.size()));

                        wordsText.setText(Html.fromHtml("<b> Your Total Score </b><br/>Correct - "+correct+"<br/>Incorrect - "+incorrect));
                    }

                    Log.v("MYTAG",""+items.size());

                    activity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            // The empty view is shown when the query returned no rows.
                            if(items.size() > 0)
                                loadFrame.showContentView();
                            else
                                loadFrame.showEmptyView();

                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            // Runs on the calling thread
            thread.run();

        } catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume(){
        super.onResume();

        //Load Listing from local DB
        loadResults(null,null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the hosting activity rather than only popping this
        // fragment.
        if (item.getItemId() == android.R.id.home){
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
