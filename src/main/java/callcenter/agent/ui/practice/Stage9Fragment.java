/*
 * Shows the results of the practice quiz. It loads practice rows, counts those whose selected
 * answer matches the correct answer ignoring spaces and case, and shows that score beside the
 * list. Results load when the view is created and again on each onResume. The two buttons start
 * GenericAgentActivity with stage extras.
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

import callcenter.agent.ui.adapters.DayTwoPracticeAdapter;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.db.RecordStore;
import common.db.tables.DayTwoPracticeT;

import java.util.ArrayList;

public class Stage9Fragment extends Fragment {

	/**
	 * Passed as text to listDayTwoPractice together with the sequence argument.
	 */
	private int resultLimit = 30;
	private ArrayList<Object> results;
	private RecyclerView resultRecyclerView;

	private Handler handler;
	public LoadFrameLayout loadFrame;
	private Button restartButton;
	private Button dashboardButton;
	private GenericAgentActivity activity;
	private DayTwoPracticeAdapter resultAdapter;

	private TextView scoreCircleText;


	private TextView scoreWordsText;
	private int sessionNumber = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mockcallpractice_layout, null);
		setHasOptionsMenu(true);

		activity = (GenericAgentActivity) getActivity();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadFrame = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);
		
		
		scoreCircleText = (TextView) view.findViewById(R.id.circle_txt);
		scoreWordsText = (TextView) view.findViewById(R.id.txt_words);

		restartButton = (Button) view.findViewById(R.id.btn_restart);
		// The restart button starts hidden, so its listener below runs only if something makes it
		// visible.
		restartButton.setVisibility(View.GONE);

		dashboardButton = (Button) view.findViewById(R.id.btn_dashboard);
		resultRecyclerView = (RecyclerView) view
				.findViewById(R.id.result_recyclerview);
		// The adapter holds this same list object, so loadResults clears and refills it in place
		// instead of replacing it.
		results = new ArrayList<>();
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		resultAdapter = new DayTwoPracticeAdapter(getActivity(), results, resultRecyclerView,
				mLayoutManager);
		resultRecyclerView.setLayoutManager(mLayoutManager);
		resultRecyclerView.setAdapter(resultAdapter);
		handler = new Handler();
		loadResults(null, null);
		setupButtons();
	}

	private void setupButtons() {
		dashboardButton.setText("Next Session");
		restartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(activity, GenericAgentActivity.class);
				i.putExtra("pname", "Quiz");
				i.putExtra("pid", "");
				i.putExtra("stage", "3");
				activity.startActivity(i);
				activity.finish();
			}
		});
		// Opens stage "8" without finishing this activity, so this screen stays in the back stack.
		dashboardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, GenericAgentActivity.class);
				i.putExtra("pname", "Day Two Training");
                i.putExtra("pid", "");
                i.putExtra("stage", "8");
                activity.startActivity(i);
			}
		});
	}

	/**
	 * Calling run() rather than start() executes the body on the calling thread before loadResults
	 * returns. Here that is the main thread, which is why the text views can be set inside the
	 * loop. With five rows and three matches, the texts read "3/5" and "Correct - 3, Incorrect -
	 * 2". An empty list leaves both texts untouched.
	 */
	public void loadResults(final String filter, final String sequence) {
		try {
			Thread mRunnable = new Thread(new Runnable() {

				@Override
				public void run() {
					results.clear();
					ArrayList<Object> list = RecordStore.getInstance(getContext()).listDayTwoPractice(sequence, resultLimit+"");
					results.addAll(list);
					int correctAnswers = 0;
					for(int counter=0;counter<list.size();counter++) {
						DayTwoPracticeT model = (DayTwoPracticeT)list.get(counter);
						if(model.getSelectedAnswer().replaceAll(" ", "").equalsIgnoreCase(model.getCorrectAnswer().replaceAll(" ", ""))) {
							correctAnswers ++;
						}
						// The score texts are rewritten on every pass, and the final pass leaves
						// the totals for the whole list.
						int wrongAnswers = list.size() - correctAnswers;
						scoreCircleText.setText(Html.fromHtml("<b>" + correctAnswers + "</b>/"+list.size()));
						scoreWordsText.setText(Html.fromHtml("<b> Your Total Score </b><br/>Correct - "+correctAnswers+"<br/>Incorrect - "+wrongAnswers));
					}
					
					Log.v("MYTAG", "" + results.size());
					
					// Chooses the empty view or the content view by result count, then refreshes
					// the adapter.
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (results.size() <= 0) {
								loadFrame.showEmptyView();
							} else {
								loadFrame.showContentView();
							}
							resultAdapter.notifyDataSetChanged();
							
						}
					});
				}
			});
			mRunnable.run();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every onResume() call as well as on the initial load.
		loadResults(null, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			getActivity().finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
