/*
 * Shows the saved day-one practice answers as a list with a score summary. loadResults reads up to
 * rowLimit rows through RecordStore into the list the adapter displays. It counts rows whose
 * selected answer matches the correct answer, ignoring spaces and case, and writes the score into
 * the circle and summary text. It then shows either the empty or the content view. The visible
 * button opens stage "6" of GenericAgentActivity, and results reload on each resume.
 */
package callcenter.agent.ui.practice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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

import callcenter.agent.ui.GenericAgentActivity;
import callcenter.agent.ui.adapters.DayOnePracticeAdapter;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.db.RecordStore;
import common.db.tables.DayOnePracticeT;

import java.util.ArrayList;

public class MockCallResultFragment extends Fragment {
	private ArrayList<Object> results;
	private DayOnePracticeAdapter adapter;
	/**
	 * Row cap, passed to the query as a string.
	 */
	private int rowLimit = 30;
	private RecyclerView resultRecyclerView;
	public LoadFrameLayout loadFrameLayout;
	private TextView circleText, wordsText;
	private Handler handler;
	private int sessionNumber = 1;
	private Button restartButton, dashboardButton;
	private GenericAgentActivity activity;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mockPraticeView = inflater.inflate(R.layout.mockcallpractice_layout, null);
		setHasOptionsMenu(true);
		activity = (GenericAgentActivity) getActivity();
		return mockPraticeView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadFrameLayout = (LoadFrameLayout) view
				.findViewById(R.id.loadFrameLayout);
		circleText = (TextView) view.findViewById(R.id.circle_txt);
		wordsText = (TextView) view.findViewById(R.id.txt_words);
		restartButton = (Button) view.findViewById(R.id.btn_restart);
		// The restart button stays hidden, so its stage "3" handler is not reachable from this
		// layout.
		restartButton.setVisibility(View.GONE);
		dashboardButton = (Button) view.findViewById(R.id.btn_dashboard);
		resultRecyclerView = (RecyclerView) view
				.findViewById(R.id.result_recyclerview);
		results = new ArrayList<Object>();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		adapter = new DayOnePracticeAdapter(getActivity(), results, resultRecyclerView,
				linearLayoutManager);
		resultRecyclerView.setLayoutManager(linearLayoutManager);
		resultRecyclerView.setAdapter(adapter);
		handler = new Handler();
		// First load; onResume calls loadResults again, so results are cleared before each fill to
		// avoid duplicates.
		loadResults((String) null, (String) null);
		setupListeners();
	}
	private void setupListeners() {
		// Relabels the dashboard button; its click opens the "Day One Training" stage "6" screen
		// without finishing this activity.
		dashboardButton.setText("Next Session");
		restartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent takeTestIntent = new Intent(activity,
						GenericAgentActivity.class);
				takeTestIntent.putExtra("pname","Quiz" );
				takeTestIntent.putExtra("pid", "");
				takeTestIntent.putExtra("stage", "3");
				activity.startActivity(takeTestIntent);
				activity.finish();
			}
		});

		dashboardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent takeTestIntent = new Intent(activity,GenericAgentActivity.class);
				takeTestIntent.putExtra("pname", "Day One Training");
				takeTestIntent.putExtra("pid", "");
				takeTestIntent.putExtra("stage", "6");
				activity.startActivity(takeTestIntent);
			}
		});
	}

	/**
	 * The Runnable is invoked through run(), so its body executes on the calling thread. The
	 * runOnUiThread call at the end then performs the view switch and the adapter refresh.
	 */
	public void loadResults(String category, String filter) {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// results is the list the adapter holds, so it is refilled in place rather
					// than replaced.
					results.clear();
					ArrayList<Object> quizTs = RecordStore.getInstance(getContext())
							.listDayOnePractice(filter, "" + rowLimit);
					results.addAll(quizTs);
					int correct = 0;
					// Scores each row by comparing answers with spaces removed and case ignored.
					// For example, 5 rows with 3 matches show "3/5", "Correct - 3" and "Incorrect
					// - 2"; the text is rewritten on every row, so the last pass shows the totals.
					for (int i = 0; i < quizTs.size(); i++) {
						DayOnePracticeT quizT = (DayOnePracticeT) quizTs.get(i);
						if (quizT
								.getSelectedAnswer()
								.replaceAll(" ", "")
								.equalsIgnoreCase(
										quizT.getCorrectAnswer().replaceAll(" ",
												""))) {
							correct++;
						}
						int incorrect = quizTs.size() - correct;
						circleText.setText(Html.fromHtml("<b>" + correct
								+ "</b>/" + quizTs.size()));

						wordsText.setText(Html.fromHtml("<b> Your Total Score </b>"
								+ "<br/>Correct - "
								+ correct
								+ "<br/>Incorrect - " + incorrect));
					}

					Log.v("MYTAG", "" + results.size());
					// An empty result shows the layout's empty view; otherwise the list is shown
					// and redrawn.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (results.size() <= 0) {
								loadFrameLayout.showEmptyView();
							} else {
								loadFrameLayout.showContentView();
							}
							adapter.notifyDataSetChanged();
						}
					});
				}
			}).run();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads so answers saved by the quiz screen appear when returning here.
		loadResults((String) null, (String) null);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
