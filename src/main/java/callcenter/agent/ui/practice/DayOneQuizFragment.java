/*
 * A quiz screen where the agent plays five sample call recordings and picks the disposition that
 * matches each one. It builds the quiz list from the day-one practice table, seeding it with five
 * raw audio clips the first time. Disposition choices come from the disposition table, split into
 * connected, not-connected and child rows. The user's pick is checked against each clip's stored
 * answer. A correct pick advances to the next clip and a wrong pick replays the same clip. Shared
 * preferences hold the last played index and seek position so playback resumes after the fragment
 * is detached, and a finished quiz routes by user role.
 */
package callcenter.agent.ui.practice;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import callcenter.agent.ui.GenericAgentActivity;

import com.norrorex.bpo.R;

import common.callbacks.ResponseListener;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.db.tables.CallCenterDispositionT;
import common.db.tables.DayOnePracticeT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import com.product.model.ServiceResponse;

import java.util.ArrayList;

/**
 * Listens for the finish button and for the server reply to the disposition refresh request.
 */
public class DayOneQuizFragment extends Fragment implements View.OnClickListener,
		ResponseListener {
	private CheckBox audioCheckBox;
	private RadioGroup callerMainOptions, callerOptions, callerSubOptions;
	private Button correctAnswerButton, finishButton;
	/**
	 * Index into items of the clip now loaded; it starts at -1 because playAudio increments before
	 * reading, so the first call plays index 0.
	 */
	private int currentIndex;
	private TextView durationText, titleText;
	/**
	 * Quiz rows (DayOnePracticeT) in playback order; every index lookup in this class reads from
	 * it.
	 */
	private ArrayList<Object> items;
	/**
	 * Top-level disposition rows for the "connected" branch (type 1); its twin below holds type 2.
	 */
	private ArrayList<Object> connected_items = new ArrayList<Object>();
	private ArrayList<Object> notConnected_items = new ArrayList<Object>();
	/**
	 * Child dispositions, meaning rows with a non-null pid; populateSubOptions filters them per
	 * selected parent.
	 */
	private ArrayList<Object> sub_items = new ArrayList<Object>();
	private MediaPlayer mediaPlayer;
	private boolean autoPlay = false;
	private StringBuilder titleBuilder, durationBuilder;
	private GenericAgentActivity activity;
	private LinearLayout dispositionParentView;

	public DayOneQuizFragment() {
		currentIndex = -1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		activity = (GenericAgentActivity) getActivity();
		View v = inflater.inflate(R.layout.influate_quiz, container, false);
		setHasOptionsMenu(true);
		// Loads the disposition lists before onViewCreated builds any radio buttons from them.
		fetchDispositions();
		return v;
	}

	/**
	 * Fills the three disposition lists, ordered by displayOrder. Each top-level type is queried
	 * for the fixed sid first and falls back to sid 0 when that returns nothing. Any exception
	 * leaves whatever lists were already assigned.
	 */
	private void fetchDispositions() {
		try {
			connected_items.clear();
			notConnected_items.clear();

			connected_items = CallCenterDatabase.getInstance(activity).queryOrdered(
					ContentUris2.DISPOSITION,
					"sid='" + 118 + "' and type=1", new CallCenterDispositionT(),
					"displayOrder");

			notConnected_items = CallCenterDatabase
					.getInstance(activity)
					.queryOrdered(ContentUris2.DISPOSITION,
							"sid='" + 118 + "' and type=2",
							new CallCenterDispositionT(), "displayOrder");

			// An empty result for the specific sid falls back to the sid 0 rows of the same type.
			if (connected_items.size() <= 0) {
				connected_items = CallCenterDatabase.getInstance(activity).queryOrdered(
						ContentUris2.DISPOSITION, "sid=" + 0 + " and type=1",
						new CallCenterDispositionT(), "displayOrder");
			}

			if (notConnected_items.size() <= 0) {
				notConnected_items = CallCenterDatabase
						.getInstance(activity)
						.queryOrdered(ContentUris2.DISPOSITION,
								"sid=" + 0 + " and type=2",
								new CallCenterDispositionT(), "displayOrder");
			}

			sub_items.clear();
			sub_items = CallCenterDatabase.getInstance(activity).queryOrdered(
					ContentUris2.DISPOSITION, "pid is NOT NULL",
					new CallCenterDispositionT(), "displayOrder");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		audioCheckBox = (CheckBox) view.findViewById(R.id.audio_view);
		titleText = (TextView) view.findViewById(R.id.txt_audio_title);
		durationText = (TextView) view.findViewById(R.id.txt_audio_duration);
		dispositionParentView = (LinearLayout) view.findViewById(R.id.disposition_parent_view);
		callerMainOptions = (RadioGroup) view
				.findViewById(R.id.radio_caller_main_option);
		callerOptions = (RadioGroup) view.findViewById(R.id.radio_caller_options);
		callerSubOptions = (RadioGroup) view
				.findViewById(R.id.radio_caller_sub_options);
		correctAnswerButton = (Button) view
				.findViewById(R.id.btn_correct_answer);
		finishButton = (Button) view.findViewById(R.id.btn_finish);

		try {
			int totalRows = CallCenterDatabase
					.getInstance(activity).count(ContentUris2.DAY_ONE_PRACTICE, null);
			items = new ArrayList<Object>();
			// An empty practice table means first run. Five clips with ids 11 to 15 are built,
			// each holding its raw audio resource and expected answer, then written to the table.
			// Later runs read the stored rows instead, which keeps any saved answers and
			// durations.
			if (totalRows <= 0) {
				DayOnePracticeT quizT1 = new DayOnePracticeT();
				quizT1.set_id(11);
				quizT1.setvId(R.raw.c_interested);
				quizT1.setCorrectAnswer("Interested");

				DayOnePracticeT quizT2 = new DayOnePracticeT();
				quizT2.set_id(12);
				quizT2.setvId(R.raw.c_not_interested);
				quizT2.setCorrectAnswer("Not Interested");

				DayOnePracticeT quizT3 = new DayOnePracticeT();
				quizT3.set_id(13);
				quizT3.setvId(R.raw.b_appointment_booked);
				quizT3.setCorrectAnswer("Appointment Booked");

				DayOnePracticeT quizT4 = new DayOnePracticeT();
				quizT4.set_id(14);
				quizT4.setvId(R.raw.d_callback_mamatha);
				quizT4.setCorrectAnswer("Call Back");

				DayOnePracticeT quizT5 = new DayOnePracticeT();
				quizT5.set_id(15);
				quizT5.setvId(R.raw.c_call_disconnected);
				quizT5.setCorrectAnswer("Call Disconnected");

				items.add(quizT1);
				items.add(quizT2);
				items.add(quizT3);
				items.add(quizT4);
				items.add(quizT5);

				int size = items.size();
				for (int i = 0; i < size; i++) {
					DayOnePracticeT item = (DayOnePracticeT) items.get(i);
					CallCenterDatabase.getInstance(activity).insertOrUpdate(ContentUris2.DAY_ONE_PRACTICE,
							item, true, null);
				}
			} else {
				items.addAll(CallCenterDatabase.getInstance(activity).query(
						ContentUris2.DAY_ONE_PRACTICE, null, new DayOnePracticeT()));
			}

			// Resumes from the saved index. A stored "2" sets currentIndex to 1, and playAudio
			// then increments it to 2, so the third clip reloads.
			if (MyUtilities.hasValue(UTILSharedPreference
					.getPreference("lastPlayedFile_player_quiz"))) {
				// play audio from position
				currentIndex = Integer.parseInt(UTILSharedPreference
						.getPreference("lastPlayedFile_player_quiz")) - 1;
			}
			// autoPlay is false here, so the clip is only prepared, not started.
			playAudio(autoPlay);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Listeners are set after the first clip is loaded, so the caller-option listener can read
		// items.get(currentIndex).
		setupListeners();
		resetQuiz();
	}

	/**
	 * Moves to the next clip by incrementing currentIndex, so callers that want a replay decrement
	 * it first. It releases the old player, creates a new one for the clip's raw resource and
	 * writes the title and duration. It saves the new index, optionally starts playback, and arms
	 * a completion listener that re-enables the disposition views.
	 */
	private void playAudio(boolean autoPlay) {
		try {
			if (correctAnswerButton != null
					&& correctAnswerButton.getVisibility() == View.VISIBLE) {
				correctAnswerButton.setVisibility(View.GONE);
			}
			currentIndex++;

			// The previous player is stopped and released before a new one is created, so only one
			// MediaPlayer is held at a time.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			DayOnePracticeT quizT = (DayOnePracticeT) items.get(currentIndex);
			mediaPlayer = MediaPlayer.create(activity, quizT.getvId());
			StringBuilder s = new StringBuilder();
			s.append("<b>");
			titleBuilder = new StringBuilder("Sample Audio - ");
			s.append(titleBuilder);
			int index = currentIndex + 1;

			// Zero-pads the one-based number below 10. currentIndex 0 shows "01/5" and
			// currentIndex 9 shows "10".
			if (currentIndex < 9) {
				s.append("0" + (index));
				titleBuilder.append("0" + (index));
			} else {
				s.append("" + (index));
				titleBuilder.append("" + (index));
			}

			s.append("</b>").append("/" + items.size());
			titleText.setText(Html.fromHtml("" + s));
			// A duration already saved on the row wins; otherwise it is formatted from the
			// player's length in milliseconds.
			if (!MyUtilities.hasValue(quizT.getDuration())) {
				durationBuilder = new StringBuilder(
						CustomUtils.milliSecondsToTimer(mediaPlayer.getDuration()));
			} else {
				durationBuilder = new StringBuilder(quizT.getDuration());
			}
			durationText.setText(durationBuilder);

			// Seeks only while both resume keys are set. submitAnswer clears the seek key before
			// each move, so the seek applies only to the clip resumed after a detach.
			if (MyUtilities.hasValue(UTILSharedPreference
					.getPreference("lastPlayedFile_player_quiz"))
					&& MyUtilities.hasValue(UTILSharedPreference
							.getPreference("lastPlayedSeekPosition_player_quiz"))) {
				// set position
				mediaPlayer.seekTo(Integer.parseInt(UTILSharedPreference
						.getPreference("lastPlayedSeekPosition_player_quiz")));
			}
			// Stores the index itself, which is why the restore path in onViewCreated subtracts
			// one.
			UTILSharedPreference.setPreference("lastPlayedFile_player_quiz",
					"" + currentIndex);
			if (autoPlay) {
				mediaPlayer.start();
				// Checks the play/pause checkbox so it shows the playing state; its listener then
				// calls start on the already-started player.
				if (!audioCheckBox.isChecked()) {
					audioCheckBox.performClick();
				}
			}

			// On the last clip the finish button becomes the submit step.
			if ((items.size() - 1) == (currentIndex)) {
				finishButton.setText("SUBMIT TEST");
			}
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							setClickableRecursive(dispositionParentView, true);

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setupListeners() {
		finishButton.setOnClickListener(this);		
		// Switching between connected and not connected rebuilds the caller options for that
		// branch and then clears and refills the child options.
		callerMainOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						callerOptions.removeAllViews();
						populateCallerOptions();
						refreshSubOptions(((RadioButton) callerOptions
								.findViewById(callerOptions
										.getCheckedRadioButtonId())));
					}
				});
		// Grades a pick as soon as it is made. Names are compared with spaces removed and case
		// ignored, so "Call Back" matches "callback". A correct pick turns green. A wrong pick
		// turns red and reveals the expected answer. Either way the child options are refreshed
		// and the disposition views are made unclickable until the clip finishes.
		callerOptions
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						try {
							RadioButton radioButton = (RadioButton) group
									.findViewById(checkedId);
							// checkedId is -1 after clearCheck, which finds no view, so a rebuilt
							// group fires no grading.
							if (radioButton == null) {
								return;
							}
							if (!radioButton.isChecked()) {
								radioButton.setChecked(true);
							}
							
							CallCenterDispositionT dispositionT = (CallCenterDispositionT) radioButton
									.getTag();
							DayOnePracticeT quizT = (DayOnePracticeT) items
									.get(currentIndex);
							Log.v("CLICK", dispositionT.getName());

							String correctAnswer = quizT.getCorrectAnswer();
							Log.v("CLICK", correctAnswer);
							
							if (dispositionT.getName()
									.replaceAll(" ", "")
									.equalsIgnoreCase(
											correctAnswer.replaceAll(" ", ""))) {
								// correct answer.
								radioButton.setTextColor(Color
										.parseColor("#32c24d"));
								radioButton
										.setButtonDrawable(R.drawable.ic_checked_radio_button_green);
							} else {
								radioButton.setTextColor(Color.RED);
								radioButton
										.setButtonDrawable(R.drawable.ic_checked_radio_button_red);

								correctAnswerButton.setVisibility(View.VISIBLE);
								correctAnswerButton
										.setText("Correct Answer - *" + correctAnswer);
							}
							refreshSubOptions(radioButton);
							setClickableRecursive(dispositionParentView,false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// The initial build of the option groups happens here, before the checkbox listener
		// exists.
		populateCallerOptions();
		refreshSubOptions(((RadioButton) callerOptions
				.findViewById(callerOptions.getCheckedRadioButtonId())));
		// Toggles the current player between play and pause, so mediaPlayer must already be
		// created.
		audioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mediaPlayer.start();
				} else {
					mediaPlayer.pause();
				}
			}
		});

	}
	/**
	 * Applies the clickable flag to a view and, depth first, to every descendant when it is a
	 * ViewGroup.
	 */
	public void setClickableRecursive(View v, boolean clickable)
	{
	        if (v != null) {
	            v.setClickable(clickable);
	        }
	    if(v instanceof ViewGroup)
	    {
	        for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
	            setClickableRecursive(((ViewGroup)v).getChildAt(i), clickable);
	        }
	    }
	}

	/**
	 * Rebuilds the caller and child options from freshly queried dispositions, then locks the
	 * disposition area. The audio completion listener unlocks it again.
	 */
	public void resetQuiz() {
		try {
			// resets the view. adds otions for quiz question preventing multiple
			// sets of options while replaying the audiofiles.
			if (callerOptions != null) {
				callerOptions.removeAllViews();
			}
			fetchDispositions();
			populateCallerOptions();
			refreshSubOptions(((RadioButton) callerOptions
					.findViewById(callerOptions.getCheckedRadioButtonId())));
			setClickableRecursive(dispositionParentView,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The radioButton argument is not read; the child list is rebuilt from the current checked
	 * caller option.
	 */
	private void refreshSubOptions(RadioButton radioButton) {
		try {
			if (callerSubOptions != null) {
				callerSubOptions.removeAllViews();
				populateSubOptions(callerSubOptions, sub_items);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds a radio button for each child row whose pid equals the checked parent's uid and whose
	 * sid equals the parent's sid. Both sides are compared as strings, so two null values both
	 * become "null" and match. With no checked parent, nothing is added.
	 */
	private void populateSubOptions(RadioGroup options,
			ArrayList<Object> result) {
		try {
			int size = result.size();
			RadioButton radioButton = ((RadioButton) callerOptions
					.findViewById(callerOptions.getCheckedRadioButtonId()));
			if (radioButton == null) {
				return;
			}
			CallCenterDispositionT dispositionT = (CallCenterDispositionT) radioButton
					.getTag();
			int c = 0, i;
			for (i = 0; i < size; i++) {
				CallCenterDispositionT dispositionT1 = (CallCenterDispositionT) result
						.get(i);
				if (("" + dispositionT1.getPid()).equals(""
						+ dispositionT.getUid()) && ("" + dispositionT1.getSid()).equals(""+dispositionT.getSid())) {
					RadioButton RadioButton = new RadioButton(activity);
					RadioButton.setText(dispositionT1.getName());
					// Child buttons get ids 0, 1, 2 in insertion order, and c is both the id and
					// the insert position.
					RadioButton.setId(c);
					RadioButton.setTag(result.get(i));
					RadioButton.setTextColor(Color.BLACK);
					RadioButton.setTextSize(15);
					RadioButton
							.setButtonDrawable(R.drawable.custom_radio_button);
					options.addView(RadioButton, c);
					c++;

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Rebuilds the caller options for the branch whose checked main button text is "connected"
	 * (type "1") or otherwise type "2". Only rows whose type string contains that code are added.
	 */
	private void populateCallerOptions() {
		try {
			// The rebuilt options start unpicked, so a stale pick is not submitted.
			callerOptions.clearCheck();
			int size;
			String type;
			ArrayList<Object> dispositions = new ArrayList<>();
			if (((RadioButton) callerMainOptions
					.findViewById(callerMainOptions.getCheckedRadioButtonId()))
					.getText().toString().equalsIgnoreCase("connected")) {
				type = "1";
				dispositions = connected_items;
			} else {
				type = "2";
				dispositions = notConnected_items;
			}

			// add disposition under its respective 'Connected or Not Connected'
			// category.
			size = dispositions != null ? dispositions.size() : 0;
			for (int i = 0; i < size; i++) {
				CallCenterDispositionT dispositionT = ((CallCenterDispositionT) dispositions
						.get(i));
				if (dispositionT.getType().contains(type)) {
					RadioButton RadioButton = new RadioButton(activity);
					RadioButton.setText(dispositionT.getName());
					// The button id is the row's list index, so the checked id maps back to a
					// position in the chosen disposition list.
					RadioButton.setId(i);
					RadioButton.setTag(dispositionT);
					RadioButton.setTextColor(Color.BLACK);
					RadioButton.setTextSize(15);
					RadioButton
							.setButtonDrawable(R.drawable.custom_radio_button);
					callerOptions.addView(RadioButton, i);
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.btn_finish:
				submitAnswer();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the pick for the current clip, then branches. On the last clip, a correct answer
	 * completes the quiz and a wrong one replays that clip. On earlier clips, a correct answer
	 * advances and a wrong one replays. Without a checked caller option it only shows a toast.
	 */
	public void submitAnswer() {
		try {
			RadioButton selectedButton = (RadioButton) callerOptions
					.findViewById(callerOptions.getCheckedRadioButtonId());
			if (selectedButton == null) {
				MyUtilities.showToast(activity,
						"Please select any option(Disposition).");
				return;
			}
			CallCenterDispositionT dispositionT = (CallCenterDispositionT) selectedButton
					.getTag();
			DayOnePracticeT quizT = (DayOnePracticeT) items.get(currentIndex); 
			quizT.setSelectedAnswer(dispositionT.getName());
			// Duration and title come from the builders set in playAudio, so they describe the
			// clip currently loaded.
			quizT.setDuration("" + durationBuilder);
			quizT.setName("" + titleBuilder);
			// The row is updated in place by its audio resource id rather than inserted.
			CallCenterDatabase
					.getInstance(activity)
					.insertOrUpdate(ContentUris2.DAY_ONE_PRACTICE,
							quizT,
							false,
							"vId='"
									+ quizT.getvId() + "'");
			
			if ((items.size() - 1) == (currentIndex)) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}

				// The quiz counts as finished only when the last clip is answered correctly.
				// Completion sets the practice flag and clears both resume keys, so a later visit
				// starts from the first clip.
				if (dispositionT
						.getName()
						.replaceAll(" ", "")
						.equalsIgnoreCase(
								quizT.getCorrectAnswer().replaceAll(" ", ""))) {
					UTILSharedPreference.setPreference(
							"allPracticeone_Audios", "1");
					// reset
					UTILSharedPreference.setPreference(
							"lastPlayedFile_player_quiz", null);
					UTILSharedPreference.setPreference(
							"lastPlayedSeekPosition_player_quiz", null);

					// Reads up to "50" agent process rows and fetches each by sid.
					ArrayList<Object> processesT = RecordStore.getInstance(
							getContext()).listAgentProcesses(
							null,
							String.valueOf("50"));
					int size = processesT.size();
					for (int i = 0; i < size; i++) {
						AgentProcessesT agentProcessT = (AgentProcessesT) processesT
								.get(i);
						RecordStore
								.getInstance(getContext())
								.getAgentProcess(agentProcessT.getSid());
					}
					
					// Role "12" with non-virtual "N" simply closes. A virtual "Y" user has the
					// completion flag set and is sent to stage "6" of the same activity. Any other
					// case just closes.
					if ((Singleton.getInstance(activity).getUserRole()
							.equals("12"))
							&& (Singleton.getInstance(activity).getIsVirtual()
									.equals("N"))) {
						activity.finish();
					} else if (Singleton.getInstance(activity).getIsVirtual()
							.equals("Y")) {
						UTILSharedPreference.setPreference(
								"allPracticeoneauidos_completed", "1");
						Intent takeTestIntent = new Intent(activity,
								GenericAgentActivity.class);
						takeTestIntent.putExtra("pname", "Day One Training");
						takeTestIntent.putExtra("pid",
								"");
						takeTestIntent.putExtra("stage", "6");
						activity.startActivity(takeTestIntent);
						activity.finish();
					} else {
						activity.finish();
					}
					
				} else {
					// if selected option is wrong then again and again play
					// audio itself.
					currentIndex = currentIndex - 1;
					// reset configuration
					UTILSharedPreference.setPreference(
							"lastPlayedSeekPosition_player_quiz", null);
					setClickableRecursive(dispositionParentView,true);
					playAudio(true);
					resetQuiz();
				}
			} else {


				DayOnePracticeT quizT1 = (DayOnePracticeT) items.get(currentIndex);
				CallCenterDispositionT dispositionT12 = (CallCenterDispositionT) selectedButton
						.getTag();

				Log.v("MYTAG",dispositionT12.getName()+"");
				Log.v("MYTAG",quizT1.getCorrectAnswer()+"");

				// Only a wrong pick steps the index back, so the following playAudio replays the
				// same clip instead of moving on.
				if (!dispositionT12
						.getName()
						.replaceAll(" ", "")
						.equalsIgnoreCase(
								quizT1.getCorrectAnswer().replaceAll(" ", ""))) {
					currentIndex = currentIndex - 1;
				}
				// reset configuration
				UTILSharedPreference.setPreference(
						"lastPlayedSeekPosition_player_quiz", null);
				setClickableRecursive(dispositionParentView,true);
				// Starts the next or repeated clip immediately, then rebuilds and locks the
				// options for it.
				playAudio(true);
				resetQuiz();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(ServiceResponse response, int tag) {
		// Only a failed reply for request tag 1, the tag refreshData sends, produces a toast;
		// successes and other tags are ignored.
		if (response != null && !response.isSuccess()) {
			if (tag == 1) {
				MyUtilities.showToast(activity, response.getMessage());
			}
		}
	}

	/**
	 * Pauses and records the playback position in milliseconds, which playAudio seeks to on the
	 * next load while the index key is set.
	 */
	private void saveLastPosition() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		if (mediaPlayer != null) {
			UTILSharedPreference.setPreference(
					"lastPlayedSeekPosition_player_quiz", (""
							+ mediaPlayer.getCurrentPosition()));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		// The position is saved before the player is released, because getCurrentPosition needs a
		// live player.
		saveLastPosition();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDetach();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_refresh, menu);
		super.onCreateOptionsMenu(menu, inflater);

		
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		// The refresh menu item only contacts the server when the device reports a connection.
		case R.id.menu_refresh:
			if (MyUtilities.isOnline(getContext())) {
				refreshData();
			} else {
				MyUtilities.showToast(getContext(),
						"No Internet Connection.");
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Posts the user details JSON to the dispositions URL and hands the reply to ServerDataSyncer;
	 * this fragment receives the result through onResponse with tag 1.
	 */
	private void refreshData() {
		ServerRequestTask
				.newInstance()
				.run(getActivity(),
						ApiUrls.getInstance().dispositionsUrl,
						new JsonRequestBuilder(getContext())
								.buildUserDetailsJson(),
						true, this, new ServerDataSyncer(), 1);
	}

}
