/*
 * Runs a call-disposition practice quiz: the agent hears sample call recordings one at a time and
 * picks the disposition that fits each one. onViewCreated fills the question list from the
 * mock-call table, seeding five built-in recordings when the table is empty, then prepares the
 * first recording and calls setupListeners. playAudio moves currentIndex forward, plays the
 * recording and chains itself through the completion listener until the last recording ends, which
 * then writes the stage-two result. Choosing a caller option checks it against the current
 * question's answer and then locks the answer area. The playback index and seek position are kept
 * in shared preferences so a later visit resumes where the agent left off.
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

import callcenter.agent.ui.AgentHomeActivity;
import callcenter.agent.ui.GenericAgentActivity;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.provider.ProviderContract;
import common.provider.CallCenterDatabase;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.db.tables.CallCenterDispositionT;
import common.db.tables.MockCallPracticeT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import java.util.ArrayList;

public class PracticeQuizFragment extends Fragment implements
		View.OnClickListener, ResponseListener {

	private GenericAgentActivity activity;
	private LinearLayout dispositionParentView;
	private RadioGroup callerMainOptions;
	private RadioGroup callerOptions;
	private RadioGroup callerSubOptions;
	/**
	 * Source lists for the radio groups; populateCallerOptions picks one of the first two from the
	 * main option, and refreshSubOptions always reads subDispositions.
	 */
	private ArrayList<Object> connectedDispositions = new ArrayList<Object>();
	private ArrayList<Object> notConnectedDispositions = new ArrayList<Object>();
	private ArrayList<Object> subDispositions = new ArrayList<Object>();
	/**
	 * One player at a time: playAudio releases the previous instance before creating the next, and
	 * onDetach releases the last one.
	 */
	private MediaPlayer mediaPlayer;
	private Button correctAnswerButton, finishButton;
	/**
	 * Passed to the first playAudio call, so the first recording is prepared but not started until
	 * the agent ticks the audio checkbox.
	 */
	private boolean autoPlay = false;
	/**
	 * Index into questions of the recording now loaded; -1 means none yet, because playAudio
	 * increments before reading, so the first call lands on 0.
	 */
	private int currentIndex = -1;
	private CheckBox audioCheckBox;
	private TextView noteText, audioTitleText, durationText;
	private StringBuilder titleBuilder,durationBuilder;
	private ArrayList<Object> questions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (GenericAgentActivity) getActivity();
		View rootView = inflater.inflate(R.layout.influate_quiz,
				container, false);
		setHasOptionsMenu(true);
		return rootView;
	}

	
	/**
	 * 
	 * @param view
	 * @param savedInstanceState
	 * initialize UI components, load the practice audios and call setupListeners() function.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		audioCheckBox = (CheckBox) view.findViewById(R.id.audio_view);
		noteText = (TextView) view.findViewById(R.id.txt_note);
		audioTitleText = (TextView) view.findViewById(R.id.txt_audio_title);
		durationText = (TextView) view.findViewById(R.id.txt_audio_duration);
		dispositionParentView = (LinearLayout) view
				.findViewById(R.id.disposition_parent_view);
		callerMainOptions = (RadioGroup) view
				.findViewById(R.id.radio_caller_main_option);
		callerOptions = (RadioGroup) view.findViewById(R.id.radio_caller_options);
		callerSubOptions = (RadioGroup) view
				.findViewById(R.id.radio_caller_sub_options);
		correctAnswerButton = (Button) view.findViewById(R.id.btn_correct_answer);
		finishButton = (Button) view.findViewById(R.id.btn_finish);
		noteText.setVisibility(View.GONE);
		correctAnswerButton.setVisibility(View.GONE);
		dispositionParentView.setVisibility(View.GONE);
		callerMainOptions.setVisibility(View.GONE);
		callerOptions.setVisibility(View.GONE);
		callerSubOptions.setVisibility(View.GONE);
		finishButton.setVisibility(View.GONE);
		// Any failure while loading or seeding the questions is printed, and setupListeners still
		// runs afterwards.
		try {
			int audioSize = CallCenterDatabase.getInstance(activity).getCount(
					ProviderContract.ContentUris2.MOCK_CALL_PRACTICE, null);
			questions = new ArrayList<Object>();
			// An empty table is seeded with five recordings and their expected answers, saved as
			// new rows so later visits read them from the database instead.
			if (audioSize <= 0) {
				MockCallPracticeT mockCallPracticeT1 = new MockCallPracticeT();
				mockCallPracticeT1.set_id(1);
				mockCallPracticeT1.setvId(R.raw.one);
				mockCallPracticeT1.setCorrectAnswer("Interested");
				MockCallPracticeT mockCallPracticeT2 = new MockCallPracticeT();
				mockCallPracticeT2.set_id(2);
				mockCallPracticeT2.setvId(R.raw.two);
				mockCallPracticeT2.setCorrectAnswer("Not Interested");
				MockCallPracticeT mockCallPracticeT3 = new MockCallPracticeT();
				mockCallPracticeT3.set_id(3);
				mockCallPracticeT3.setvId(R.raw.three);
				mockCallPracticeT3.setCorrectAnswer("Appointment Booked");
				MockCallPracticeT mockCallPracticeT4 = new MockCallPracticeT();
				mockCallPracticeT4.set_id(4);
				mockCallPracticeT4.setvId(R.raw.four);
				mockCallPracticeT4.setCorrectAnswer("Call Back");
				MockCallPracticeT mockCallPracticeT5 = new MockCallPracticeT();
				mockCallPracticeT5.set_id(5);
				mockCallPracticeT5.setvId(R.raw.five);
				mockCallPracticeT5.setCorrectAnswer("Call Disconnected");
				
				this.questions.add(mockCallPracticeT1);
				this.questions.add(mockCallPracticeT2);
				this.questions.add(mockCallPracticeT3);
				this.questions.add(mockCallPracticeT4);
				this.questions.add(mockCallPracticeT5);

				int size = this.questions.size();
				for (int i = 0; i < size; i++) {
					MockCallPracticeT procuctRevT = (MockCallPracticeT) this.questions
							.get(i);
					CallCenterDatabase.getInstance(activity).save(
							ProviderContract.ContentUris2.MOCK_CALL_PRACTICE,
							procuctRevT, true, null);

				}
			}else{
				ArrayList<Object> allCheckpoints = CallCenterDatabase
						.getInstance(activity).getAll(ProviderContract.ContentUris2.MOCK_CALL_PRACTICE,
								null, new MockCallPracticeT());
				this.questions.addAll(allCheckpoints);
			}

				// The stored value is the index last played; subtracting one cancels playAudio's
				// increment so the same recording resumes, e.g. stored "2" gives 1, then 2 after
				// the increment.
				if(MyUtilities.hasValue(
						UTILSharedPreference
								.getPreference("lastPlayedFile_player_quiz")))
					currentIndex = Integer
						.parseInt(UTILSharedPreference
								.getPreference("lastPlayedFile_player_quiz")) - 1;
				playAudio(autoPlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registered after playAudio, so the checkbox listener does not yet exist during this
		// first, non-playing load.
		setupListeners();

	}

	/*
	 * @purpose: auto play the files by loop.
	 */
	private void playAudio(boolean play) {
		try {
			// A revealed correct answer belongs to the previous question, so it is hidden before
			// moving on.
			if (correctAnswerButton != null
					&& correctAnswerButton.getVisibility() == View.VISIBLE)
				correctAnswerButton.setVisibility(View.GONE);
			currentIndex++;
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.stop();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			MockCallPracticeT mct = (MockCallPracticeT) this.questions
					.get(currentIndex);
			// The question's vId holds a raw resource id, so the player is built from the bundled
			// recording.
			mediaPlayer = MediaPlayer.create(activity,
					mct.getvId().intValue());
			StringBuilder audioTitle = new StringBuilder();
			audioTitle.append("<b>"); // Sets text to a Bold type.
			titleBuilder = new StringBuilder("Sample Audio - ");
			audioTitle.append(titleBuilder);
			// Pads the one-based number to two digits, e.g. index 2 becomes "Sample Audio - 03"
			// followed by "/5" for five questions; only the title part is bold.
			if (currentIndex + 1 < 10) {
				audioTitle.append("0" + (currentIndex + 1));
				titleBuilder.append("0" + (currentIndex + 1));
			}
			else{
				audioTitle.append("" + (currentIndex + 1));
				titleBuilder.append("" + (currentIndex + 1));
			}
			
			audioTitle.append("</b>"); // Ends this Bold type.
			audioTitle.append("/" + this.questions.size());
			audioTitleText.setText(Html.fromHtml(""+audioTitle));
			// A duration stored on the record takes priority; otherwise it is read from the
			// prepared player and formatted.
			if(!MyUtilities.hasValue(mct.getDuration())){
				durationBuilder = new StringBuilder(
						CustomUtils.milliSecondsToTimer(mediaPlayer.getDuration()));
				durationText.setText(durationBuilder);
			}else{
				durationBuilder = new StringBuilder(mct.getDuration());
				durationText.setText(durationBuilder);
			}

			// A saved seek position is applied only while a last-played index also exists; the
			// position is cleared before each automatic advance, so it only affects a resumed
			// recording.
			if (MyUtilities.hasValue(UTILSharedPreference
					.getPreference("lastPlayedFile_player_quiz"))
					&& MyUtilities.hasValue(UTILSharedPreference
							.getPreference("lastPlayedSeekPosition_player_quiz"))) {
				mediaPlayer
						.seekTo(Integer.parseInt(UTILSharedPreference
								.getPreference("lastPlayedSeekPosition_player_quiz")));
			}
			// Stores the new index as-is; onViewCreated subtracts one when reading it back.
			UTILSharedPreference.setPreference(
					"lastPlayedFile_player_quiz", "" + (currentIndex));
			if (play) {
				mediaPlayer.start();
				if(!audioCheckBox.isChecked()){
					// Going through performClick keeps the checkbox state in step with playback.
					audioCheckBox.performClick();
				}
			}
			if(this.questions.size() - 1 == currentIndex){
				finishButton.setText("NEXT");
			}
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							try {
								// Reaching the end of the last recording completes the quiz; for
								// any earlier recording, control goes to the else branch, which
								// advances.
								if (questions.size() - 1 == currentIndex) {
									if (mediaPlayer != null
											&& mediaPlayer.isPlaying())
										mediaPlayer.stop();
									// Only the process returned for the last listed agent process
									// is kept; an empty list leaves it null.
									ArrayList<Object> obeject = RecordStore
											.getInstance(getContext())
											.getAgentProcesses(null, "50");
									int size = obeject.size();
									AgentProcessesT agentProcessesTNew = null;
									for (int i = 0; i < size; i++) {
										AgentProcessesT agentProcessesT = (AgentProcessesT) obeject
												.get(i);
										agentProcessesTNew = RecordStore
												.getInstance(
														getContext())
												.getAgentProcess(
														agentProcessesT
														.getSid());

									}
									
									AgentProcessesT apt=new AgentProcessesT();
									apt.setStg2Attempt("Y");
									apt.setStg2Result("11");
									apt.setIsCertify("Wait for Mock Call");
									apt.setLmStageName("Our recruiter will get back to you in next 24-48 hours");
									
									// With a known process its row is updated by sid; when nothing
									// was found or the update changed no rows, the same values are
									// inserted as a new row.
									int c = agentProcessesTNew == null ? 0 : CallCenterDatabase
											.getInstance(activity)
											.save(ProviderContract.ContentUris2.AGENT_PROCESS,
													apt, false, "sid ='"
															+ agentProcessesTNew
																	.getSid()
															+ "'");
									if (c <= 0)
										CallCenterDatabase
												.getInstance(activity)
												.save(ProviderContract.ContentUris2.AGENT_PROCESS,
														apt, true, null);
									if(!MyUtilities.isOnline(getContext())) MyUtilities.showToastNoInternet(activity);
									MyUtilities.showToast(activity, 
											"Congratulations your completing all training videos and you will go for certification process.");
									
									 // Role "12" that is not virtual just closes the activity;
									 // virtual agents set the completion flag and restart at
									 // AgentHomeActivity with the task cleared; all others also
									 // close.
									 if(Singleton.getInstance(activity).getUserRole().equals("12") && Singleton.getInstance(activity).getIsVirtual().equals("N")){
										 activity.finish();
										}else if(Singleton.getInstance(activity).getIsVirtual().equals("Y")){
											UTILSharedPreference.setPreference("allPracticeAnother_AudiosCompleted", "1");
											Intent exitAppIntent = new Intent(activity, AgentHomeActivity.class);
											exitAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											activity.startActivity(exitAppIntent);
										}else{
											activity.finish();
										}
								} else {									
									// Clears the saved seek so the next recording starts from the
									// beginning, then plays it straight away.
									UTILSharedPreference
											.setPreference(
													"lastPlayedSeekPosition_player_quiz",
													null);
									playAudio(true);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * setup on click listeners and call populate CallerOptions(),refreshSubOptions options
	 * method.
	 * 
	 */
	public void setupListeners() {
		finishButton.setOnClickListener(this);
		// Switching between connected and not connected rebuilds the caller options from the other
		// list and then rebuilds the sub options.
		callerMainOptions
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						callerOptions.removeAllViews();
						populateCallerOptions();
						RadioButton radio = (RadioButton) callerOptions
								.findViewById(callerOptions
										.getCheckedRadioButtonId());
						refreshSubOptions(radio);

					}
				});

		callerOptions
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton radio;
						try {
							// A cleared group reports no button for the id, so the change is
							// ignored.
							radio = (RadioButton) group.findViewById(checkedId);
							if (radio == null)
								return;
							if (!radio.isChecked())
								radio.setChecked(true);
							CallCenterDispositionT dispo = (CallCenterDispositionT) radio
									.getTag();
							MockCallPracticeT mct = (MockCallPracticeT) questions.get(currentIndex);
							Log.v("CLICK",dispo.getName());
							String correctAnswer = mct.getCorrectAnswer();
							Log.v("CLICK",correctAnswer);
							// Spaces and case are ignored in the comparison, so a disposition
							// named "not interested" matches the answer "Not Interested".
							if (dispo.getName().replaceAll(" ", "").equalsIgnoreCase(correctAnswer.replaceAll(" ", ""))) {
								radio.setTextColor(Color
										.parseColor("#32c24d"));
								radio.setButtonDrawable(R.drawable.ic_checked_radio_button_green);
							} else {
								radio.setTextColor(Color.RED);
								radio.setButtonDrawable(R.drawable.ic_checked_radio_button_red);
								correctAnswerButton.setVisibility(View.VISIBLE);
								correctAnswerButton
										.setText("Correct Answer - *"
												+ correctAnswer);
							}

							refreshSubOptions(radio);
							// Makes the disposition area and all views inside it unclickable, so
							// only one answer can be given per question.
							setClickableRecursive(dispositionParentView, false);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// Builds the initial options for whichever main option is checked in the layout.
		populateCallerOptions();
		RadioButton radio = (RadioButton) callerOptions.findViewById(callerOptions
				.getCheckedRadioButtonId());
		refreshSubOptions(radio);

		audioCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean checked) {
						// Play and pause follow the checkbox; mediaPlayer is replaced on every
						// advance, so this always acts on the current recording.
						if (checked)
							mediaPlayer.start();
						else
							mediaPlayer.pause();

					}
				});
	}

	/**
	 * 
	 * @param v
	 * @param enabled
	 * helps to set the view clickable.(true or false).
	 */
	public void setClickableRecursive(View v, boolean enabled) {
		if (v == null)
			return;
		v.setClickable(enabled);
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++)
				setClickableRecursive(vg.getChildAt(i), enabled);
		}
	}

	/**
	 * @purpose: update the sub options i.e 1st and 2nd level comment view.
	 * @param radio childview id.. 
	 */
	private void refreshSubOptions(RadioButton radio) {
		try {
			if (callerSubOptions != null) {
				// Old buttons are removed first so repeated refreshes do not pile up duplicates.
				callerSubOptions.removeAllViews();
				populateSubOptions(callerSubOptions, subDispositions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * @purpose: create sub options for the checked caller option.
	 * @param callerOptions group the sub options are added to.
	 * @param callerSubOptions list of sub dispositions.
	 */
	private void populateSubOptions(RadioGroup callerOptions,
			ArrayList<Object> callerSubOptions) {
		try {
			RadioButton radioButton = null;
			CallCenterDispositionT calDisposition = null, callerOptionsDispositionT = null;
			int callerSubOptionsSize = callerSubOptions.size();
			RadioButton checkedCallerOptionsRadio = (RadioButton) this.callerOptions
					.findViewById(this.callerOptions.getCheckedRadioButtonId());
			// With no caller option checked there is no parent, so the group stays empty.
			if (checkedCallerOptionsRadio == null)
				return;
			callerOptionsDispositionT = (CallCenterDispositionT) checkedCallerOptionsRadio
					.getTag();
			int id = 0;
			for (int j = 0; j < callerSubOptionsSize; j++) {
				calDisposition = (CallCenterDispositionT) callerSubOptions
						.get(j);
				// A sub disposition belongs to the checked parent when its pid equals the parent's
				// uid and both share the same sid; both are compared as strings.
				if (("" + calDisposition.getPid()).equals("" + callerOptionsDispositionT.getUid())
						&& ("" + calDisposition.getSid()).equals(""
								+ callerOptionsDispositionT.getSid()))
				{
					radioButton = new RadioButton(activity);
					radioButton.setText(calDisposition.getName());
					// Ids and positions count only the added buttons, starting at 0.
					radioButton.setId(id);
					radioButton.setTag(calDisposition);
					radioButton.setTextColor(Color.BLACK);
					radioButton.setTextSize(15);
					radioButton
							.setButtonDrawable(R.drawable.custom_radio_button);
					
					callerOptions.addView(radioButton, id);
					id++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the caller options with dispositions of type 1 (connected) or 2.
	 */
	private void populateCallerOptions() {
		try {
			RadioButton radioButton = null;

			CallCenterDispositionT calDisposition;
			ArrayList<Object> listName = new ArrayList<Object>();
			listName = null;
			String typeName = "";
			RadioButton CallerMainOptionsSelectedRadioButton = (RadioButton) callerMainOptions
					.findViewById(callerMainOptions
							.getCheckedRadioButtonId());
			// The main option's label decides both the type filter and the source list:
			// "connected" in any case means type "1", anything else "2".
			if (CallerMainOptionsSelectedRadioButton.getText().toString()
					.equalsIgnoreCase("connected")) {
				typeName = "1";
				listName = connectedDispositions;
			} else {
				typeName = "2";
				listName = notConnectedDispositions;
			}
			int dispositionSize = 0;
			if (listName != null)
				dispositionSize = listName.size();
			for (int i = 0; i < dispositionSize; i++) {
				calDisposition = (CallCenterDispositionT) listName.get(i);
				// getType is matched with contains, so a type string that holds both codes appears
				// under either main option.
				if (calDisposition.getType().contains(typeName)) {
					radioButton = new RadioButton(activity);
					radioButton.setText(calDisposition.getName());
					// The list position serves as view id and insertion index; when earlier
					// entries were filtered out, the index can exceed the child count.
					radioButton.setId(i);
					radioButton.setTag(calDisposition);
					radioButton.setTextColor(Color.BLACK);
					radioButton.setTextSize(15);

					radioButton
							.setButtonDrawable(R.drawable.custom_radio_button);
					callerOptions.addView(radioButton, i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		try {
			v.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onResponse(ServiceResponse result,int whichTaskExecuted) {
		// Failures are reported only for task 1, the id fetchTrainingData uses; successful
		// responses need no action here.
		if (result == null || !result.isSuccess()) {
			if (result != null && whichTaskExecuted == 1)
				MyUtilities.showToast(activity, result
						.getMessage());
			}

	}

	
	
	/**
	 * @purpose: pauses the audio and saves its current position.
	 */
	private void saveLastPosition() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.pause();
		// Saves the position even when already paused, so a paused recording resumes from that
		// spot on the next visit.
		if (mediaPlayer != null)
			UTILSharedPreference.setPreference(
					"lastPlayedSeekPosition_player_quiz",
					mediaPlayer.getCurrentPosition() + "");
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onDetach() {
		// The position must be saved before release, because a released player cannot report its
		// position.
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

	//Action of options menu in grid fragment.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh needs a connection; without one only a toast is shown and no request is made.
		switch(item.getItemId()){
			case R.id.menu_refresh:
				{
				if(MyUtilities.isOnline(getContext())){
				fetchTrainingData();
				} else{
				MyUtilities.showToast(getContext(), "No Internet Connection.");
				}
				break;
				}
			case android.R.id.home:	
				{
				getActivity().finish();
				break;
			}
		}
	return super.onOptionsItemSelected(item);
	}
	
	private void fetchTrainingData(){
		// Sends the user-details JSON to the dispositions URL with a ServerDataSyncer, reporting
		// back to onResponse as task 1.
		ServerRequestTask.newInstance().run(getActivity(),
				ApiUrls.getInstance().dispositionsUrl,
				new JsonRequestBuilder(getContext()).buildUserDetailsJson(), true, this, new ServerDataSyncer(), 1);
	}

}
