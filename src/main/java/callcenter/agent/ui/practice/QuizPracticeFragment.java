/*
 * Runs a listening quiz in which each question is a bundled audio clip paired with an expected
 * disposition name. The user answers by picking from radio groups built from the local disposition
 * table. On first launch the five sample questions are written to the practice table, and later
 * launches read them back. playQuestion advances currentIndex, swaps the MediaPlayer and stores
 * the index in shared preferences so the quiz resumes at the same clip, and the disposition area
 * is locked until the clip finishes. Checking an option colours it green or red; submitAnswer
 * saves the pick, replays the clip when the answer is wrong, and after a correct last answer
 * clears the progress and leaves the screen.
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
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.db.tables.CallCenterDispositionT;
import common.db.tables.DayTwoPracticeT;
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

public class QuizPracticeFragment extends Fragment implements View.OnClickListener,
		ResponseListener {

	/**
	 * Top-level dispositions of type 1 and type 2, replaced by each loadDispositions call;
	 * populateOptions draws from one of the two depending on the main radio choice.
	 */
	private ArrayList<Object> connectedDispositions = new ArrayList<Object>();
	private ArrayList<Object> notConnectedDispositions = new ArrayList<Object>();

	/**
	 * Every disposition with a parent id, across all sids; addSubOptionButtons filters it down to
	 * the children of the checked answer.
	 */
	private ArrayList<Object> allDispositions = new ArrayList<Object>();
	private LinearLayout dispositionParentView;
	/**
	 * mainOptionGroup picks which list feeds optionGroup, optionGroup holds the graded answers,
	 * and subOptionGroup shows the children of the checked answer.
	 */
	private RadioGroup mainOptionGroup, optionGroup, subOptionGroup;
	private Button correctAnswerButton;
	private GenericAgentActivity activity;

	private Button finishButton;
	private ArrayList<Object> questions;
	private boolean autoPlay = false;
	private CheckBox audioCheckBox;
	private MediaPlayer mediaPlayer;
	/**
	 * Index into questions of the loaded clip. It starts at -1 because playQuestion increments
	 * before reading, so the first call plays index 0.
	 */
	private int currentIndex = -1;
	private TextView audioTitleView, audioDurationView;
	/**
	 * Filled by playQuestion for the current clip and written into the question row by
	 * submitAnswer.
	 */
	private StringBuilder duration, audioName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a GenericAgentActivity, or this cast throws ClassCastException.
		activity = (GenericAgentActivity) getActivity();

		View view = inflater.inflate(R.layout.influate_quiz, container, false);
		setHasOptionsMenu(true);

		// Loading here, before onViewCreated, gives the populateOptions call in setupListeners
		// lists to draw from.
		loadDispositions();

		return view;
	}

	/**
	 * Tries the sid='118' rows first and falls back to sid=0 separately for each type that came
	 * back empty. For example, if type 1 has no 118 rows but type 2 does, the connected list uses
	 * sid=0 rows while the not-connected list keeps the 118 rows. A thrown query is only logged,
	 * and a list already cleared stays empty.
	 */
	private void loadDispositions() {

		try {
			connectedDispositions.clear();
			notConnectedDispositions.clear();
			connectedDispositions = CallCenterDatabase.getInstance(activity)
					.query(ContentUris2.DISPOSITION,"sid='118' and type=1", new CallCenterDispositionT(), "displayOrder");
			notConnectedDispositions = CallCenterDatabase.getInstance(activity)
					.query(ContentUris2.DISPOSITION, "sid='118' and type=2", new CallCenterDispositionT(), "displayOrder");
			
			if(connectedDispositions.size() <= 0) { 
				connectedDispositions = CallCenterDatabase.getInstance(activity)
						.query(ContentUris2.DISPOSITION, "sid=0 and type=1", new CallCenterDispositionT(), "displayOrder");
			}
			if(notConnectedDispositions.size() <= 0) {
				notConnectedDispositions = CallCenterDatabase.getInstance(activity)
						.query(ContentUris2.DISPOSITION,  "sid=0 and type=2", new CallCenterDispositionT(),  "displayOrder");	
			}
			
			// Sub-dispositions are loaded for every sid; matching the sid of the chosen answer
			// happens in addSubOptionButtons.
			allDispositions.clear();
			allDispositions = CallCenterDatabase
					.getInstance(activity)
					.query(ContentUris2.DISPOSITION, "pid is NOT NULL",
							new CallCenterDispositionT(), "displayOrder");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		audioCheckBox = (CheckBox) view.findViewById(R.id.audio_view);
		audioTitleView = (TextView) view.findViewById(R.id.txt_audio_title);
		audioDurationView = (TextView) view.findViewById(R.id.txt_audio_duration);
		
		dispositionParentView = (LinearLayout) view.findViewById(R.id.disposition_parent_view);
		mainOptionGroup = (RadioGroup) view.findViewById(R.id.radio_caller_main_option);
		optionGroup = (RadioGroup) view.findViewById(R.id.radio_caller_options);
		subOptionGroup = (RadioGroup) view.findViewById(R.id.radio_caller_sub_options);
		correctAnswerButton = (Button) view.findViewById(R.id.btn_correct_answer);
		
		finishButton = (Button) view.findViewById(R.id.btn_finish);
		
		try {

			// An empty practice table means first use, so the sample questions are seeded;
			// otherwise the stored rows, with any earlier answers and durations, are used.
			int count = CallCenterDatabase.getInstance(activity).count(ContentUris2.DAY_TWO_PRACTICE,null);
			
			questions = new ArrayList<>();
			if(count <= 0)
			{
				// The order of the add calls below sets question order, so d8 with id 18 plays
				// third, between ids 17 and 19.
				DayTwoPracticeT d1 = new DayTwoPracticeT();
				d1.set_id(16);
				d1.setvId(R.raw.c_appointment_booked);
				d1.setCorrectAnswer("Appointment Booked");
				
				
				DayTwoPracticeT d2 = new DayTwoPracticeT();
				d2.set_id(17);
				d2.setvId(R.raw.a_appointment_rescheduled);
				d2.setCorrectAnswer("Appointment Re Scheduled");
				
				DayTwoPracticeT d8 = new DayTwoPracticeT();
				d8.set_id(18);
				d8.setvId(R.raw.b_appointment_confirmed);
				d8.setCorrectAnswer("Appointment Confirmed");
				
				DayTwoPracticeT d3 = new DayTwoPracticeT();
				d3.set_id(19);
				d3.setvId(R.raw.d_not_interested);
				d3.setCorrectAnswer("Not Interested");
				
				DayTwoPracticeT d4 = new DayTwoPracticeT();
				d4.set_id(20);
				d4.setvId(R.raw.d_callback_mamatha);
				d4.setCorrectAnswer("Call Back");
				
				questions.add(d1);
				questions.add(d2);
				questions.add(d8);
				questions.add(d3);
				questions.add(d4);
				
				
				int size = questions.size();
				// Each seeded question is saved so the next launch takes the query branch instead
				// of rebuilding the defaults.
				for(int counter = 0;counter < size;counter++)
				{
					DayTwoPracticeT d = (DayTwoPracticeT)questions.get(counter);
					CallCenterDatabase.getInstance(activity).save(ContentUris2.DAY_TWO_PRACTICE, d,true, null);
				}
				
			}
			else
			{
				ArrayList<Object> objList = CallCenterDatabase.getInstance(activity).query(ContentUris2.DAY_TWO_PRACTICE, null, new DayTwoPracticeT());
				questions.addAll(objList);
			}
			
			
			// The stored value is the index last played, and subtracting one lets playQuestion's
			// increment land on that same clip: stored "2" gives currentIndex 1, and the third
			// clip plays. A non-numeric value makes parseInt throw, which skips playQuestion.
			if(MyUtilities.hasValue(UTILSharedPreference.getPreference("lastPlayedFile_player_quiz"))){
				currentIndex = Integer.parseInt(UTILSharedPreference.getPreference("lastPlayedFile_player_quiz")) - 1;
			}
			// autoPlay is false here, so the clip is only prepared; playback starts when the audio
			// checkbox is ticked.
			playQuestion(autoPlay);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Listeners and the initial reset run even if loading above failed, because they sit
		// outside the try block.
		setupListeners();
		resetQuiz();
	}
	
	/**
	 * Hides the correct-answer hint, advances currentIndex, and releases any previous player
	 * before creating the next one, so only one player exists at a time. If the index passes the
	 * end of questions, get throws inside the try, and mediaPlayer is left null.
	 */
	private void playQuestion(boolean autoPlay ) {
		try {	
			
			if( correctAnswerButton != null &&  correctAnswerButton.getVisibility() == android.view.View.VISIBLE)
	    	{
	    		correctAnswerButton.setVisibility(View.GONE);
	    	}
			currentIndex ++;
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			DayTwoPracticeT q = (DayTwoPracticeT)questions.get(currentIndex);
			
			mediaPlayer = MediaPlayer.create(activity,q.getvId()); 
			
			StringBuilder title = new StringBuilder();
			title.append("<b>");
			audioName = new StringBuilder();
			audioName.append("Sample Audio - ");
			title.append(audioName);
			// Clip labels are 1-based and zero-padded below ten: index 0 shows bold "Sample Audio
			// - 01" then "/5", and index 9 shows "10".
			int actualIndex = currentIndex + 1;
			if( currentIndex < 9)
			{
				title.append("0"+actualIndex);
				audioName.append("0"+actualIndex);
			}
			else
			{
				title.append(""+actualIndex);
				audioName.append(""+actualIndex);
			}
			title.append("</b>");
			String txt = "/"+questions.size();
			title.append(txt);
			
			CharSequence str = Html.fromHtml("" + title);
			
			audioTitleView.setText(str);
			
			// A duration saved by an earlier submit is reused; otherwise it is taken from the
			// player's length in milliseconds and formatted by milliSecondsToTimer.
			if(!MyUtilities.hasValue(q.getDuration()))
			{
				duration = new StringBuilder(CustomUtils.milliSecondsToTimer(mediaPlayer.getDuration()));
			}else
			{
				duration = new StringBuilder(q.getDuration());
			}
			audioDurationView.setText(duration);
			
			// Seeking happens only when both keys are set. The seek position is written by
			// saveSeekPosition on detach and cleared on every submit, so only a resumed clip skips
			// ahead.
			if(MyUtilities.hasValue(UTILSharedPreference.getPreference("lastPlayedFile_player_quiz")) && MyUtilities.hasValue(UTILSharedPreference.getPreference("lastPlayedSeekPosition_player_quiz")))
			{
				mediaPlayer.seekTo(Integer.parseInt(UTILSharedPreference.getPreference("lastPlayedSeekPosition_player_quiz")));
			}
			// Stored before playback starts, so a detach at any point resumes this clip.
			UTILSharedPreference.setPreference("lastPlayedFile_player_quiz", "" + currentIndex);
			if (autoPlay) {
				mediaPlayer.start();
				// Ticking the box keeps it in step with playback; its listener then calls start()
				// again on the already playing player.
				if (!audioCheckBox.isChecked()) {
					audioCheckBox.performClick();
				}
			}
			
			// On the last question the finish button is relabelled, and submitAnswer treats this
			// index as the end of the test.
			if((questions.size() - 1) == currentIndex) {
				finishButton.setText("SUBMIT TEST");
			}
			
			
			// The disposition area is unlocked only when the clip plays through; resetQuiz locks
			// it after each new clip is set up.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					setClickableRecursive(dispositionParentView, true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Must run after onViewCreated has found the views. The populateOptions call at its end builds
	 * the answer list once before resetQuiz rebuilds it.
	 */
	public void setupListeners() {
		
		finishButton.setOnClickListener(this);
		
		// Switching between connected and not connected rebuilds the answers with nothing checked,
		// so the sub-option group is emptied.
		mainOptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						optionGroup.removeAllViews();

						populateOptions();

						RadioButton radioButton = (RadioButton) optionGroup.findViewById(optionGroup.getCheckedRadioButtonId());
						populateSubOptions(radioButton);
					}
				});
		
		optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group,int checkedId) {
								try {
									RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
									// A checkedId with no matching child, as when the check is
									// cleared, is ignored.
									if(radioButton == null) {
										return;
									}
									
								    if (!radioButton.isChecked()) {
								    	radioButton.setChecked(true);
								    }
									CallCenterDispositionT disposition = (CallCenterDispositionT) radioButton.getTag();
									DayTwoPracticeT q = (DayTwoPracticeT)questions.get(currentIndex);
									Log.v("CLICK", disposition.getName());
									String correctAnswer = q.getCorrectAnswer();
									
									Log.v("CLICK", correctAnswer);

									// Names match ignoring spaces and case, so "Call Back" equals
									// "Callback". A wrong pick also reveals the expected answer on
									// correctAnswerButton.
									if(disposition.getName().replaceAll(" ", "").equalsIgnoreCase(correctAnswer.replaceAll(" ", ""))) {
										radioButton.setTextColor(Color.parseColor("#32c24d"));
										radioButton.setButtonDrawable(R.drawable.ic_checked_radio_button_green);
									}
									else
									{
										radioButton.setTextColor(Color.RED);
										radioButton.setButtonDrawable(R.drawable.ic_checked_radio_button_red);
										correctAnswerButton.setVisibility(View.VISIBLE);
										correctAnswerButton.setText("Correct Answer - *" + correctAnswer);
									}
									populateSubOptions(radioButton);
									
									// The disposition area is marked unclickable after each graded
									// pick and is unlocked only when the next clip completes.
									setClickableRecursive(dispositionParentView, false);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

				populateOptions();
				RadioButton radioButton = (RadioButton) optionGroup.findViewById(optionGroup.getCheckedRadioButtonId());
				populateSubOptions(radioButton);
				
				// Play and pause go straight to mediaPlayer, which must be non-null when the box
				// is toggled.
				audioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							if (isChecked) {
								mediaPlayer.start();
							} else {
								mediaPlayer.pause();
							}
						}
					});
	}
	
	/**
	 * Applies the flag to v and then to each descendant, depth-first; a null view is skipped.
	 */
	public void setClickableRecursive(View v,boolean clickable){
	    if( v != null){
	        v.setClickable(clickable);
	        if( v instanceof ViewGroup ){
	            ViewGroup vg = (ViewGroup)v;
	            for( int i = 0; i < vg.getChildCount(); i++ ){
	                View child = vg.getChildAt(i);
	                setClickableRecursive(child, clickable);
	            }
	        }
	    }
	}

	/**
	 * Reloads dispositions from the database, rebuilds the answers and sub-options, and locks the
	 * area again. submitAnswer calls this after playQuestion, so the new clip's completion
	 * listener is already in place to unlock it.
	 */
	public void resetQuiz() {
		try {

			if (optionGroup != null) {
				optionGroup.removeAllViews();
			}
			loadDispositions();
			populateOptions();
			RadioButton radioButton = (RadioButton) optionGroup.findViewById(optionGroup.getCheckedRadioButtonId());
			populateSubOptions(radioButton);	
			setClickableRecursive(dispositionParentView, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the sub-options from the current check in optionGroup rather than from the button
	 * passed in.
	 */
	private void populateSubOptions(RadioButton radioButton) {
		try {
			if (subOptionGroup != null) {
				subOptionGroup.removeAllViews();
				addSubOptionButtons(subOptionGroup, allDispositions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A row is a child when its pid equals the checked answer's uid and both sids are equal. All
	 * four values are compared as strings, so a null pid becomes "null" and matches nothing
	 * numeric. Buttons get ids 0, 1, 2 in match order.
	 */
	private void addSubOptionButtons(RadioGroup subOptionGroup,
			ArrayList<Object> allDispositions) {
		try {
			int count = allDispositions.size();
			RadioButton selectedRaioButton = (RadioButton) optionGroup
					.findViewById(optionGroup.getCheckedRadioButtonId());
			if (selectedRaioButton == null) {
				return;
			}
			CallCenterDispositionT tempDisposition = (CallCenterDispositionT) selectedRaioButton
					.getTag();
			int index = 0;
			for (int counter = 0; counter < count; counter++) {
				CallCenterDispositionT disposition = (CallCenterDispositionT) allDispositions
						.get(counter);
				if (("" + disposition.getPid()).equals("" + tempDisposition.getUid())
						&& ("" + disposition.getSid()).equals(""+ tempDisposition.getSid())) {
					RadioButton radioButton = new RadioButton(activity);
					radioButton.setText(disposition.getName());
					radioButton.setId(index);
					radioButton.setTag(disposition);
					radioButton.setTextColor(Color.BLACK);
					radioButton.setTextSize(15);
					radioButton
							.setButtonDrawable(R.drawable.custom_radio_button);
					subOptionGroup.addView(radioButton, index);
					index++;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void populateOptions() {
		try {
			// The rebuilt options start unpicked, so a stale pick is not submitted.
			optionGroup.clearCheck();
			ArrayList<Object> dispositions = new ArrayList<Object>();
			int count = 0;
			String type = "";
			// If nothing is checked in mainOptionGroup, selectedRadioButton is null and getText
			// throws; the exception is caught and no answers are built.
			RadioButton selectedRadioButton = (RadioButton) mainOptionGroup
					.findViewById(mainOptionGroup.getCheckedRadioButtonId());
			String selectedText = selectedRadioButton.getText().toString();
			// The main button's text decides the list: "connected", in any case, selects type "1",
			// and any other text selects "2".
			if (selectedText.equalsIgnoreCase("connected")) {
				type = "1";
				dispositions = connectedDispositions;
			} else {
				type = "2";
				dispositions = notConnectedDispositions;
			}

			if (dispositions != null) {
				count = dispositions.size();
			}
			for (int counter = 0; counter < count; counter++) {
				CallCenterDispositionT disposition = (CallCenterDispositionT) dispositions
						.get(counter);
				// Rows are kept when their type text contains the chosen digit. Button ids equal
				// the list position, so ids skip over filtered rows.
				if (disposition.getType().contains(type)) {
					RadioButton radioButton = new RadioButton(activity);
					radioButton.setText(disposition.getName());
					radioButton.setId(counter);
					radioButton.setTag(disposition);
					radioButton.setTextColor(Color.BLACK);
					radioButton.setTextSize(15);
					radioButton
							.setButtonDrawable(R.drawable.custom_radio_button);
					optionGroup.addView(radioButton, counter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			// Only the finish button is registered with this listener.
			switch (id) {
			
			case R.id.btn_finish:
			{
				submitAnswer();
			}
			break;
		}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Requires a checked answer. It saves the pick, duration and clip label to the row whose vId
	 * matches the clip, so a restart keeps the grade. It then either advances, replays, or on a
	 * correct last answer finishes the test.
	 */
	public void submitAnswer() {
		try {

			CallCenterDispositionT disposition = null;
			
			RadioButton selectedRaioButton = (RadioButton) optionGroup
					.findViewById(optionGroup.getCheckedRadioButtonId());
			if (selectedRaioButton == null) {
				MyUtilities.showToast(activity, "Please select any option(Disposition).");
				return;
			} else {
				disposition = (CallCenterDispositionT) selectedRaioButton
						.getTag();
			}
			
			
			
			DayTwoPracticeT q = (DayTwoPracticeT)questions.get(currentIndex);
			q.setSelectedAnswer(disposition.getName());
			q.setDuration(duration + "");
			q.setName(audioName+"");
			CallCenterDatabase.getInstance(activity).save(ContentUris2.DAY_TWO_PRACTICE, q, false, "vId='"+q.getvId()+"'");
			
			// The last question is graded here; earlier questions fall through to the else branch
			// below.
			if((questions.size() - 1) == currentIndex) {
				
				
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				
				if(disposition.getName().replaceAll(" ", "").equalsIgnoreCase(q.getCorrectAnswer().replaceAll(" ", ""))) {
					// A correct last answer sets the completion flag and clears both resume keys,
					// so the next visit starts at the first clip.
					UTILSharedPreference.setPreference("allPracticetwo_Audios", "1"); 
					
					UTILSharedPreference.setPreference("lastPlayedFile_player_quiz", null);
					UTILSharedPreference.setPreference("lastPlayedSeekPosition_player_quiz", null);
				
					// Loads each listed agent process by its sid.
					ArrayList<Object> processList = RecordStore.getInstance(getContext()).listAgentProcesses(null, "50");
					for (int counter = 0, size = processList.size();counter < size; counter++) {
						AgentProcessesT agentProcessesT = (AgentProcessesT) processList.get(counter);
						RecordStore.getInstance(getContext()).getAgentProcess(agentProcessesT.getSid());
					}
					if(!MyUtilities.isOnline(getContext())) {
						MyUtilities.showToastNoInternet(activity);
					}
					// The role check comes first: role "12" with virtual flag "N" just closes. Any
					// user with virtual flag "Y" sets a second flag, then opens
					// GenericAgentActivity at stage "8" and closes. Every other case just closes.
					if(Singleton.getInstance(activity).getUserRole().equals("12")  && Singleton.getInstance(activity).getIsVirtual().equals("N"))
					{
						activity.finish();
					}
					else if(Singleton.getInstance(activity).getIsVirtual().equals("Y"))
					{
						UTILSharedPreference.setPreference("allPracticetwoauidos_completed", "1");
						
						
			            Intent i = new Intent(activity,GenericAgentActivity.class);
			            i.putExtra("pname", "Day Two Training");
	                    i.putExtra("pid", "");
	                    i.putExtra("stage", "8");
	                    activity.startActivity(i);
	                    activity.finish();
					}
					else
					{
						activity.finish();
					}
					
				}
				else
				{
					// A wrong last answer replays the same clip from the start: with five
					// questions, index 4 becomes 3, and playQuestion brings it back to 4 with
					// autoplay.
					currentIndex --;
					UTILSharedPreference.setPreference("lastPlayedSeekPosition_player_quiz", null);
					setClickableRecursive(dispositionParentView, true);
					playQuestion(true);
					resetQuiz();
				}
			} else {
				
				CallCenterDispositionT disposition1 = (CallCenterDispositionT) selectedRaioButton.getTag();
				DayTwoPracticeT q1 = (DayTwoPracticeT)questions.get(currentIndex);
				Log.v("MYTAG", "" + disposition1.getName());
				Log.v("MYTAG", "" + q1.getCorrectAnswer());
				// Before the last question, a wrong answer steps back so the same clip replays,
				// and a correct one moves on; for example, a correct answer at index 1 plays index
				// 2.
				if(!disposition1.getName().replaceAll(" ", "").equalsIgnoreCase(q1.getCorrectAnswer().replaceAll(" ", ""))) {
					currentIndex --;
				}
				// Clearing the seek key makes the next clip start from zero instead of a position
				// saved on detach.
				UTILSharedPreference.setPreference("lastPlayedSeekPosition_player_quiz", null);
				setClickableRecursive(dispositionParentView, true);
				playQuestion(true);
				resetQuiz();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	@Override
	public void onResponse(ServiceResponse serviceResponse, int requestCode) {
		// Only a failed response to request code 1, the disposition refresh, shows its message; a
		// success shows nothing here.
		if (serviceResponse != null && !serviceResponse.isSuccess()) {
			if (requestCode == 1) {
				MyUtilities.showToast(activity, serviceResponse.getMessage());
			}
		}
	}

	/**
	 * Pauses playback and stores the position in milliseconds; playQuestion seeks to it when the
	 * quiz resumes.
	 */
	private void saveSeekPosition()
	{
		if(mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
		}
		if(mediaPlayer != null) {
			UTILSharedPreference.setPreference("lastPlayedSeekPosition_player_quiz",mediaPlayer.getCurrentPosition() + "");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}

	/**
	 * Stores the seek position before super.onDetach() runs.
	 */
	@Override
	public void onDetach() {
		saveSeekPosition();
		// The player is released only after its position has been read, since getCurrentPosition
		// needs a live player.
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

		int id = item.getItemId();
		// Home closes the host activity; refresh asks the server for dispositions only when a
		// connection is available.
		switch (id) {
		case android.R.id.home:
			getActivity().finish();
			break;

		case R.id.menu_refresh:

			if (MyUtilities.isOnline(getContext())) {
				refreshDispositions();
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
	 * Sends the user details JSON to the dispositions URL with ServerDataSyncer, using request
	 * code 1 so that onResponse can report a failure.
	 */
	private void refreshDispositions() {
		JsonRequestBuilder builder = new JsonRequestBuilder(getContext());
		ServerRequestTask.newInstance().run(
				getActivity(),
				ApiUrls.getInstance().dispositionsUrl,
				builder.buildUserDetailsJson(), true, this,
				new ServerDataSyncer(), 1);
	}
}
